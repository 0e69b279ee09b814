package com.calrenor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the party statistics and affairs program: every service, query and controller under
 * com.calrenor, on the database of the settings.
 */
@SpringBootApplication
public class PartyStatisticsApplication {

    public static void main(String[] args) {
        SpringApplication.run(PartyStatisticsApplication.class, args);
    }
}

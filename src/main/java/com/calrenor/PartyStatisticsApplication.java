package com.calrenor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the party statistics and affairs program: every service, query and controller under
 * com.calrenor, and the authentication service's client under com.kcloud, on the database of the
 * settings.
 */
@SpringBootApplication(scanBasePackages = {"com.calrenor", "com.kcloud"})
public class PartyStatisticsApplication {

    public static void main(String[] args) {
        SpringApplication.run(PartyStatisticsApplication.class, args);
    }
}

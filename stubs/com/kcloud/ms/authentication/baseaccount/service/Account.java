/*
 * Plain stand-in for the authentication service's Account: a row of the table account.
 */
package com.kcloud.ms.authentication.baseaccount.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

public class Account extends ValueMap {

    public Account(Map<String, Object> map) {
        super(map);
    }

    public String getAccountId() {
        return super.getValueAsString("accountId");
    }
}

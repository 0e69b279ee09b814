/*
 * Plain stand-in for the kduck user module's User: a user's values (userId, userName, userCode,
 * accountName) handed to the account assignment stand-in.
 */
package com.calrenor.kduck.module.user.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

public class User extends ValueMap {

    public User(Map<String, Object> map) {
        super(map);
    }
}

/*
 * Plain stand-in for the kduck account assignment module: gives each user a new login account on
 * the authentication service's tables account and account_credential. Sign-in itself is not
 * rebuilt here.
 */
package com.calrenor.kduck.module.assignaccount.service;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.module.user.service.User;
import com.calrenor.kduck.service.DefaultService;

import java.io.Serializable;

import org.springframework.stereotype.Service;

@Service
public class AccountAssignService extends DefaultService {

    /**
     * Adds one account per user, named by the user's accountName, else its userCode, with the
     * account name as its credential. Only the default rule (ruleCode null) is known here.
     */
    public void assignAccountByRule(User[] users, String ruleCode) {
        for (User user : users) {
            String accountName = user.getValueAsString("accountName");
            if (accountName == null || accountName.isEmpty()) {
                accountName = user.getValueAsString("userCode");
            }
            Serializable accountId = super.add("account", ParamMap.create("userId", user.getValueAsString("userId"))
                    .set("accountName", accountName).toMap());
            super.add("account_credential", ParamMap.create("accountId", accountId).set("credentialKey", accountName).toMap());
        }
    }
}

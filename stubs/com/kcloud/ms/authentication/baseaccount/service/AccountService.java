/*
 * Plain stand-in for the authentication service's AccountService: lists the login accounts of the
 * table account. Sign-in itself is not rebuilt here.
 */
package com.kcloud.ms.authentication.baseaccount.service;

import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AccountService extends DefaultService {

    /**
     * The accounts of the users in the condition's userIds.
     */
    public List<Account> listAccount(Map<String, Object> condition) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef("account"), condition);
        selectBuilder.where().and("USER_ID", ConditionBuilder.ConditionType.IN, "userIds");
        return super.listForBean(selectBuilder.build(), Account::new);
    }
}

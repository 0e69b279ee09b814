/*
 * Changes only a log's review state, through DefaultService's generic update on the ORG_CHANGE_LOG
 * entity.
 */
package com.calrenor.pd.dj.common.module.orgchange.log.service.impl;

import com.calrenor.kduck.service.DefaultService;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OrgChangeLog;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OrgChangeLogService;

import org.springframework.stereotype.Service;

@Service
public class OrgChangeLogServiceImpl extends DefaultService implements OrgChangeLogService {

    @Override
    public void updateLogProcessState(String logId, Integer processState) {
        // Builds a fresh map holding only the id and the new state, rather than loading the
        // existing row first.
        OrgChangeLog orgChangeLog = new OrgChangeLog();
        orgChangeLog.setLogId(logId);
        orgChangeLog.setProcessState(processState);
        super.update(CODE_ORG_CHANGE_LOG, orgChangeLog);
    }
}

/*
 * Plain stand-in for the workflow engine's BpmApplicationService. No workflow engine runs with this
 * program, so no process has history tasks: approval states are set through logPass instead.
 */
package com.calrenor.kduck.bpm.application.service;

import com.calrenor.kduck.bpm.domain.entity.BpmTask;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class BpmApplicationService {

    /**
     * The finished tasks of the process of this business id, newest first: none without an engine.
     */
    public List<BpmTask> listHistoryTask(String businessId) {
        return Collections.emptyList();
    }
}

/*
 * Stand-in for the workflow engine's BpmTask: a task with its local variables (the approver's
 * "comment" among them). The engine itself is not part of this program.
 */
package com.calrenor.kduck.bpm.domain.entity;

import java.util.HashMap;
import java.util.Map;

public class BpmTask {

    private Map<String, Object> taskLocalVariables = new HashMap<>();

    public Map<String, Object> getTaskLocalVariables() {
        return taskLocalVariables;
    }
}

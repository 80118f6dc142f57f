package com.brivavia.bdf2.jbpm4.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the BPM engine: it runs no process, it records each start and completion with its
 * variables.
 */
public class RecordingBpmService implements IBpmService {
	private List<String> records = new ArrayList<String>();

	public void newProcessInstanceByProcessDefinitionId(String processDefinitionId, Map<String, Object> variables) {
		records.add("start id " + processDefinitionId + " " + variables);
	}

	public void newProcessInstanceByProcessDefinitionKey(String processDefinitionKey, Map<String, Object> variables) {
		records.add("start key " + processDefinitionKey + " " + variables);
	}

	public void completeTaskById(String taskId, String transitionName, Map<String, Object> variables) {
		records.add("complete " + taskId + " by " + transitionName + " " + variables);
	}

	public void completeTaskById(String taskId, Map<String, Object> variables) {
		records.add("complete " + taskId + " " + variables);
	}

	public List<String> getRecords() {
		return records;
	}
}

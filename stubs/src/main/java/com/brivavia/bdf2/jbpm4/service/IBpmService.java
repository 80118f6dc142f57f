package com.brivavia.bdf2.jbpm4.service;

import java.util.Map;

/**
 * Stand-in for the BPM service: the calls that the rapido actions make.
 */
public interface IBpmService {
	void newProcessInstanceByProcessDefinitionId(String processDefinitionId, Map<String, Object> variables);

	void newProcessInstanceByProcessDefinitionKey(String processDefinitionKey, Map<String, Object> variables);

	void completeTaskById(String taskId, String transitionName, Map<String, Object> variables);

	void completeTaskById(String taskId, Map<String, Object> variables);
}

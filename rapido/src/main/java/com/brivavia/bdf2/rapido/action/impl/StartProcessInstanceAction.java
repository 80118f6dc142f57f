/*
 * Starts a new process instance from a process definition ID through the injected BPM service.
 * Every parameter declared by requiredParameters except processDefinitionId is copied from the
 * incoming map, if present, into the variables map given to the service. With the current list,
 * only businessId can be forwarded.
 */
package com.brivavia.bdf2.rapido.action.impl;

import com.brivavia.bdf2.jbpm4.service.IBpmService;
import com.brivavia.bdf2.rapido.action.IAction;
import com.brivavia.bdf2.rapido.domain.Parameter;
import com.brivavia.dorado.util.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于根据流程模板的ID，开启一个流程实例。如果想要传递业务数据，请定义一个名为
 * 
 * <pre>
 * businessId
 * </pre>
 * 
 * 的参数
 * 
 */
public class StartProcessInstanceAction implements IAction {
	private IBpmService bpmService;

	@Override
	public String getName() {
		return "根据流程模版的ID，开启一个流程实例";
	}

	@Override
	public Map<String, Object> execute(Map<String, Object> map) {
		String processDefinitionId = (String) map.get("processDefinitionId");
		// Stops before any service call when processDefinitionId is absent or null.
		Assert.notNull(processDefinitionId, "流程模块的ID不能为空，请定义一个名为processDefinitionId的参数，并为其指定一个流程模版ID！");
		Map<String, Object> params = new HashMap<String, Object>();
		Collection<Parameter> parameters = this.requiredParameters();
		if (parameters != null) {
			for (Parameter p : parameters) {
				// The ID is passed as its own argument, so it is kept out of the variables.
				if (p.getName().equals("processDefinitionId")) {
					continue;
				}
				// Missing keys are skipped rather than stored as null, so an unset businessId
				// never reaches the service.
				if (map.containsKey(p.getName())) {
					params.put(p.getName(), map.get(p.getName()));
				}
			}
		}
		bpmService.newProcessInstanceByProcessDefinitionId(processDefinitionId, params);
		// Returns null because the new instance is not reported back to the caller.
		return null;
	}

	public IBpmService getBpmService() {
		return bpmService;
	}

	public void setBpmService(IBpmService bpmService) {
		this.bpmService = bpmService;
	}

	/**
	 * Neither entry gets a default value, unlike the taskId expression in the task completion
	 * action.
	 */
	public Collection<Parameter> requiredParameters() {
		Collection<Parameter> list = new ArrayList<Parameter>();
		Parameter p = new Parameter();
		p.setDesc("流程模版ID(必须)");
		p.setName("processDefinitionId");
		list.add(p);

		p = new Parameter();
		p.setDesc("业务数据ID(可选)");
		p.setName("businessId");
		list.add(p);

		return list;
	}
}

/*
 * Starts a new process instance from a process definition key rather than an ID, through the
 * injected BPM service. Every parameter declared by requiredParameters except processDefinitionKey
 * is copied from the incoming map, if present, into the variables map given to the service. With
 * the current list, only businessId can be forwarded.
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
 * 用于根据流程模板的key，开启一个流程实例。如果想要传递业务数据，请定义一个名为
 * 
 * <pre>
 * businessId
 * </pre>
 * 
 * 的参数
 * 
 */
public class StartProcessInstanceActionByKey implements IAction {
	private IBpmService bpmService;

	@Override
	public String getName() {
		return "根据流程模版的key，开启一个流程实例";
	}

	@Override
	public Map<String, Object> execute(Map<String, Object> map) {
		String processDefinitionKey = (String) map.get("processDefinitionKey");
		// Stops before any service call when processDefinitionKey is absent or null.
		Assert.notNull(processDefinitionKey, "流程模块的key不能为空，请定义一个名为processDefinitionKey的参数，并为其指定一个流程模版key!");
		Map<String, Object> params = new HashMap<String, Object>();
		Collection<Parameter> parameters = this.requiredParameters();
		if (parameters != null) {
			for (Parameter p : parameters) {
				// The key is passed as its own argument, so it is kept out of the variables.
				if (p.getName().equals("processDefinitionKey")) {
					continue;
				}
				// Missing keys are skipped rather than stored as null, so an unset businessId
				// never reaches the service.
				if (map.containsKey(p.getName())) {
					params.put(p.getName(), map.get(p.getName()));
				}
			}
		}
		bpmService.newProcessInstanceByProcessDefinitionKey(processDefinitionKey, params);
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
	 * Neither entry gets a default value, so both must be supplied through the action's
	 * configuration.
	 */
	public Collection<Parameter> requiredParameters() {
		Collection<Parameter> list = new ArrayList<Parameter>();
		Parameter p = new Parameter();
		p.setDesc("流程模版Key(必须)");
		p.setName("processDefinitionKey");
		list.add(p);

		p = new Parameter();
		p.setDesc("业务数据ID(可选)");
		p.setName("businessId");
		list.add(p);

		return list;
	}
}

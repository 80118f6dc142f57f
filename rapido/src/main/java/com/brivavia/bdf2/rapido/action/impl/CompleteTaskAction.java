/*
 * Completes one workflow task through the injected BPM service, identified by the taskId entry of
 * the incoming map. Names declared by requiredParameters, except taskId and transitionName, are
 * copied from the map into the variables handed to the service. transitionName, when present,
 * selects which completion call is made.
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

public class CompleteTaskAction implements IAction {
	private IBpmService bpmService;

	@Override
	public String getName() {
		return "根据任务ID完成一个具体的流程任务";
	}

	@Override
	public Map<String, Object> execute(Map<String, Object> map) {
		String taskId = (String) map.get("taskId");
		// Stops before any service call when taskId is absent or null.
		Assert.notNull(taskId, "要完成的任务ID不能为空，请在动作参数当中配置一个名为taskId的参数！");
		Map<String, Object> params = new HashMap<String, Object>();
		Collection<Parameter> parameters = this.requiredParameters();
		if (parameters != null) {
			for (Parameter p : parameters) {
				// These two travel as separate arguments, so they are kept out of the variables
				// map.
				if (p.getName().equals("transitionName") || p.getName().equals("taskId")) {
					continue;
				}
				if (map.containsKey(p.getName())) {
					params.put(p.getName(), map.get(p.getName()));
				}
			}
		}
		// Tests the key, not the value: a transitionName key holding null still takes the
		// three-argument call.
		if(map.containsKey("transitionName")){
			String transitionName=(String) map.get("transitionName");
			bpmService.completeTaskById(taskId,transitionName,params);
		}else{
			bpmService.completeTaskById(taskId,params);
		}
		// This action has no output values.
		return null;
	}

	public IBpmService getBpmService() {
		return bpmService;
	}

	public void setBpmService(IBpmService bpmService) {
		this.bpmService = bpmService;
	}

	public Collection<Parameter> requiredParameters() {
		Collection<Parameter> list = new ArrayList<Parameter>();
		Parameter p = new Parameter();
		p.setDesc("任务ID(必须)");
		p.setName("taskId");
		// Defaults to an expression reading the taskId request parameter; transitionName has no
		// default.
		p.setValue("${request.getParameter(\"taskId\")}");
		list.add(p);
		
		p = new Parameter();
		p.setDesc("Transition名称(可选)");
		p.setName("transitionName");
		list.add(p);

		return list;
	}

}

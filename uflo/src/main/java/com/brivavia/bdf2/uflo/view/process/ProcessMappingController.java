/*
 * Spring controller whose methods read and save process mappings and process tags, and list
 * process definitions, each by delegating straight to the injected service. Save methods run
 * inside a transaction, query methods fill the caller's page in place, and the definition lookup
 * returns its result directly.
 */
package com.brivavia.bdf2.uflo.view.process;

import com.brivavia.bdf2.uflo.entity.UfloProcessMapping;
import com.brivavia.bdf2.uflo.entity.UfloProcessTag;
import com.brivavia.bdf2.uflo.service.ProcessMappingService;
import com.brivavia.dorado.annotation.DataProvider;
import com.brivavia.dorado.annotation.DataResolver;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;
import com.brivavia.uflo.model.ProcessDefinition;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean name is taken from BEAN_ID, so any lookup by name must use that constant.
 */
@Controller(ProcessMappingController.BEAN_ID)
public class ProcessMappingController {
	public static final String BEAN_ID = "BDF2.UFLO.ProcessMappingController";
	
	/**
	 * Injected by bean name rather than by type.
	 */
	@Resource(name = "BDF2.UFLO.ProcessMappingService")
	private ProcessMappingService processMappingService;
	
	/**
	 * The whole collection is handed to the service in one call, so its writes share one Spring
	 * transaction.
	 */
	@DataResolver
	@Transactional
	public void saveProcessMapping(Collection<UfloProcessMapping> datas) throws Exception {
		processMappingService.saveProcessMapping(datas);
	}

	/**
	 * Nothing is returned; the service places the results into the supplied page object.
	 */
	@DataProvider
	public void queryProcessMapping(Page<UfloProcessMapping> page, Map<String, Object> parameter) {
		processMappingService.queryProcessMapping(page,parameter);
	}
	
	
	@Transactional
	@DataResolver
	public void saveProcessTag(Collection<UfloProcessTag> datas) throws Exception {
		processMappingService.saveProcessTag(datas);
	}
	@DataProvider
	public void queryProcessTag(Page<UfloProcessTag> page, Map<String, Object> parameter) {
		processMappingService.queryProcessTag(page,parameter);
	}
	
	
	/**
	 * Unlike the page-based providers, this one returns the collection, with the criteria passed
	 * to the service unchanged.
	 */
	@DataProvider
	public Collection<ProcessDefinition> getProcess(Criteria criteria) {
		return processMappingService.getProcess(criteria);
	}
	
}

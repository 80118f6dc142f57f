/*
 * Contract for maintaining process tags and tag-to-process mappings, and for querying process
 * definitions. Save methods take Dorado entities whose entity state selects the operation, and
 * query methods fill the given Page.
 */
package com.brivavia.bdf2.uflo.service;

import com.brivavia.bdf2.uflo.entity.UfloProcessMapping;
import com.brivavia.bdf2.uflo.entity.UfloProcessTag;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;
import com.brivavia.uflo.model.ProcessDefinition;

import java.util.Collection;
import java.util.Map;

public interface ProcessMappingService {
	/**
	 * Bean name under which the implementation is registered.
	 */
	String BEAN_ID="BDF2.UFLO.ProcessMappingService";
    public void saveProcessTag(Collection<UfloProcessTag> datas) throws Exception;
    public void queryProcessTag(Page<UfloProcessTag> page,Map<String,Object> parameter);
    
    public void saveProcessMapping(Collection<UfloProcessMapping> datas) throws Exception;
    public void queryProcessMapping(Page<UfloProcessMapping> page,Map<String,Object> parameter);
    
    public Collection<ProcessDefinition> getProcess(Criteria criteria);
}

/*
 * Hibernate-backed ProcessMappingService. The save methods go through Dorado entity collections
 * and save, update or delete each entity in the current session according to its entity state. The
 * query methods build DetachedCriteria from optional filters in the parameter map, order by
 * createTime and page the result. getProcess turns a Dorado Criteria into an HQL where clause over
 * ProcessDefinition.
 */
package com.brivavia.bdf2.uflo.service.impl;

import com.brivavia.bdf2.core.CoreHibernateDao;
import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.core.orm.ParseResult;
import com.brivavia.bdf2.uflo.entity.UfloProcessMapping;
import com.brivavia.bdf2.uflo.entity.UfloProcessTag;
import com.brivavia.bdf2.uflo.service.ProcessMappingService;
import com.brivavia.dorado.data.entity.EntityState;
import com.brivavia.dorado.data.entity.EntityUtils;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;
import com.brivavia.uflo.model.ProcessDefinition;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Service;

@Service(ProcessMappingService.BEAN_ID)
public class ProcessMappingImpl extends CoreHibernateDao implements ProcessMappingService{

	@Override
	public void saveProcessTag(Collection<UfloProcessTag> datas) throws Exception {
		// Uses the current session and begins no transaction of its own.
		Session session = getSession();
		for (UfloProcessTag info : datas) {
            EntityState state = EntityUtils.getState(info);
            // Entities in other states, such as unchanged ones, are skipped.
            if (state.equals(EntityState.NEW)) {
            	// No id is generated for a tag, so a new tag keeps the id it arrives with.
            	info.setCreateTime(new Date());
            	info.setCreateUser(ContextHolder.getLoginUserName());
                session.save(info);
            } else if (state.equals(EntityState.MODIFIED)) {
                session.update(info);
            } else if (state.equals(EntityState.DELETED)) {
                session.delete(info);
            }
        }
	}

	@Override
	public void queryProcessTag(Page<UfloProcessTag> page,Map<String,Object> parameter) {
		DetachedCriteria dc = DetachedCriteria.forClass(UfloProcessTag.class);
		if(parameter!=null) {
			String tagId=(String)parameter.get("tagId");
			if(StringUtils.isNotBlank(tagId)) {
				// Case-insensitive substring match, so "ord" matches a tagId of "ORDER_A".
				dc.add(Restrictions.ilike("tagId", tagId, MatchMode.ANYWHERE));
			}
			String tagName=(String)parameter.get("tagName");
			if(StringUtils.isNotBlank(tagName)) {
				dc.add(Restrictions.ilike("tagName", tagName, MatchMode.ANYWHERE));
			}
		}
	    // Both filters are optional; with a null or empty map, every tag is paged in creation
	    // order.
	    dc.addOrder(Order.asc("createTime"));
	    pagingQuery(page, dc);
		
	}

	@Override
	public void saveProcessMapping(Collection<UfloProcessMapping> datas) throws Exception {
		Session session = getSession();
		for (UfloProcessMapping info : datas) {
			EntityState state = EntityUtils.getState(info);
            if (state.equals(EntityState.NEW)) {
            	// Hyphens are stripped from the UUID, turning its 36 characters into 32 hex
            	// characters.
            	String uuid=UUID.randomUUID().toString().replaceAll("-","");
            	info.setId(uuid);
                info.setCreateTime(new Date());
                info.setCreateUser(ContextHolder.getLoginUserName());
                session.save(info);
            } else if (state.equals(EntityState.MODIFIED)) {
                session.update(info);
            } else if (state.equals(EntityState.DELETED)) {
                session.delete(info);
            }
        }
	}

	@Override
	public void queryProcessMapping(Page<UfloProcessMapping> page, Map<String, Object> parameter) {
		DetachedCriteria dc = DetachedCriteria.forClass(UfloProcessMapping.class);
		if(parameter!=null) {
			// The value must be a Long; another numeric type in the map would fail the cast.
			Long processId=(Long)parameter.get("processId");
			if(processId!=null) {
				dc.add(Restrictions.eq("processId",processId));
			}
			String tagId=(String)parameter.get("tagId");
			if(StringUtils.isNotBlank(tagId)) {
				// Exact match on the tag id, unlike the substring match used for tags.
				dc.add(Restrictions.eq("tagId",tagId));
			}
		}
	    dc.addOrder(Order.asc("createTime"));
	    pagingQuery(page, dc);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ProcessDefinition> getProcess(Criteria criteria) {
		// "1=1" lets the parsed condition be appended with a leading " and ".
		String hql="from "+ProcessDefinition.class.getName()+" j where 1=1 ";
		// Conditions are parsed against the alias j; a null result means no conditions, and then
		// every process definition is returned.
		ParseResult result=this.parseCriteria(criteria, true, "j");
		Map<String,Object> paramMap=null;
		if(result!=null){
			paramMap=result.getValueMap();
			hql+=" and "+result.getAssemblySql().toString();
		}else{
			paramMap=new HashMap<String,Object>();
		}
		// Runs the HQL with the named parameters from the parsed criteria.
		return query(hql, paramMap);
	}
}

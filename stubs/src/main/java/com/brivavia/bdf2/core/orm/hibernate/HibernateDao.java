package com.brivavia.bdf2.core.orm.hibernate;

import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.dorado.core.Configure;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Stand-in for the core framework's Hibernate DAO base class. A data source name is the id of a
 * DataSource bean, its session factory is the bean of that id plus ".sessionFactory"; an empty
 * name picks the host's default data source.
 */
public class HibernateDao {
	public static final String DEFAULT_DATA_SOURCE = "bdf2.dataSource";

	protected String getModuleFixDataSourceName() {
		return null;
	}

	public SessionFactory getSessionFactory() {
		String name = StringUtils.defaultIfEmpty(getModuleFixDataSourceName(), DEFAULT_DATA_SOURCE);
		return (SessionFactory) ContextHolder.getBean(name + ".sessionFactory");
	}

	protected HibernateTemplate getHibernateTemplate() {
		return new HibernateTemplate(getSessionFactory());
	}

	@SuppressWarnings("unchecked")
	protected <T> List<T> query(DetachedCriteria dc) {
		return (List<T>) getHibernateTemplate().findByCriteria(dc);
	}

	@SuppressWarnings("unchecked")
	protected <T> void pagingQuery(Page<T> page, DetachedCriteria dc) {
		page.setEntityCount(getHibernateTemplate().findByCriteria(dc).size());
		page.setEntities((List<T>) getHibernateTemplate().findByCriteria(dc, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize()));
	}

	protected DetachedCriteria buildDetachedCriteria(Criteria criteria, Class<?> cls) {
		DetachedCriteria dc = DetachedCriteria.forClass(cls);
		if (criteria != null) {
			for (Map.Entry<String, Object> criterion : criteria.getCriterions().entrySet()) {
				dc.add(Restrictions.eq(criterion.getKey(), criterion.getValue()));
			}
		}
		return dc;
	}

	protected String getFixedCompanyId() {
		return Configure.getString("bdf2.fixedCompanyId");
	}
}

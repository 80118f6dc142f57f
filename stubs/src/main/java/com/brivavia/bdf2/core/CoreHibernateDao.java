package com.brivavia.bdf2.core;

import com.brivavia.bdf2.core.orm.ParseResult;
import com.brivavia.bdf2.core.orm.hibernate.HibernateDao;
import com.brivavia.dorado.data.provider.Criteria;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Stand-in for the core framework's Hibernate DAO of its own modules.
 */
public class CoreHibernateDao extends HibernateDao {
	/**
	 * The session of the running transaction, so that a transactional caller commits or rolls back
	 * all that went through it.
	 */
	protected Session getSession() {
		return getSessionFactory().getCurrentSession();
	}

	/**
	 * Turns the criteria into an HQL condition on alias with named values, null when there is none;
	 * with like, string values match as contained.
	 */
	protected ParseResult parseCriteria(Criteria criteria, boolean like, String alias) {
		if (criteria == null || criteria.getCriterions().isEmpty()) {
			return null;
		}
		StringBuilder sql = new StringBuilder();
		Map<String, Object> values = new HashMap<String, Object>();
		for (Map.Entry<String, Object> criterion : criteria.getCriterions().entrySet()) {
			String param = "p" + values.size();
			boolean contains = like && criterion.getValue() instanceof String;
			if (sql.length() > 0) {
				sql.append(" and ");
			}
			sql.append(alias).append('.').append(criterion.getKey()).append(contains ? " like :" : " = :").append(param);
			values.put(param, contains ? "%" + criterion.getValue() + "%" : criterion.getValue());
		}
		return new ParseResult(sql, values);
	}

	@SuppressWarnings("unchecked")
	protected <T> List<T> query(String hql, Map<String, Object> params) {
		return (List<T>) getHibernateTemplate().findByNamedParam(hql, params.keySet().toArray(new String[0]), params.values().toArray());
	}
}

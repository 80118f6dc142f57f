package com.brivavia.bdf2.core.orm.jdbc;

import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.core.orm.hibernate.HibernateDao;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the core framework's JDBC DAO base class: the data source name is the id of a
 * DataSource bean, an empty name picks the host's default one.
 */
public class JdbcDao {
	protected String getModuleFixDataSourceName() {
		return null;
	}

	public JdbcTemplate getJdbcTemplate() {
		String name = StringUtils.defaultIfEmpty(getModuleFixDataSourceName(), HibernateDao.DEFAULT_DATA_SOURCE);
		return new JdbcTemplate((DataSource) ContextHolder.getBean(name));
	}
}

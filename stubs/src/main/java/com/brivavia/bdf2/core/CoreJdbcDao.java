package com.brivavia.bdf2.core;

import com.brivavia.bdf2.core.orm.jdbc.JdbcDao;

/**
 * Stand-in for the core framework's JDBC DAO of its own modules.
 */
public class CoreJdbcDao extends JdbcDao {
}

package com.brivavia.bdf2.core.view;

import com.brivavia.bdf2.core.orm.hibernate.HibernateDao;

/**
 * Stand-in for the core framework's Hibernate DAO of view classes.
 */
public class OrmHibernateDao extends HibernateDao {
}

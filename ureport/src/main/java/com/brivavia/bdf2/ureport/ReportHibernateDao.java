/*
 * Makes the report DAOs use the data source named by the configuration key
 * bdf2.ureport.dataSourceName.
 */
package com.brivavia.bdf2.ureport;

import com.brivavia.bdf2.core.orm.hibernate.HibernateDao;
import com.brivavia.dorado.core.Configure;

public class ReportHibernateDao extends HibernateDao {
	public static final String DS_NAME_ = "bdf2.ureport.dataSourceName";
	@Override
	protected String getModuleFixDataSourceName() {
		return Configure.getString(DS_NAME_);
	}
}

/*
 * Chooses the data source for this module's Hibernate DAO: the bdf.rapido.app.dataSourceName
 * setting, or the parent class's name when that setting is empty.
 */
package com.brivavia.bdf2.rapido;

import com.brivavia.bdf2.core.orm.hibernate.HibernateDao;
import com.brivavia.dorado.core.Configure;

import org.hibernate.util.StringHelper;

public class RapidAppHibernateDao extends HibernateDao{
	@Override
	protected String getModuleFixDataSourceName() {
		String rapidAppDSName=Configure.getString("bdf.rapido.app.dataSourceName");
		if(StringHelper.isEmpty(rapidAppDSName)){
			rapidAppDSName= super.getModuleFixDataSourceName();
		}
		return rapidAppDSName;
	}
}

/*
 * Points this JDBC DAO at the data source named by the bdf.rapido.dataSourceName setting, returned
 * as read, even when empty.
 */
package com.brivavia.bdf2.rapido;

import com.brivavia.bdf2.core.orm.jdbc.JdbcDao;
import com.brivavia.dorado.core.Configure;

public class RapidoJdbcDaoSupport extends JdbcDao{
	public static final String BDF_RAPIDO_DATASOURCE_NAME="bdf.rapido.dataSourceName";
	
	protected String getModuleFixDataSourceName() {
		return Configure.getString(BDF_RAPIDO_DATASOURCE_NAME);
	}
	
}

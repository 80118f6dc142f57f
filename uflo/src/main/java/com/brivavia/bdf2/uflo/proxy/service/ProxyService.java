package com.brivavia.bdf2.uflo.proxy.service;

import java.util.List;

public interface ProxyService {
	/**
	 * The bean id under which ProxyServiceImpl is registered.
	 */
	String BEAN_ID = "uflo.proxy.proxyService";

	/**
	 * The todo tasks of the users who made user their proxy, of the processes that their proxy
	 * definitions list.
	 */
	int findProxyTaskCount(String user);

	/**
	 * Those of ids that the proxy definition proxyDefId already holds.
	 */
	List<Long> findProxyProcesses(List<Object> ids, String proxyDefId);

	/**
	 * Those of users that the proxy definition proxyDefId already holds.
	 */
	List<String> findProxyUsers(List<String> users, String proxyDefId);
}

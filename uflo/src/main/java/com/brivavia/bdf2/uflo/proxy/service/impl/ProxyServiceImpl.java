/*
 * Answers proxy queries with plain SQL on the proxy tables through the inherited JDBC template.
 * The count joins the task view to definitions, proxies and processes. The two lookups narrow a
 * given list down to the entries that one definition already stores, through a shared helper that
 * binds the definition id and the list.
 */
package com.brivavia.bdf2.uflo.proxy.service.impl;

import com.brivavia.bdf2.core.CoreJdbcDao;
import com.brivavia.bdf2.uflo.proxy.service.ProxyService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service(ProxyService.BEAN_ID)
public class ProxyServiceImpl extends CoreJdbcDao implements ProxyService {

	@Override
	public int findProxyTaskCount(String user) {
		// A task counts when its userNo is the issuer of a definition that lists user as proxy and
		// its processId is one of that definition's processes; a task matched through two
		// definitions is counted once for each.
		String sql = "select count(*) from v_uflo_task v, bdf2_uflo_proxy_def d, bdf2_uflo_proxy_user u, bdf2_uflo_proxy_process p"
				+ " where u.username = ? and u.proxyDefId = d.id and p.proxyDefId = d.id and v.userNo = d.issueUser and v.processId = p.processId";
		return getJdbcTemplate().queryForObject(sql, Integer.class, user);
	}

	@Override
	public List<Long> findProxyProcesses(List<Object> ids, String proxyDefId) {
		List<Long> processIds = new ArrayList<Long>();
		for (Object id : ids) {
			// toString then Long.valueOf accepts both strings and numbers, e.g. "42" and 42 both
			// give 42L; a non-numeric id throws NumberFormatException.
			processIds.add(Long.valueOf(id.toString()));
		}
		String sql = "select processId from bdf2_uflo_proxy_process where proxyDefId = :proxyDefId and processId in (:ids)";
		return namedQuery(sql, proxyDefId, processIds, Long.class);
	}

	@Override
	public List<String> findProxyUsers(List<String> users, String proxyDefId) {
		String sql = "select username from bdf2_uflo_proxy_user where proxyDefId = :proxyDefId and username in (:ids)";
		return namedQuery(sql, proxyDefId, users, String.class);
	}

	private <T> List<T> namedQuery(String sql, String proxyDefId, List<?> ids, Class<T> type) {
		MapSqlParameterSource params = new MapSqlParameterSource("proxyDefId", proxyDefId).addValue("ids", ids);
		// NamedParameterJdbcTemplate expands the list bound to :ids into one placeholder per
		// element, so three ids give in (?, ?, ?).
		return new NamedParameterJdbcTemplate(getJdbcTemplate()).queryForList(sql, params, type);
	}
}

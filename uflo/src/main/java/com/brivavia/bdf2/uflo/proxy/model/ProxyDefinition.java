/*
 * Row of bdf2_uflo_proxy_def keyed by id. Its users and processes are rows of their own tables
 * that point back through proxyDefId. So the two collections are @Transient: callers fill and read
 * them, but saving a definition stores neither. ProxyServiceImpl joins these tables on issueUser
 * to count the tasks that proxies may take.
 */
package com.brivavia.bdf2.uflo.proxy.model;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A proxy definition: issueUser lets the users of proxyUsers take his todo tasks of the processes
 * of proxyProcesses.
 */
@Entity
@Table(name = "bdf2_uflo_proxy_def")
public class ProxyDefinition {
	@Id
	private String id;
	private String issueUser;
	private String issueUserCname;
	/**
	 * Held only in memory; each entry's own row is a ProxyProcess with this definition's id as
	 * proxyDefId.
	 */
	@Transient
	private Collection<ProxyProcess> proxyProcesses;
	/**
	 * Held only in memory; each entry's own row is a ProxyUser with this definition's id as
	 * proxyDefId.
	 */
	@Transient
	private Collection<ProxyUser> proxyUsers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIssueUser(String issueUser) {
		this.issueUser = issueUser;
	}

	public String getIssueUserCname() {
		return issueUserCname;
	}

	public void setIssueUserCname(String issueUserCname) {
		this.issueUserCname = issueUserCname;
	}

	public Collection<ProxyProcess> getProxyProcesses() {
		return proxyProcesses;
	}

	public void setProxyProcesses(Collection<ProxyProcess> proxyProcesses) {
		this.proxyProcesses = proxyProcesses;
	}

	public Collection<ProxyUser> getProxyUsers() {
		return proxyUsers;
	}

	public void setProxyUsers(Collection<ProxyUser> proxyUsers) {
		this.proxyUsers = proxyUsers;
	}
}

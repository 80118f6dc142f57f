package com.brivavia.bdf2.uflo.proxy.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "bdf2_uflo_proxy_user")
public class ProxyUser {
	@Id
	private String id;
	private String proxyDefId;
	private String username;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProxyDefId() {
		return proxyDefId;
	}

	public void setProxyDefId(String proxyDefId) {
		this.proxyDefId = proxyDefId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}

/*
 * One proxy of a definition: a row of bdf2_uflo_proxy_user whose username may take the issuer's
 * tasks, as matched in findProxyTaskCount.
 */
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

	public void setId(String id) {
		this.id = id;
	}

	public void setProxyDefId(String proxyDefId) {
		this.proxyDefId = proxyDefId;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}

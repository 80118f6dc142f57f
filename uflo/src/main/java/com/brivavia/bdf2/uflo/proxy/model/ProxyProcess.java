/*
 * One process of a proxy definition: a row of bdf2_uflo_proxy_process linking proxyDefId to a
 * processId, which findProxyTaskCount matches against each task's processId.
 */
package com.brivavia.bdf2.uflo.proxy.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "bdf2_uflo_proxy_process")
public class ProxyProcess {
	@Id
	private String id;
	private String proxyDefId;
	private Long processId;

	public void setId(String id) {
		this.id = id;
	}

	public void setProxyDefId(String proxyDefId) {
		this.proxyDefId = proxyDefId;
	}

	public Long getProcessId() {
		return processId;
	}

	public void setProcessId(Long processId) {
		this.processId = processId;
	}
}

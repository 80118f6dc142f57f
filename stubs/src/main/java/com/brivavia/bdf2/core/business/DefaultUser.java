package com.brivavia.bdf2.core.business;

/**
 * Stand-in for the core framework's user class, with which the host logs a user in.
 */
public class DefaultUser implements IUser {
	private String username;
	private String cname;
	private String companyId;

	public DefaultUser(String username, String cname, String companyId) {
		this.username = username;
		this.cname = cname;
		this.companyId = companyId;
	}

	public String getUsername() {
		return username;
	}

	public String getCname() {
		return cname;
	}

	public String getCompanyId() {
		return companyId;
	}
}

package com.brivavia.bdf2.core.business;

/**
 * Stand-in for the core framework's user.
 */
public interface IUser {
	String getUsername();

	String getCname();

	String getCompanyId();
}

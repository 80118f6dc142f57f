package com.brivavia.bdf2.core.exception;

/**
 * Stand-in for the core framework's exception for a call that needs a login user.
 */
public class NoneLoginException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NoneLoginException(String message) {
		super(message);
	}
}

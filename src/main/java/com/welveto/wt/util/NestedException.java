/*
 * Checked exception that keeps an optional cause in its own field and adds its toString to the
 * message.
 */
package com.welveto.wt.util;

/**
 * Wraps the base exception yielded by this classes operations
 * 
 */
public class NestedException extends Exception {
	/**
	 * Read through getNestedException; getCause stays null since no constructor passes the cause
	 * up.
	 */
	private Throwable nested = null;

	public NestedException(String msg) {
		super(msg);
	}

	public NestedException(String msg, Throwable nested) {
		super(msg + " - Nested exception is: " + nested);
		this.nested = nested;
	}

	public NestedException(Throwable nested) {
		super(" - Nested exception is: " + nested);
		this.nested = nested;
	}

	public boolean hasNestedException() {
		return nested != null;
	}

	public Throwable getNestedException() {
		return nested;
	}
}

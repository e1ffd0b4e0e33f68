/*
 * Checked exception that keeps an optional cause in its own field and appends that cause's
 * toString to the message when one is given.
 */
package com.welveto.wt.services;

/**
 * Wraps the base exception yielded by this classes operations
 *
 *
 */
public class PayWorksException extends Exception {
	/**
	 * Stays null after the message-only constructor.
	 */
	private Throwable nested = null;

	public PayWorksException(String msg) {
		super(msg);
	}

	public PayWorksException(String msg, Throwable nested) {
		super(msg + " - Nested exception is: " + nested);
		this.nested = nested;
	}

	public PayWorksException(Throwable nested) {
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

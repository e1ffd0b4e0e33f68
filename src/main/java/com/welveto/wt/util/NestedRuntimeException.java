/*
 * Unchecked counterpart of NestedException: it keeps an optional cause in its own field and adds
 * its toString to the message, so callers need not declare it.
 */
package com.welveto.wt.util;

/**
 * Wraps the base exception yielded by this classes operations
 * 
 */
public class NestedRuntimeException extends RuntimeException {
	/**
	 * Null when only a message is given, which is exactly what hasNestedException tests.
	 */
	private Throwable nested = null;

	public NestedRuntimeException(String msg) {
		super(msg);
	}

	public NestedRuntimeException(String msg, Throwable nested) {
		super(msg + " - Nested exception is: " + nested);
		this.nested = nested;
	}

	public NestedRuntimeException(Throwable nested) {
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

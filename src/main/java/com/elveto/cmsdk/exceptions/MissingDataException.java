/*
 * Checked exception for missing data, since it extends Throwable directly and not
 * RuntimeException.
 */
package com.elveto.cmsdk.exceptions;

/**
 * missing data exception
 */
public class MissingDataException extends Throwable {

	private static final long serialVersionUID = 7302672954446465565L;

	public MissingDataException() {
	}
	
	public MissingDataException(String string) {
		super(string);
	}
}

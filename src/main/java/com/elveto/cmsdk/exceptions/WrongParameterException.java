/*
 * Checked exception for a wrong parameter, as it extends Throwable directly rather than
 * RuntimeException.
 */
package com.elveto.cmsdk.exceptions;

/**
 * Wrong parameter exception
 */
public class WrongParameterException extends Throwable {

	private static final long serialVersionUID = -5111494059169472352L;

	public WrongParameterException() {
	}
	
	public WrongParameterException(String string) {
		super(string);
	}
}

package net.belbetec.api.legacy;

/**
 * Plain immutable name-value pair, used for form fields and request headers.
 */
public class BasicNameValuePair implements NameValuePair {

	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Neither part is encoded, and a null part prints as "null".
		return name + "=" + value;
	}
}

package net.belbetec.api.legacy;

/**
 * Simple interface for a name-value pair.
 * 
 */
public interface NameValuePair {

	/**
	 * Name of the pair; the interface sets no rule on null or empty names.
	 */
	String getName();
	String getValue();
}

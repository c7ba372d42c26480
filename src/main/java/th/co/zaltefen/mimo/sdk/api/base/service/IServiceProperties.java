/*
 * Describes one remote service: the pieces of its URL, SSL use, connection settings, message
 * format, encryption flag and SDK version.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

public interface IServiceProperties {
	public String getServiceName();
	public String getUrlPrefix();
	public String getUrlPort();
	public String getUrlDomain();
	public String getUrlSuffix();
	public boolean isSsl();
	public ConnectionProperties getConnectionProperties();
	public String getMessageFormat();
	public boolean isEncrypeMessage();
	public String getSdkVersion();
}

/*
 * Settings for one HTTP connection: method code, SSL bypass, content type, encoding and timeout.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

public interface IConnectionProperties {
	public int getHttpMethod();
	public boolean isBypassSsl();
	public String getContentType();
	public String getEncoding();
	public int getConnectionTimeout();
}

/*
 * Receives the result of an HTTP call through setters for the status code, header entries and body
 * text.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IConnectionResponse {
	public void setHttpStatus(int status);
	public void setHeader(Set<Map.Entry<String, List<String>>> header);
	public void setBody(String body);
}

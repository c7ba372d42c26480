/*
 * Holds the access token and private id for a keep-alive call. Both are set once in the
 * constructor and have no setters.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

public class KeepAliveParameters {
	private String accessToken = "";
	private String privateId = "";

	public KeepAliveParameters(String accessToken, String privateId) {
		this.accessToken = accessToken;
		this.privateId = privateId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getPrivateId() {
		return privateId;
	}
}

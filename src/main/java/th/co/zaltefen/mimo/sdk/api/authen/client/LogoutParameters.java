/*
 * Holds the private id for a logout call, fixed at construction.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

public class LogoutParameters {
	private String privateId = "";

	public LogoutParameters(String privateId) {
		this.privateId = privateId;
	}

	public String getPrivateId() {
		return privateId;
	}
}

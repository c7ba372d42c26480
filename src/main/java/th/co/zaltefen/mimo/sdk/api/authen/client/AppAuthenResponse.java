/*
 * Holds a serializable snapshot of a login session for the authentication callbacks. The
 * constructor copies eight fields from a LoginSession. sessionId is not among them, so it stays ""
 * until the fluent sessionId(...) call sets it. Only accessToken, expireIn and privateId have
 * setters, so the remaining fields are fixed once the object is built.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;

public class AppAuthenResponse implements Serializable {

	/**
	 * These "" and 0 defaults are replaced by the constructor with whatever the LoginSession
	 * getters return, which may include null.
	 */
	private String accessToken = "";
	private int expireIn = 0;
	private String privateId = "";
	private String idType = "";
	private String idValue = "";
	private String partnerSession = "";
	private String operatorId = "";
	private String ol4 = "";
	private String sessionId = "";


	/**
	 * loginSession is dereferenced at once, so passing null throws NullPointerException before any
	 * field is set.
	 */
	public AppAuthenResponse(LoginSession loginSession) {
		this.accessToken = loginSession.getAccessToken();
		this.expireIn = loginSession.getExpireIn();
		this.privateId = loginSession.getPrivateId();
		this.idType = loginSession.getIdType();
		this.idValue = loginSession.getIdValue();
		this.partnerSession = loginSession.getPartnerSession();
		this.operatorId = loginSession.getOperatorId();
		this.ol4 = loginSession.getOl4();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpireIn() {
		return expireIn;
	}

	public String getIdType() {
		return idType;
	}

	public String getIdValue() {
		return idValue;
	}

	public String getOl4() {
		return ol4;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getPartnerSession() {
		return partnerSession;
	}

	public String getPrivateId() {
		return privateId;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Returns this so the call can be chained, as in new AppAuthenResponse(session).sessionId(id).
	 */
	public AppAuthenResponse sessionId(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpireIn(int expireIn) {
		this.expireIn = expireIn;
	}

	public void setPrivateId(String privateId) {
		this.privateId = privateId;
	}

	/**
	 * Renders all nine fields, and the access token is printed as it is, so anywhere this string
	 * is logged also receives the token.
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("AppAuthenResponse{");
		sb.append("accessToken='").append(accessToken).append('\'');
		sb.append(", expireIn=").append(expireIn);
		sb.append(", privateId='").append(privateId).append('\'');
		sb.append(", idType='").append(idType).append('\'');
		sb.append(", idValue='").append(idValue).append('\'');
		sb.append(", partnerSession='").append(partnerSession).append('\'');
		sb.append(", operatorId='").append(operatorId).append('\'');
		sb.append(", ol4='").append(ol4).append('\'');
		sb.append(", sessionId='").append(sessionId).append('\'');
		sb.append('}');
		return sb.toString();
	}
}

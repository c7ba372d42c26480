/*
 * Holds optional login inputs in a mutable, serializable object. Every field defaults to "", so a
 * value never set reads as an empty string, not null. ClientAuthenService logs the deviceId, and
 * loginFbb sets headerEnrichment to "N" before logging in.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import java.io.Serializable;

public class LoginParameters implements Serializable {
	private String deviceId = "";
	private String esn = "";
	private String serialNo = "";
	private String headerEnrichment = "";

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * The accessor pair is named getESN/setESN while the field is esn.
	 */
	public String getESN() {
		return esn;
	}

	public String getHeaderEnrichment() {
		return headerEnrichment;
	}

	/**
	 * Replaces the header enrichment value.
	 */
	public void setHeaderEnrichment(String headerEnrichment) {
		this.headerEnrichment = headerEnrichment;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setESN(String esn) {
		this.esn = esn;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}



	/**
	 * Lists all four fields in declaration order, such as deviceId='' for a fresh instance.
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("LoginParameters{");
		sb.append("deviceId='").append(deviceId).append('\'');
		sb.append(", esn='").append(esn).append('\'');
		sb.append(", serialNo='").append(serialNo).append('\'');
		sb.append(", headerEnrichment='").append(headerEnrichment).append('\'');
		sb.append('}');
		return sb.toString();
	}
}

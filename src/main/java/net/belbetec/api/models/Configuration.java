package net.belbetec.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.belbetec.api.response.advertising.AdvertisingConfig;

/**
 * Gson model of app configuration: a language map, a scheme, an advertising config and a layout,
 * each with a getter and setter.
 */
public class Configuration {
	@Expose
	private Map<String, String> languages;

	@Expose
	@SerializedName("scheme")
	private Scheme scheme;

	/**
	 * The JSON key is "ads", but the accessors are named getAdvertisingConfig and
	 * setAdvertisingConfig.
	 */
	@Expose
	@SerializedName("ads")
	private AdvertisingConfig ads;

	/**
	 * The JSON key "Layout" starts with a capital L, and matching is case-sensitive.
	 */
	@Expose
	@SerializedName("Layout")
	private ConfLayout layout;

	/**
	 * Gson uses this no-argument constructor to build instances. Any key missing from the JSON
	 * leaves its field null.
	 */
	public Configuration() {

	}

	public Map<String, String> getLanguages() {
		return languages;
	}

	public void setLanguages(final Map<String, String> languages) {
		this.languages = languages;
	}

	public Scheme getScheme() {
		return scheme;
	}

	public void setScheme(final Scheme scheme) {
		this.scheme = scheme;
	}

	public ConfLayout getLayout() {
		return layout;
	}

	public void setLayout(final ConfLayout layout) {
		this.layout = layout;
	}

	public AdvertisingConfig getAdvertisingConfig() {
		return ads;
	}

	public void setAdvertisingConfig(final AdvertisingConfig ads) {
		this.ads = ads;
	}

}

package net.belbetec.analytics.userdata;

/**
 * String keys for user-data entries: preferred audio and subtitle language, favorite, watchlist,
 * personalization profile and a product prefix.
 */
public final class UserDataEvents {
	/**
	 * The stored text spells "prefferred" with two r's after the second f, so lookups must use
	 * this exact string.
	 */
	public final static String USER_PREFFERED_AUDIO_KEY = "prefferred_audio_language";
	public final static String USER_PREFFERED_SUBTITLE_KEY = "prefferred_subtitle_language";
	public final static String FAVORITE_KEY = "favorite";
	public final static String WATCHLIST_KEY = "watchlist";
	public final static String USER_PROFILE_KEY = "personalization_profile";
	public final static String USER_PRODUCT_ID_KEY = "product_";
}

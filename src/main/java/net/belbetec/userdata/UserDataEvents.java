/*
 * Groups string keys for user data: favourite, watchlist, preferred subtitle and audio language,
 * product and personalization profile. The final class holds only constants.
 */
package net.belbetec.userdata;

public final class UserDataEvents {

    public static final String FAVORITE_KEY = "favorite";

    public static final String WATCHLIST_KEY = "watchlist";

    public static final String USER_PREFFERED_SUBTITLE_KEY = "prefferred_subtitle_language";

    public static final String USER_PREFFERED_AUDIO_KEY = "prefferred_audio_language";

    public static final String USER_PRODUCT_ID_KEY = "product_";

    @SuppressWarnings("unused")
    public static final String USER_PROFILE_KEY = "personalization_profile";
}

/*
 * Substrings that RefreshManager looks for inside request URIs, tested in the same order they are
 * declared here.
 */
package net.belbetec.core.refresh;

public class RequestKeys {

    public static final String FOLLOWING_REQUEST =
            "filter";

    public static final String RECENT_REQUEST =
            "recent";

    public static final String LIKE_REQUEST =
            "like";

    public static final String RECOMMENDATIONS_REQUEST =
            "/ugc/foryou/";



}

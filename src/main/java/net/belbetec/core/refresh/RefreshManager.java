/*
 * Maps a request URI to the screen it serves and stamps that screen in a RefreshComponent with the
 * current time.
 */
package net.belbetec.core.refresh;

import net.belbetec.play365.util.Utils;

public class RefreshManager {

    /**
     * Checks the keys in a fixed order and only the first match is stamped. For example,
     * "/ugc/foryou/recent" contains "recent", so it sets the history stamp and the recommendations
     * branch is never reached. A URI that matches no key changes nothing.
     */
    public void updateScreenTimeStamp (RefreshComponent refreshComponent, String uri) {

        if (Utils.containsIgnoreCase(uri, RequestKeys.FOLLOWING_REQUEST)) {
            refreshComponent.updateVerticFollowScreenTimeStamp(System.currentTimeMillis());
        } else if (Utils.containsIgnoreCase(uri, RequestKeys.RECENT_REQUEST)) {
            refreshComponent.updateHistoryScreenTimeStamp(System.currentTimeMillis());
        } else if (Utils.containsIgnoreCase(uri, RequestKeys.LIKE_REQUEST)) {
            refreshComponent.updateLikeScreenTimeStamp(System.currentTimeMillis());
        } else if (Utils.containsIgnoreCase(uri, RequestKeys.RECOMMENDATIONS_REQUEST)) {
            refreshComponent.updateRecommendScreenTimeStamp(System.currentTimeMillis());
        }
    }
}

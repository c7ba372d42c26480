/*
 * Holds the last-seen times for four user actions (follow, recent, like, dislike) and five
 * screens, stored as longs with no checks or locking. RefreshManager writes four of the screen
 * stamps with System.currentTimeMillis(), and RefreshUtil.shouldUpdate takes a screen stamp and an
 * action stamp to decide whether a screen is stale. Every field starts at 0, which shouldUpdate
 * reads as a screen that has never been stamped.
 */
package net.belbetec.core.refresh;

public class RefreshComponent {

    /**
     * Action stamps, the "timeStampAction" side of RefreshUtil.shouldUpdate.
     */
    private long followTimeStamp;
    private long recentTimeStamp;
    private long likeTimeStamp;
    private long disLikeTimeStamp;

    /**
     * Screen stamps, the "timeStampScreen" side; 0 means the screen was never stamped.
     */
    private long verticFollowTimeStamp;
    private long horizFollowTimeStamp;
    private long recommendScreenTimeStamp;
    private long historyScreenTimeStamp;
    private long likeScreenTimeStamp;

    /**
     * Leaves every stamp at 0, so shouldUpdate returns true for any screen until it has been
     * stamped.
     */
    public RefreshComponent() {
    }

    public long getDisLikeTimeStamp() {
        return disLikeTimeStamp;
    }

    public void updateFollowTimeStamp(long followTimeStamp) {
        this.followTimeStamp = followTimeStamp;
    }

    public long getFollowTimeStamp() {
        return followTimeStamp;
    }

    public long getLikeTimeStamp() {
        return likeTimeStamp;
    }

    public long getRecentTimeStamp() {
        return recentTimeStamp;
    }

    public void updateRecentTimeStamp(long recentTimeStamp) {
        this.recentTimeStamp = recentTimeStamp;
    }

    public void updateLikeTimeStamp(long likeTimeStamp) {
        this.likeTimeStamp = likeTimeStamp;
    }

    public void updateDisLikeTimeStamp(long disLikeTimeStamp) {
        this.disLikeTimeStamp = disLikeTimeStamp;
    }

    public long getHistoryScreenTimeStamp() {
        return historyScreenTimeStamp;
    }

    public void updateHistoryScreenTimeStamp(long historyScreenTimeStamp) {
        this.historyScreenTimeStamp = historyScreenTimeStamp;
    }

    /**
     * The method name says HorizFollowScreen but it writes horizFollowTimeStamp; RefreshManager
     * has no branch that calls it.
     */
    public void updateHorizFollowScreenTimeStamp(long horizFollowTimeStamp) {
        this.horizFollowTimeStamp = horizFollowTimeStamp;
    }

    public void updateLikeScreenTimeStamp(long likeScreenTimeStamp) {
        this.likeScreenTimeStamp = likeScreenTimeStamp;
    }

    public long getLikeScreenTimeStamp() {
        return likeScreenTimeStamp;
    }

    /**
     * Reads the same field that updateHorizFollowScreenTimeStamp writes.
     */
    public long getHorizFollowScreenTimeStamp () {
        return this.horizFollowTimeStamp;
    }

    /**
     * RefreshManager calls this when a URI contains FOLLOWING_REQUEST.
     */
    public void updateVerticFollowScreenTimeStamp(long verticFollowTimeStamp) {
        this.verticFollowTimeStamp = verticFollowTimeStamp;
    }

    public long getVerticFollowScreenTimeStamp() {
        return verticFollowTimeStamp;
    }

    public long getRecommendScreenTimeStamp () {
        return this.recommendScreenTimeStamp;
    }

    public void updateRecommendScreenTimeStamp(long recommendScreenTimeStamp) {
        this.recommendScreenTimeStamp = recommendScreenTimeStamp;

    }
}

/*
 * Decides, after a failed server response, whether the request should be repeated and after what
 * delay. A caller reports each error code to handleError, then reads isPerformRequest and
 * getWhenPerformInMillis. One retry count is shared by JSON and 429 errors. Any error that is not
 * retried makes BaseServerProvider switch its base server URL.
 */
package net.belbetec.api.request;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.provider.BaseServerProvider;

public class ResponseErrorHandler {
    private static final String TAG = "ResponseErrorHandler";

    public static final int JSON_ERROR = 100506;
    private static final int AMS_IS_BAD_BUT_ALIVE = 429;
    public static final int REQUEST_ERROR = 100505;
    public static final int TIMEOUT_ERROR = 100504;
    public static final int SSL_ERROR = 100503;

    /**
     * Volatile, so a value written by handleError is visible to other threads that call
     * isPerformRequest().
     */
    private volatile boolean isPerformRequest;
    private long whenPerformInMillis;
    private final BaseServerProvider baseServerProvider;
    private boolean isPriorityRequest;
    private int retriesCount;

    private static final double TIME_BETWEEN_429_RECALL_SEC = 2;
    private static final int MAX_NUMBER_OF_429_RETRIES = 4;

    public ResponseErrorHandler(boolean isPriorityRequest) {
        baseServerProvider = BaseServerProvider.getInstance();
        this.isPriorityRequest = isPriorityRequest;
        isPerformRequest = true;
        whenPerformInMillis = 0;
        retriesCount = 0;
    }

    public void handleError(int errorCode) {
        final int recallAmount = isPriorityRequest ?
                DistributorHandler.Companion.getInstance().getPriorityRequestRecallAmount() :
                DistributorHandler.Companion.getInstance().getNonPriorityRequestRecallAmount();
        // This allows up to two immediate JSON retries: with retriesCount at 0 or 1 the count
        // rises, and at 2 a JSON error falls through to the last branch.
        if (errorCode == JSON_ERROR && retriesCount < 2) {
            isPerformRequest = true;
            whenPerformInMillis = 0;
            retriesCount++;
        } else if (errorCode == AMS_IS_BAD_BUT_ALIVE) {
            if (retriesCount < recallAmount) {
                isPerformRequest = true;
                // The delay doubles per retry: retriesCount 0 gives 2^1 * 1000 = 2000 ms, 1 gives
                // 4000 ms, and 2 gives 8000 ms.
                whenPerformInMillis = (long) ((Math.pow(TIME_BETWEEN_429_RECALL_SEC, retriesCount + 1)) * 1000);
                retriesCount++;
            } else {
                baseServerProvider.updateBaseServerUrl();
                isPerformRequest = false;
                whenPerformInMillis = 0;
            }
        } else {
            baseServerProvider.updateBaseServerUrl();
            isPerformRequest = false;
            whenPerformInMillis = 0;
        }
    }

    public boolean isPerformRequest() {
        return isPerformRequest;
    }

    public long getWhenPerformInMillis() {
        return whenPerformInMillis;
    }
}

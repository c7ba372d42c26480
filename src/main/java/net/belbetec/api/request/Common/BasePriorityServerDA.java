/*
 * Adds listener-driven retries to server requests treated as priority. After each GET or POST
 * attempt the retry listener gets onTryingFinished. A valid result, or any result of a
 * non-priority request, is returned at once. Otherwise onRetryNeeded decides whether to repeat,
 * and each repeat installs a fresh ResponseErrorHandler and recurses until a valid result arrives
 * or the listener declines.
 */
package net.belbetec.api.request.Common;

import java.util.List;

import net.belbetec.api.legacy.NameValuePair;
import net.belbetec.api.request.ResponseErrorHandler;
import net.belbetec.api.response.common.BaseResponse;

public abstract class BasePriorityServerDA extends BaseServerDA {

    static public class RetryLockObject {
        public boolean shouldRetry = false;
    }

    /**
     * Cleared on the first retry and never reset, so every later retry on the same instance
     * reports firstCall as false.
     */
    private boolean isFirstRetry = true;
    private BasePriorityServerDA.RetryListener retryListener;

    protected BasePriorityServerDA(String action, BasePriorityServerDA.RetryListener listener) {
        super(action);
        this.retryListener = listener;
    }

    public void setRetryListener(BasePriorityServerDA.RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    protected <T extends BaseResponse> T getRequest(Class<T> cls) {
        T result = super.getRequest(cls);
        if (retryListener != null) {
            retryListener.onTryingFinished();
        }
        // This reads as (result != null && result.isValid()) || !isPriorityRequest(). A
        // non-priority request returns even a null result, and with no listener an invalid
        // priority result is returned unchanged.
        if (result != null && result.isValid() || !isPriorityRequest()) {
            return result;
        }
        if (retryListener != null && retryListener.onRetryNeeded(isFirstRetry, isRetryCancellable())) {
            // The new handler starts with a zero retry count and isPerformRequest true, dropping
            // the state the previous attempt left.
            responseErrorHandler = new ResponseErrorHandler(isPriorityRequest());
            isFirstRetry = false;
            result = getRequest(cls);
        }
        return result;
    }

    @Override
    protected <T extends BaseResponse> T postRequest(Class<T> cls, List<? extends NameValuePair> postParams) {
        T result = super.postRequest(cls, postParams);
        if (retryListener != null) {
            retryListener.onTryingFinished();
        }
        if (result != null && result.isValid() || !isPriorityRequest()) {
            return result;
        }
        if (retryListener != null && retryListener.onRetryNeeded(isFirstRetry, isRetryCancellable())) {
            responseErrorHandler = new ResponseErrorHandler(isPriorityRequest());
            isFirstRetry = false;
            result = postRequest(cls, postParams);
        }
        return result;
    }

    /**
     * Passed to onRetryNeeded as cancellable; it stays false unless a subclass overrides it.
     */
    protected boolean isRetryCancellable() {
        return false;
    }

    @Override
    protected boolean isPriorityRequest() {
        return true;
    }

    public interface RetryListener {
        /**
         * Listener for retry needed events
         *
         * @param firstCall     flag, if request was called first time
         * @param cancellable   flag, if request is cancellable
         * @return              true if the request should be retried
         */
        boolean onRetryNeeded(Boolean firstCall, Boolean cancellable);

        /**
         * Called after one client-server exchange
         */
        void onTryingFinished();
    }
}

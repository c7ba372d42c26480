/*
 * Keeps retry state for each decorated web-service-and-method string. Each created RequestContext
 * is added to a small shared list, oldest first, under a single lock. attemptsPassed looks a call
 * up in that list, and each context works out its own backoff delay and attempt limit.
 */
package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.ArrayList;

public class RequestContextFactory {

    private static final int MAX_CACHE_SIZE = 5;
    private static final Object objSync = new Object();

    private static ArrayList<RequestContext> lastRequestContexts = new ArrayList<>();

    public static class RequestContext {

        private String decoratedWsAndMethod;
        private int attemptsPassed = 0;
        /**
         * The default limit is seven attempts, and a value of zero or below means there is no
         * limit.
         */
        private int maxAttempts = 7;

        private RequestContext(String decoratedWsAndMethod) {
            this.decoratedWsAndMethod = decoratedWsAndMethod;
        }

        private RequestContext(String decoratedWsAndMethod, int maxAttempts) {
            this.decoratedWsAndMethod = decoratedWsAndMethod;
            this.maxAttempts = maxAttempts;
        }

        private void incAttempts() {
            attemptsPassed++;
        }

        private long getMaxDelayMs() {
            return (long)(Math.pow(2, 6) * 5) * 1000;
        }

        public long getNextDelayMs() {
            // The delay is 5 s times 2 to the power of attemptsPassed, capped at 320 s. For
            // example, 0 attempts gives 5000 ms, 3 gives 40000 ms, and 6 or more give 320000 ms.
            return Math.min((long)(Math.pow(2, attemptsPassed) * 5) * 1000, getMaxDelayMs());
        }

        /**
         * The counter is raised before the check, so with the default limit of 7 this returns true
         * on the seventh call.
         */
        public boolean incrementAndCheckIfExceedsMaxAttempts() {
            incAttempts();

            if (maxAttempts <= 0) {
                return false; // unlimited
            }

            return attemptsPassed >= maxAttempts;
        }

        boolean hasWsAnMethod(String decoratedWsAndM) {
            return this.decoratedWsAndMethod.equals(decoratedWsAndM);
        }

        @Override
        public String toString() {
            return "RequestContext: " + decoratedWsAndMethod + "; attemptsPassed=" +
                    attemptsPassed + "; maxAttempts=" + maxAttempts;
        }
    }

    private static RequestContext cacheRequestContext(RequestContext request) {
        synchronized (objSync) {

            // The oldest entry is removed once the list already holds four, so it never holds more
            // than four contexts. At size 4, 4 + 1 >= 5, so index 0 is removed before the add.
            if (lastRequestContexts.size() + 1 >= MAX_CACHE_SIZE) {
                lastRequestContexts.remove(0);
            }

            lastRequestContexts.add(request);

            return request;
        }
    }

    public static int attemptsPassed(String decoratedWsAndM) {
        synchronized (objSync) {
            // The scan starts from the oldest entry, so with duplicate keys the oldest match wins,
            // and -1 means the key is not cached.
            for (RequestContext requestContext : lastRequestContexts) {

                if (requestContext.hasWsAnMethod(decoratedWsAndM)) {
                    return requestContext.attemptsPassed;
                }
            }
        }

        return -1;
    }

    public static RequestContext createRequestContext(String decoratedWsAndM) {

        // The SDK login call gets a limit of -1, so it never exceeds its maximum number of
        // attempts.
        if (CommunicationManager.decoratedWsAndMethod("ConsumerDevice.py", "LoginSDK").equals(decoratedWsAndM)) {
            return cacheRequestContext(new RequestContext(decoratedWsAndM, -1));
        }

        return cacheRequestContext(new RequestContext(decoratedWsAndM));
    }
}

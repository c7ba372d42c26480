package net.belbetec.analytics.belbetec.buhsdk.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the analytics endpoint's GET /info: its head holds the server time in seconds, from
 * which EventSender computes the time delta.
 */
public class InfoResponse {

    @SerializedName("head")
    private Head head;

    public Head getHead() {
        return head;
    }

    public static class Head {

        /**
         * Server time in seconds since the epoch, possibly with a fraction.
         */
        @SerializedName("time")
        private double time;

        public double getTime() {
            return time;
        }
    }
}

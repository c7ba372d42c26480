/*
 * Gson data model for a distribution response: an info object holding ams settings, namely a
 * primary value, an array of secondaries and three retry counts. Fields marked @Expose are bound
 * to the JSON keys named in @SerializedName.
 */
package net.belbetec.api.distibution;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistroResponse implements Serializable {

    @SerializedName("info")
    @Expose private Info info;

    /**
     * Carries no Gson annotation and no JSON key is named for it; it is read and written through
     * its getter and setter.
     */
    private Integer responseCode;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Maps the JSON "info" object; its only field is the nested ams block.
     */
    public static class Info {
        @SerializedName("ams")
        @Expose private Ams ams;

        public Ams getAms() {
            return ams;
        }

        public void setAms(Ams ams) {
            this.ams = ams;
        }

        /**
         * Maps the "ams" object; the three int counts stay 0 when their keys are absent from the
         * JSON, since Java ints cannot be null.
         */
        public static class Ams {
            @SerializedName("primary")
            @Expose private String primary;

            /**
             * Stays null if the "secondaries" key is missing from the JSON.
             */
            @SerializedName("secondaries")
            @Expose private String[] secondaries;

            @SerializedName("n_retry")
            @Expose private int nRetry;

            @SerializedName("n_distro_healthcheck_retry")
            @Expose private int nDistroHealthCheckRetry;

            @SerializedName("n_non_priority_retry")
            @Expose private int nNonPriorityRetry;

            public String getPrimary() {
                return primary;
            }

            public void setPrimary(String primary) {
                this.primary = primary;
            }

            /**
             * Returns the array itself, so changes the caller makes to its elements reach this
             * object.
             */
            public String[] getSecondaries() {
                return secondaries;
            }

            public void setSecondaries(String[] secondaries) {
                this.secondaries = secondaries;
            }

            public int getnRetry() {
                return nRetry;
            }

            public void setnRetry(int nRetry) {
                this.nRetry = nRetry;
            }

            public int getnDistroHealthCheckRetry() {
                return nDistroHealthCheckRetry;
            }

            public void setnDistroHealthCheckRetry(int nDistroHealthCheckRetry) {
                this.nDistroHealthCheckRetry = nDistroHealthCheckRetry;
            }

            public int getnNonPriorityRetry() {
                return nNonPriorityRetry;
            }

            public void setnNonPriorityRetry(int nNonPriorityRetry) {
                this.nNonPriorityRetry = nNonPriorityRetry;
            }
        }
    }
}

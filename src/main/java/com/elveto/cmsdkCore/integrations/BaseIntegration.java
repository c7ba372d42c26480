package com.elveto.cmsdkCore.integrations;

import android.content.Context;

/**
 * Base for player integrations; the refresh delay and message ID are shared values for periodic
 * position updates.
 */
public class BaseIntegration {

    //todo: decide - should it be changeable?
    protected static final long REFRESH_DELAY = 500;

    /**
     * Message ID constant for the handler
     * Used for scheduling periodic time updates
     */
    protected static final int REFRESH_TIME_MESSAGE_ID = 100;

    /**
     * Application context
     */
    protected Context context;

    /**
     * Holder to pass the parts of the player configuration to the internal consumption event
     */
    public static class PlayerIntegrationConfiguration {

        /**
         * record-for-read interval in seconds
         */
        int recordForReadIntervalSeconds = 0;

        /**
         * lifetime in days
         */
        int lifeTimeDays = 0;

        public PlayerIntegrationConfiguration() {}

        /**
         * @param recordForReadIntervalSeconds record-for-read interval in seconds
         * @param lifeTimeDays lifetime in days
         */
        public PlayerIntegrationConfiguration(int recordForReadIntervalSeconds, int lifeTimeDays) {
            // Zero values, also used by the no-argument constructor, are passed through unchanged
            // to the consumption event.
            this.recordForReadIntervalSeconds = recordForReadIntervalSeconds;
            this.lifeTimeDays = lifeTimeDays;
        }

        public int getRecordForReadIntervalSeconds() {
            return recordForReadIntervalSeconds;
        }

        public int getLifeTimeDays() {
            return lifeTimeDays;
        }
    }
}

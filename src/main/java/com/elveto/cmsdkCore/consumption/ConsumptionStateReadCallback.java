package com.elveto.cmsdkCore.consumption;

/**
 * Result of a consumption state read, called on the main thread.
 */
public interface ConsumptionStateReadCallback {

    void onConsumptionStateReadSuccess(ConsumptionStateReadHolder holder);

    /**
     * No holder is given on failure, so the caller learns nothing of the cause.
     */
    void onConsumptionStateReadFailure();
}

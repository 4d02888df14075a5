package com.velvovik.mediation.core;

/**
 * A request for the bidding signals of a unit; it ends in completeSignals or reportFailure.
 */
public interface SignalsRequest extends AdRequest {
    String getUnitId();

    long getTimestamp();

    void completeSignals(String signals);
}

/*
 * Common shape of both sides MediationRequest compares: indexed access to units, plus
 * notifications for a win, a loss and each unit's result.
 */
package com.velvovik.internal.mediation;

import com.velvovik.mediation.Mediation;

public interface Waterfall extends Mediation {
    int getUnitCount();
    MediationAdHolder getUnit(int index);

    void onWin(MediationAdHolder win, MediationAdHolder lost);
    void onLoss(MediationAdHolder unit);
    void onUnitResult(MediationAdHolder unit, boolean loaded);

}

package unnamed;

import com.velvovik.internal.mediation.MediationAdHolder;
import com.velvovik.internal.mediation.Waterfall;

public final class UnitFinishedHook {
    /** Unit-finished hook of MediationRequest: tells the attached listener how the unit ended. */
    public static void notifyListener(Object listener, MediationAdHolder unit) {
        if (listener instanceof Waterfall) {
            ((Waterfall) listener).onUnitResult(unit, unit.isReady());
        }
    }
}

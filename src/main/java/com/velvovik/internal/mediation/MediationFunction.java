/*
 * A two-argument function whose behaviour is chosen by type. Type 0 compares two NativeAdLoader
 * values by costPerMille. Type 1 passes a Bundle and a String to Mc.a. Every other type passes a
 * String and a Map to xi.a. Each branch casts its arguments without checking them.
 */
package com.velvovik.internal.mediation;

import android.os.Bundle;

import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.inmobi.media.Mc;
import com.inmobi.media.xi;

import java.util.Map;

import unnamed.BinaryFunction;

public final class MediationFunction implements BinaryFunction {

    public final int type;

    public MediationFunction(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.type) {
            case 0:
                // Orders loaders by cost per mille, highest first
                NativeAdLoader left = (NativeAdLoader) first;
                NativeAdLoader right = (NativeAdLoader) second;
                // A null on either side counts as equal. For example, left 2.0 and right 5.0 give
                // Double.compare(5.0, 2.0) = 1, so the 5.0 loader sorts first.
                return left != null && right != null ? Double.compare(right.costPerMille, left.costPerMille) : 0;
            case 1:
                return Mc.a((Bundle) first, (String) second);
            case 2:
            default:
                return xi.a((String) first, (Map) second);
        }
    }

}

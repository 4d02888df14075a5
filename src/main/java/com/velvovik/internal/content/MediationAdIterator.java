package com.velvovik.internal.content;

import com.velvovik.internal.main.LoaderWeights;
import com.velvovik.internal.mediation.MediationNetworkInfo;

import java.util.Iterator;

import unnamed.MappedMarker;

/**
 * Yields only the networks whose networkId is the given one and that have a positive weight in at
 * least one table. The next match is looked up ahead of time and kept in nextAdapter.
 */
public final class MediationAdIterator
        implements Iterator<MediationNetworkInfo>, MappedMarker {

    public final LoaderWeights loaderWeights;
    public final int networkId;

    public MediationAdIterator(
            LoaderWeights loaderWeights,
            int networkId) {
        this.loaderWeights = loaderWeights;
        this.networkId = networkId;
        // Finds the first match now, so hasNext() is correct before any next().
        advance();
    }

    public MediationNetworkInfo nextAdapter;

    public int index;

    public final void advance() {
        nextAdapter = null;
        // A null loaderWeights gives an empty iteration.
        if (loaderWeights == null) return;

        MediationNetworkInfo[] networks = loaderWeights.networks;
        while (index < networks.length) {
            // index moves past the position before it is checked, so an early return does not
            // revisit it.
            int position = index++;
            MediationNetworkInfo adapter = networks[position];
            if (adapter.network.networkId != networkId) continue;

            // The network is taken when any weight table has a positive weight for it
            for (float[] weights : loaderWeights.weights) {
                // A null table, or one shorter than networks, counts as no weight.
                Float weight = weights == null || position >= weights.length ? null
                        : weights[position];
                if (weight != null && weight > 0f) {
                    nextAdapter = adapter;
                    return;
                }
            }
        }
    }

    @Override
    public boolean hasNext() {
        return nextAdapter != null;
    }

    @Override
    public MediationNetworkInfo next() {
        MediationNetworkInfo result = nextAdapter;
        // Calling next() after the end throws NullPointerException, not NoSuchElementException.
        if (result == null) throw new NullPointerException();
        advance();
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported "
                + "for read-only collection");
    }
}

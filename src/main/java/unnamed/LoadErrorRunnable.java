/*
 * Runs one failover step after a network's load error. It logs the network name and error at level
 * 3, removes that network from the adapter's list for the format when there is an adapter, then
 * asks the loader to load the same format again. The network, adapter, format, error and loader
 * are all fixed at construction, so each instance serves exactly one failure.
 */
package unnamed;

import com.velvovik.internal.content.AbstractAdLoader;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.Logger;

/**
 * Drops a network that failed with code 2 or 6 from the format's list and loads again with the
 * next one.
 */
public final class LoadErrorRunnable implements Runnable {
    public final MediationNetworkInfo network;
    public final MainAdAdapter adapter;
    public final int format;
    public final AdError error;
    public final AbstractAdLoader loader;

    public LoadErrorRunnable(MediationNetworkInfo network, MainAdAdapter adapter, int format, AdError error,
                             AbstractAdLoader loader) {
        this.network = network;
        this.adapter = adapter;
        this.format = format;
        this.error = error;
        this.loader = loader;
    }

    @Override
    public void run() {
        Logger.log(loader, network.getName() + ": continue with the next network after " + error, 3);
        // A null adapter skips the removal, but the reload below still runs.
        if (adapter != null) {
            adapter.calendar.dropNetwork(format, network);
        }
        // The reload comes after the removal, so the next pass sees the list without the failed
        // network.
        loader.loadForFormat(format);
    }
}

/*
 * Gets a native ad's icon on a background thread and then fills in an InMobi native ad mapper with
 * it. doInBackground reads the icon key from the request map and uses the in-memory cache when
 * that key's string form has an entry. On a miss it downloads the icon through a pool owned by the
 * task, waits at most ten seconds, and caches the result. onPostExecute runs on the main thread
 * with the map it gets back. It sets the icon and a placeholder image list on the request's
 * mapper, then reports success, or error code 109, through the mapper's load callback.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiConstants;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiMemoryCache;
import com.google.ads.mediation.inmobi.InMobiUnifiedNativeAdMapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class IconDownloadTask extends AsyncTask {
    public final InMobiMemoryCache memoryCache;
    public final NativeImageRequest adHolder;
    public final long timeoutSeconds;

    public IconDownloadTask(NativeImageRequest adHolder) {
        this.memoryCache = new InMobiMemoryCache();
        this.adHolder = adHolder;
        this.timeoutSeconds = 10L;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        InMobiMemoryCache cache = this.memoryCache;
        HashMap request = (HashMap)params[0];
        ExecutorService executor = Executors.newCachedThreadPool();

        try {
            Drawable icon;
            // The same map value is the cache key, through String.valueOf, and also the address to
            // download, so it must be a URL.
            if (cache.get(String.valueOf(request.get("icon_key"))) != null) {
                icon = cache.get(String.valueOf(request.get("icon_key")));
            } else {
                URL url = (URL)request.get("icon_key");
                icon = (Drawable)executor.submit(new DrawableDownloader(url)).get(this.timeoutSeconds, TimeUnit.SECONDS);
                cache.b(String.valueOf(request.get("icon_key")), icon);
            }

            HashMap result = new HashMap<>();
            result.put("icon_key", icon);
            return result;
        } catch (InterruptedException | ExecutionException | TimeoutException error) {
            error.printStackTrace();
            return null;
        } finally {
            // Each task has its own pool: a download still running after the timeout is cancelled.
            executor.shutdownNow();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        HashMap map = (HashMap)result;
        super.onPostExecute(map);
        NativeImageRequest request = this.adHolder;
        if (map != null) {
            Drawable icon = (Drawable)map.get("icon_key");
            InMobiUnifiedNativeAdMapper mapper = request.mapper;
            mapper.setIcon(new DrawableImage(icon, request.imageUri));
            MediationAdLoadCallback callback = mapper.v;
            ArrayList<NativeAd.Image> images = new ArrayList<>();
            // The image list always holds one transparent ColorDrawable with no URI, and only the
            // icon carries the downloaded drawable.
            images.add(new DrawableImage(new ColorDrawable(0), null));
            mapper.setImages(images);
            // Success needs both a non-null drawable and a non-null callback. The object that
            // onSuccess returns is kept in mapper.w.mediationNativeAdCallback.
            if (icon != null && callback != null) {
                mapper.w.mediationNativeAdCallback = (MediationNativeAdCallback)callback.onSuccess(mapper);
                return;
            }
            AdError error = InMobiConstants.createAdapterError(109, "InMobi SDK failed to download native ad image assets.");
            Log.w(InMobiMediationAdapter.TAG, error.toString());
            callback.onFailure(error);
            return;
        }
        AdError error = InMobiConstants.createAdapterError(109, "InMobi SDK failed to download native ad image assets.");
        Log.w(InMobiMediationAdapter.TAG, error.toString());
        request.mapper.v.onFailure(error);
    }
}

/*
 * Holds the arguments of one media load event (event time, load info, media load data, the
 * IOException and the canceled flag) so they can be handed to a listener later. Each of its two
 * callback methods casts the stored fields to the types of one package family, either the zmaticoo
 * exo classes or the yads classes. It then forwards them, together with the listener, to that
 * family's static handler.
 */
package unnamed;

import java.io.IOException;

import yads.cu3;
import yads.r04;
import yads.tt3;

public final class LoadEventHandler implements tt3, com.zmaticoo.sdk.video.exo.util.m {
    public final Object eventTime;
    public final Object loadEventInfo;
    public final Object mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;

    public LoadEventHandler(Object eventTime, Object loadEventInfo, Object mediaLoadData, IOException error, boolean wasCanceled) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public void a(Object listener) {
        com.zmaticoo.sdk.video.exo.analytics.d.a(
                (com.zmaticoo.sdk.video.exo.analytics.a) this.eventTime,
                (com.zmaticoo.sdk.video.exo.source.j) this.loadEventInfo,
                (com.zmaticoo.sdk.video.exo.source.o) this.mediaLoadData,
                this.error,
                this.wasCanceled,
                (com.zmaticoo.sdk.video.exo.analytics.b) listener);
    }

    @Override
    public void invoke(Object listener) {
        yads.cj0.a((yads.ne) this.eventTime, (cu3) this.loadEventInfo, (r04) this.mediaLoadData, this.error, this.wasCanceled, (yads.pe) listener);
    }
}

package unnamed;

import okhttp3.Request;

/** The HTTP request of one bid, sent to the exchange. */
public final class BidRequest extends Request.Builder {
}

package unnamed;

public final class BidRequest {
}

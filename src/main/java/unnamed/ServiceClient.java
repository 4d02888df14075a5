package unnamed;

/**
 * A client of the consent service, handed to it by TaskRunner 19.
 */
public final class ServiceClient {
}

/*
 * A callback given the consent status when the consent flow is dismissed.
 */
package unnamed;

public interface ConsentDismissListener {
    void onConsentFlowDismissed(int status);
}

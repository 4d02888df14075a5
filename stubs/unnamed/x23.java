// Stand-in for an obfuscated Google Play in-app-install (HSDP) overlay: its accepted state and error listener.
package unnamed;

import android.os.Bundle;

public class x23 {
    public interface Listener {
        void onError(Bundle extras);
    }

    public Listener b;
    public int state;

    public boolean a(int s) {
        return s == state;
    }
}

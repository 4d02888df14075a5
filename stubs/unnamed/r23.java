// Stand-in for an obfuscated Google Play in-app-install (HSDP) client: its overlays by target package.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class r23 {
    public final Map c = new HashMap();
}

// Stand-in for an obfuscated Google Play in-app-install (HSDP) internal that HttpRequestTask's overlay modes name; nothing constructs those modes.
package unnamed;

public class i23 {
    public Object d;
}

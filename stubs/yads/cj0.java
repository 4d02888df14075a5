// Stand-in for an obfuscated Yandex Mobile Ads internal; only unposted dispatcher cases name it.
package yads;

public class cj0 {
    public void d() {
    }
}

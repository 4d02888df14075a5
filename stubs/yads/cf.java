// Stand-in for an obfuscated Yandex Mobile Ads internal; only unposted dispatcher cases name it.
package yads;

public class cf {
    public static void a(Object target) {
    }
}

// Stand-in for an obfuscated Yandex Mobile Ads internal; only unposted dispatcher cases name it.
package yads;

public class c66 {
    public static void a(c66 c66) {
    }
}

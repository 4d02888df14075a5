// Stand-in for an obfuscated AppLovin SDK internal; only WindowInsetsListener's default kind names it.
package com.applovin.impl.sdk;

public class l {
}

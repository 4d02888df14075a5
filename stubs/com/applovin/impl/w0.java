// Stand-in for an obfuscated AppLovin SDK internal; only an unposted CallbackRunnable case names it.
package com.applovin.impl;

public class w0 {
}

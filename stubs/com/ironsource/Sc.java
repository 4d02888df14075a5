// Stand-in for an obfuscated IronSource LevelPlay internal type, named by unposted dispatcher cases only.
package com.ironsource;

public class Sc {
}

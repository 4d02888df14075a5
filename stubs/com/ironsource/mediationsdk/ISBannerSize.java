// Stand-in for IronSource LevelPlay's ISBannerSize: a banner size by its description ("BANNER",
// "RECTANGLE", "SMART", ...).
package com.ironsource.mediationsdk;

public class ISBannerSize {
    private final String description;

    public ISBannerSize(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

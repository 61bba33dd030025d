// Stand-in for com.facebook.ads.AdSettings (Facebook Audience Network).
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        // No ads are served here, test device or not.
    }
}

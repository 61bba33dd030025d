// Stand-in for com.facebook.ads.AdView (Facebook Audience Network): there is no ad network here,
// so loadAd loads nothing and the view stays an empty frame with nothing to click.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
        // Nothing was loaded, so nothing is held.
    }
}

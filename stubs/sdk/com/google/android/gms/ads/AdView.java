// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads): there is no ad network here,
// so loadAd loads nothing and the view stays an empty frame with nothing to click.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No check here; Google's AdView throws if the size or unit id is unset.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
        // Nothing was loaded, so nothing is held.
    }
}

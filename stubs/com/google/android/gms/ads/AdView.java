/* Stand-in for the Google Mobile Ads SDK (not served to this build): shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that never shows anything. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts GONE; the SDK's AdView stays visible to show banners.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }
}

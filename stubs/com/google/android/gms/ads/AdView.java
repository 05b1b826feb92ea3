package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt here: it shows nothing and loads
 * nothing. It keeps the ad unit that the layout gives it in ads:adUnitId.
 */
public class AdView extends View {
    private final String adUnitId;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only adUnitId, while the library's AdView also takes its banner size from
        // ads:adSize.
        adUnitId = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adUnitId");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Loads the banner for the request: the stand-in has no ad to load. */
    public void loadAd(AdRequest request) {
    }
}

package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's start-up class: there is no service to start. */
public class MobileAds {
    /** Starts the ad service for the app id. */
    public static void initialize(Context context, String appId) {
    }
}

package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's start-up class, called by its shrunk name: there is no service to start. */
public class k {
    /** Starts the ad service for the app id. */
    public static void a(Context context, String appId) {
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request builder, called by its shrunk name. The stand-in's request
 * carries nothing, so the builder is its own request.
 */
public class f {
    /** Builds the request. */
    public f a() {
        return this;
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: there is no ad service here, so a request carries
 * nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    /** Stand-in for the request builder. */
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Holds the activity and calls its next() once per onShake(); ShakeListener calls it only for the
 * first strong peak of each shake.
 */
package com.priraren.bingo75;

/** What a shake does: draws the next number, as the Next button does. */
class SensorCallback {
    private final MainActivity activity;

    SensorCallback(MainActivity activity) {
        this.activity = activity;
    }

    void onShake() {
        activity.next();
    }
}

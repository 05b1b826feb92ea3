/*
 * Forwards every click to the activity's speakNumber(); per the tests, that says the number, then
 * its digits when it has two and doesn't end in 0.
 */
package com.priraren.bingo75;

import android.view.View;

/** The Play button: calls the activity's speakNumber(). */
class PlayListener implements View.OnClickListener {
    private final MainActivity activity;

    PlayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.speakNumber();
    }
}

/*
 * Forwards every click to the activity's previous(), which per the tests steps back one draw but
 * never before the first.
 */
package com.priraren.bingo75;

import android.view.View;

/** The Prev button: calls the activity's previous(). */
class PrevListener implements View.OnClickListener {
    private final MainActivity activity;

    PrevListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.previous();
    }
}

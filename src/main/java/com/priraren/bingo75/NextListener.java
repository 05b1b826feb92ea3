/*
 * Forwards every click to the activity's next(); the clicked view is ignored, so one instance
 * could serve several views.
 */
package com.priraren.bingo75;

import android.view.View;

/** The Next button: calls the activity's next(). */
class NextListener implements View.OnClickListener {
    private final MainActivity activity;

    NextListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.next();
    }
}

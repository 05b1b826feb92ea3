/*
 * Dismisses whichever dialog reported the click, for any button; it keeps no reference to the
 * activity passed to its constructor.
 */
package com.priraren.bingo75;

import android.content.DialogInterface;

/** The button of the image dialog that every twelfth info tap shows: closes that dialog. */
class SircilyDialogListener implements DialogInterface.OnClickListener {
    SircilyDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Holds one short value fixed at construction and returns it as plain decimal text, with no
 * leading zero for one-digit numbers.
 */
package com.priraren.bingo75;

import android.content.Context;

/** One of the 75 numbers of the game. */
class NumberCard {
    private final short value;

    NumberCard(Context context, short value) {
        this.value = value;
    }

    /** The number as text, as the activity shows it: "7", "75". */
    String getValue() {
        return Short.toString(value);
    }
}

/*
 * Builds MainActivity through its full start-up lifecycle under Robolectric, then completes speech
 * start-up by invoking the stored init listener with SUCCESS. It prints the column letter, the
 * drawn number, each button's label and enabled state, the latest toast and the texts given to the
 * engine. It asserts nothing, so it only shows what the first screen holds.
 */
package com.priraren.bingo75;

import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: mvn -B test -Dtest=Launch. Builds the activity under Robolectric, plays the speech
 * engine's part, and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest TextToSpeech built is read through its shadow, which keeps the init listener
        // and every text passed to speak.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        System.out.println("Letter: " + ((TextView) activity.findViewById(R.id.testo)).getText());
        System.out.println("Number: " + ((TextView) activity.findViewById(R.id.estratto)).getText());
        // Prev, Play and Next are printed in that order, each read as a TextView only for its
        // label and enabled state.
        for (int id : new int[] {R.id.Prev, R.id.Play, R.id.Next}) {
            TextView button = activity.findViewById(id);
            System.out.println(button.getText() + (button.isEnabled() ? ": enabled" : ": disabled"));
        }
        // Prints null if no toast was shown; by the tests, a normal start shows "Auguri!".
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Spoken: " + tts.getSpokenTextList());
    }
}

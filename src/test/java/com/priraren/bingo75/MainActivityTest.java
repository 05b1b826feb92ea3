/*
 * Drives MainActivity under Robolectric through its buttons, options menu, dialogs, back key,
 * accelerometer and orientation changes. It checks drawn numbers, spoken texts, toasts and started
 * intents against the game's rules. Each test first calls start(), which builds and resumes the
 * activity and then delivers the speech engine's init result by hand, so speech-dependent state
 * exists only after it. The helpers read the number and letter views and the activity's
 * package-visible currentIndex directly, so the tests must stay in this package.
 */
package com.priraren.bingo75;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tests can drive later lifecycle steps, such as pause, stop or a configuration
     * change, on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Builds the activity as the app starts and plays the speech engine's onInit. */
    private void start(int ttsStatus) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The engine's result arrives only here; with ERROR the tests expect Play disabled and
        // nothing spoken.
        tts().getOnInitListener().onInit(ttsStatus);
    }

    private ShadowTextToSpeech tts() {
        // Looks up the newest engine instance on each call instead of storing one.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private String shown() {
        return ((TextView) activity.findViewById(R.id.estratto)).getText().toString();
    }

    private String letter() {
        return ((TextView) activity.findViewById(R.id.testo)).getText().toString();
    }

    private void menu(int id) {
        // A fresh menu each time, filled by the activity's own onCreateOptionsMenu, so findItem
        // sees the activity's ids; the assert fails if the activity doesn't handle the item.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
    }

    private static String column(int number) {
        // Maps 1 to 15 to B, 16 to 30 to I, and so on; for 47, (47 - 1) / 15 = 3 gives G.
        return String.valueOf("BINGO".charAt((number - 1) / 15));
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling the main looper the button's listener hasn't run yet, so an intent or
        // finish() wouldn't be visible to the next assert.
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted() {
        // Consumes the intent: each call returns the next activity started, or null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registers a package with the shadow package manager so the activity's installed-app checks
     * see it; the tests call it before start().
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // Start

    @Test
    public void startShowsTheFirstDraw() {
        start(TextToSpeech.SUCCESS);
        int number = Integer.parseInt(shown());
        assertTrue(number >= 1 && number <= 75);
        assertEquals(column(number), letter());
        assertFalse(button(R.id.Prev).isEnabled());
        assertTrue(button(R.id.Next).isEnabled());
        assertEquals(shown(), tts().getSpokenTextList().get(0));
        // By the tests, "Auguri!" is the toast of a new game and "Chi ha vinto?" the one after the
        // last draw.
        assertEquals("Auguri!", ShadowToast.getTextOfLatestToast());
        // The number's layout is tilted by 2 degrees; the third argument is the float tolerance.
        assertEquals(2f, activity.findViewById(R.id.LayoutEstratto).getRotation(), 0f);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenIsKeptBrightOnlyInFront() {
        start(TextToSpeech.SUCCESS);
        // The wake lock is held while the activity is resumed and released by onPause.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    // Drawing

    /** Draws the rest of the game with the Next button: the numbers shown, the first one included. */
    private List<String> drawAll() {
        // List.of gives an immutable list, so it is copied into an ArrayList that can grow.
        List<String> game = new ArrayList<>(List.of(shown()));
        // currentIndex is 0 at the first draw and 74 at the last, so this clicks 74 - currentIndex
        // times; from a fresh start the list ends with 75 entries.
        for (int i = activity.currentIndex; i < 74; i++) {
            button(R.id.Next).performClick();
            game.add(shown());
            assertEquals(column(Integer.parseInt(shown())), letter());
        }
        return game;
    }

    @Test
    public void nextDrawsEachNumberOnceThenStops() {
        start(TextToSpeech.SUCCESS);
        List<String> game = drawAll();
        // 75 distinct values in 75 draws means no number came up twice.
        assertEquals(75, new HashSet<>(game).size());
        assertFalse(button(R.id.Next).isEnabled());
        assertEquals("Chi ha vinto?", ShadowToast.getTextOfLatestToast());
        // performClick and the menu reach next() even at the end, so this checks that next()
        // itself stops after the last draw.
        menu(R.id.menu_next);
        assertEquals(game.get(74), shown());
        menu(R.id.menu_prev);
        assertEquals(game.get(73), shown());
        assertTrue(button(R.id.Next).isEnabled());
    }

    @Test
    public void prevStepsBackButNeverBelowTheFirstDraw() {
        start(TextToSpeech.SUCCESS);
        String first = shown();
        button(R.id.Next).performClick();
        assertTrue(button(R.id.Prev).isEnabled());
        button(R.id.Prev).performClick();
        assertEquals(first, shown());
        assertEquals(column(Integer.parseInt(first)), letter());
        assertFalse(button(R.id.Prev).isEnabled());
        // performClick runs the listener even on a disabled button, so this checks that previous()
        // itself refuses to go below index 0.
        button(R.id.Prev).performClick();
        assertEquals(first, shown());
    }

    @Test
    public void menuNextAndPrevEachDoTheirOwnJob() {
        start(TextToSpeech.SUCCESS);
        String first = shown();
        menu(R.id.menu_next);
        String second = shown();
        assertEquals(1, activity.currentIndex);
        menu(R.id.menu_next);
        menu(R.id.menu_prev);
        assertEquals(second, shown());
        assertEquals(1, activity.currentIndex);
        menu(R.id.menu_prev);
        assertEquals(first, shown());
        assertTrue(button(R.id.Next).isEnabled());
        assertTrue(nextStarted() == null && ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    /** Shows the number n, stepping forward through the game and back again as needed. */
    private List<String> playOn(String n) {
        // Steps forward until n shows or the game ends; if n was drawn earlier, the second loop
        // walks back to it, and since every number is drawn, one loop finds it.
        while (!shown().equals(n) && button(R.id.Next).isEnabled())
            button(R.id.Next).performClick();
        while (!shown().equals(n))
            button(R.id.Prev).performClick();
        // Next clicks may speak too, so only the texts added by this Play click are returned.
        int before = tts().getSpokenTextList().size();
        button(R.id.Play).performClick();
        List<String> spoken = tts().getSpokenTextList();
        return new ArrayList<>(spoken.subList(before, spoken.size()));
    }

    @Test
    public void playSaysTheNumberAndTheDigitsOfATwoDigitOne() {
        start(TextToSpeech.SUCCESS);
        // The order is shuffled, so playOn walks forward or back to each number; 20, 10 and 7 show
        // that the digits are only added for two-digit numbers not ending in 0.
        assertEquals(List.of("47", "4", "7"), playOn("47"));
        assertEquals(List.of("11", "1", "1"), playOn("11"));
        assertEquals(List.of("20"), playOn("20"));
        assertEquals(List.of("10"), playOn("10"));
        assertEquals(List.of("7"), playOn("7"));
    }

    @Test
    public void newGameReshufflesAndDrawsTheFirstNumber() {
        start(TextToSpeech.SUCCESS);
        List<String> game = drawAll();
        Toast oldToast = ShadowToast.getLatestToast();
        menu(R.id.reset);
        // A new game cancels the previous toast before showing its own.
        assertTrue(shadowOf(oldToast).isCancelled());
        assertEquals("Auguri!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.currentIndex);
        assertFalse(button(R.id.Prev).isEnabled());
        assertTrue(button(R.id.Next).isEnabled());
        // Two shuffles of 75 numbers match with chance 1 in 75!, so this check practically never
        // fails by luck.
        assertFalse(game.equals(drawAll()));
    }

    // Dialogs

    @Test
    public void speechSettingsOpenTheSystemScreen() {
        start(TextToSpeech.SUCCESS);
        menu(R.id.impostazioni);
        // Only the action string is checked, not any package or class.
        assertEquals("com.android.settings.TTS_SETTINGS", nextStarted().getAction());
    }

    @Test
    public void infoShowsVersionAndOpensTheStore() {
        start(TextToSpeech.SUCCESS);
        menu(R.id.action_info);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bingo 75", shadowOf(info).getTitle());
        assertEquals("version: 1.0\n\npowered by John Doe.", shadowOf(info).getMessage());
        // The URIs show that the positive button runs the rate link and the neutral button the
        // publisher link.
        click(info, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.priraren.bingo75", nextStarted().getDataString());
        menu(R.id.action_info);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://search?q=pub:John Doe", nextStarted().getDataString());
    }

    @Test
    public void storesAreAmazonsOnAnAmazonDeviceWithoutGooglePlay() {
        install("com.amazon.venezia");
        start(TextToSpeech.SUCCESS);
        menu(R.id.action_info);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("amzn://apps/android?p=com.priraren.bingo75", nextStarted().getDataString());
        menu(R.id.action_info);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("amzn://apps/android?showAll=1&p=com.priraren.bingo75", nextStarted().getDataString());
    }

    @Test
    public void twelfthInfoTapVibratesAndShowsTheImage() {
        start(TextToSpeech.SUCCESS);
        // The first eleven taps show the ordinary info dialog, and the tap count lasts across
        // dialogs.
        for (int i = 0; i < 11; i++)
            menu(R.id.action_info);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertFalse(vibrator.isVibrating());
        menu(R.id.action_info);
        assertTrue(vibrator.isVibrating());
        AlertDialog image = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(image).getView() instanceof ImageView);
        click(image, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(image.isShowing());
        // The tap after the image shows the info dialog again, so tap 13 is ordinary.
        menu(R.id.action_info);
        assertEquals("Bingo 75", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void backAsksBeforeClosing() {
        start(TextToSpeech.SUCCESS);
        activity.onBackPressed();
        // The negative answer leaves the activity running; only the positive one finishes it.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSpeechWithoutEngineOffersItsStorePage() {
        // With ERROR a number is still drawn and its letter set, but Play is disabled, its label
        // becomes the app name, and nothing is spoken.
        start(TextToSpeech.ERROR);
        assertFalse(button(R.id.Play).isEnabled());
        assertEquals("Bingo 75", button(R.id.Play).getText().toString());
        assertTrue(tts().getSpokenTextList().isEmpty());
        assertEquals(column(Integer.parseInt(shown())), letter());
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No speech engine", shadowOf(missing).getTitle());
        click(missing, AlertDialog.BUTTON_POSITIVE);
        // With no engine package installed the dialog appears, and its button opens the engine's
        // store page.
        assertEquals("market://details?id=com.google.android.tts", nextStarted().getDataString());
    }

    @Test
    public void noSpeechWithEngineInstalledToasts() {
        // Once the engine's package is installed, an ERROR result shows a toast instead of the
        // install dialog.
        install("com.google.android.tts");
        start(TextToSpeech.ERROR);
        assertTrue(ShadowToast.showedToast("Speech engine error"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(button(R.id.Play).isEnabled());
    }

    // Shake

    @Test
    public void aShakeDrawsOneNumberAndStopsWithTheActivity() {
        // The accelerometer is added to the shadow manager before start() so that it exists when
        // the activity looks it up.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start(TextToSpeech.SUCCESS);
        // At 0 s a resting 1 g reading is dropped; at 1.0 s a reading of about 3.2 g starts a
        // shake; at 1.2 s a peak only 0.2 s later, within the 0.5 s gap, is the same shake.
        float[][] values = {{0, 0, 9.81f}, {30, 0, 9.81f}, {0, 30, 9.81f}};
        long[] times = {0, 1_000_000_000L, 1_200_000_000L};
        for (int i = 0; i < 3; i++)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(values[i]).setTimestamp(times[i]).build());
        // Exactly one draw took place, so the index went from 0 to 1.
        assertEquals(1, activity.currentIndex);
        // After pause and stop the listener must be gone: a strong reading 3.8 s after the last
        // peak would otherwise count as a new shake.
        controller.pause().stop();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(values[1]).setTimestamp(5_000_000_000L).build());
        assertEquals(1, activity.currentIndex);
    }

    // Landscape board

    private int cellColor(int number) {
        // Cells are found by id name N01 to N75; number 7 gives N07.
        int id = activity.getResources().getIdentifier(String.format("N%02d", number), "id", activity.getPackageName());
        // The cast requires each cell's background to be a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * One colour per column B, I, N, G, O in order, indexed by (n - 1) / 15.
     */
    private static final int[] COLUMN_COLORS = {0xFFFF4444, 0xFFFFBB33, 0xFF99CC00, 0xFF33B5E5, 0xFFAA66CC};

    /** Every drawn number's cell has its column's colour, every other cell is white. */
    private void assertBoard(Set<Integer> drawn) {
        for (int n = 1; n <= 75; n++)
            assertEquals("cell " + n, drawn.contains(n) ? COLUMN_COLORS[(n - 1) / 15] : 0xFFFFFFFF, cellColor(n));
    }

    @Test
    public void rotationShowsTheBoardWithTheDrawnNumbers() {
        start(TextToSpeech.SUCCESS);
        Set<Integer> drawn = new HashSet<>();
        drawn.add(Integer.parseInt(shown()));
        for (int i = 0; i < 4; i++) {
            button(R.id.Next).performClick();
            drawn.add(Integer.parseInt(shown()));
        }
        String current = shown();
        // Adding the land qualifier and delivering the configuration change rebuilds the screen
        // with the board, and the shown number must carry over.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(current, shown());
        assertBoard(drawn);
        // In landscape, Prev clears the cell of the number it steps back from.
        button(R.id.Prev).performClick();
        drawn.remove(Integer.parseInt(current));
        assertBoard(drawn);
        // A new game clears every cell except the one for the new first draw.
        menu(R.id.reset);
        current = shown();
        assertBoard(Set.of(Integer.parseInt(current)));
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Back in portrait there is no board view, so findViewById returns null.
        assertEquals(null, activity.findViewById(R.id.Tabellone));
        assertEquals(current, shown());
    }

    @Test
    @Config(qualifiers = "land")
    public void startedInLandscapeTheBoardShowsFromTheFirstDraw() {
        start(TextToSpeech.SUCCESS);
        assertBoard(Set.of(Integer.parseInt(shown())));
        button(R.id.Next).performClick();
        // Next colours the new number's cell straight away.
        assertEquals(COLUMN_COLORS[(Integer.parseInt(shown()) - 1) / 15], cellColor(Integer.parseInt(shown())));
    }
}

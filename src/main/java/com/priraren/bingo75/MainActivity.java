/*
 * Runs a 75-ball bingo caller. onCreate builds 75 NumberCard objects holding 1 to 75, shuffles
 * them and creates a TextToSpeech engine whose onInit callback calls startGame, which inflates the
 * layout, wires the buttons and draws the first ball. The shuffled list is the draw order and
 * currentIndex is how far into it the game has gone. previous and next only move that index;
 * updateDisplay then redraws the number, column letter and tilt, plus the coloured board in
 * landscape, and speaks the value. Lifecycle methods hold a screen wake lock while resumed, and
 * register the shake listener on resume and drop it on stop.
 */
package com.priraren.bingo75;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own TextToSpeech init listener, so the game does not start until the engine
 * reports its status through onInit.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    boolean amazonStoreOnly = false;
	private final static int TTSOK = TextToSpeech.SUCCESS;
	static final String ttsEnginePackage = "com.google.android.tts";
	/**
	 * Starts at success and is overwritten by the status onInit receives; startGame reads it to
	 * decide whether speech is available.
	 */
	private int ttsResult = TTSOK;
	private TextToSpeech TTSObj;
    /**
     * Index into numbers of the ball now shown; -1 means nothing has been drawn yet, and 74 is the
     * last of the 75 balls.
     */
    short currentIndex = -1;
	/**
	 * Makes startGame run its setup only once, and tells setupViews whether a current number
	 * exists to restore.
	 */
	private boolean firstRun = true;
	/**
	 * Set once in startGame from the TTS init result; when false, speakNumber skips speech but
	 * still refreshes the board in landscape.
	 */
	private boolean speakable;
	/**
	 * Counts info menu taps; showInfoDialog returns it to zero on the twelfth.
	 */
	private byte infoTaps = 0;
	boolean fullVersion = true;
	/**
	 * True when the screen is wider than it is tall; only then is the board of all 75 cells
	 * coloured.
	 */
	private boolean landscape;
	private SensorManager sensorManager;
	private ShakeListener shakeListener;
	/**
	 * Draw order for the whole game: 75 cards, one per value 1 to 75, shuffled in onCreate and
	 * again by reset.
	 */
	private List<NumberCard> numbers;

    private TextView letterView,extractView;
    private LinearLayout extractLayout;
    private Context context;
    private Toast toast;
    private Button prevButton,playButton,nextButton;
    private PowerManager.WakeLock wakeLock;
    /**
     * True only when the manufacturer is "amazon" (any case) and the model is "Kindle Fire"
     * exactly or starts with "KF".
     */
    private boolean isAmazonDevice(){
        return (Build.MANUFACTURER.equalsIgnoreCase("amazon") && (Build.MODEL.equalsIgnoreCase("Kindle Fire")||Build.MODEL.startsWith("KF")));
    }
	/**
	 * Returns whether the package manager knows the given package name, treating a
	 * NameNotFoundException as not installed.
	 */
	private boolean packageInstalled(final String packageName)
	{
		final PackageManager pm = getPackageManager();
		try
		{
			pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
		return true;
	}
	private void showInfoDialog()
	{
		// The counter grows on every call, so eleven taps show the version dialog and the twelfth
		// shows the image dialog instead.
		infoTaps++;
		if(infoTaps==12)
		{
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(120);
			ImageView view = new ImageView(this);
			view.setImageResource(R.drawable.sircily);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setView(view).setNegativeButton(getString(R.string.sircily),new SircilyDialogListener(this));
			builder.create().show();
			// Reset here so the next tap starts a fresh count of twelve.
			infoTaps=0;
		}
		else
		{
			String versionName;
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				// Fallback label shown when the app's own package info cannot be read.
				versionName = "GR";
			}
			String message = getString(R.string.version)+ ": " + versionName + "\n\n" + getString(R.string.powered) + " John Doe.";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name)).setMessage(message)
					.setInverseBackgroundForced(true)
					.setCancelable(true)
					.setIcon(R.mipmap.ic_launcher)
					.setPositiveButton(getString(R.string.rateIt),new RateListener(this))
					.setNeutralButton(getString(R.string.myApps),new MyAppsListener(this))
					.setNegativeButton(android.R.string.ok,null);
			builder.create().show();
		}
	}
	/**
	 * Uses Display.getSize on API 13 and above and the older getHeight call below it;
	 * onConfigurationChanged compares this to the width.
	 */
	private int getScreenHeight() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        }else {
            height = display.getHeight();
        }
        return height;
    }
    /**
     * Same version split as getScreenHeight, returning the x size.
     */
    private int getScreenWidth() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        final int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        }else {
            width = display.getWidth();
        }
        return width;
    }
    // Loads the banner only if the layout carries the expected ad unit; otherwise closes the activity
    private void loadAds(){
        AdView adView = (AdView) findViewById(R.id.adView);
        if (adView != null) {
            if ("ca-app-pub-0000000000000000/0000000000".equals(adView.getAdUnitId())) {
                adView.loadAd(new AdRequest.Builder().build());
            } else
                finish();
        }
    }
	/**
	 * Reads the current card's value as an int. Below Lollipop the older speak/playSilence calls
	 * are used, otherwise the overloads that take an utterance id.
	 */
	final void speakNumber(){
		if (speakable) {
			int ext = Integer.parseInt(numbers.get(currentIndex).getValue());
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				// QUEUE_FLUSH drops anything still being read for the previous ball, and the
				// following QUEUE_ADD calls chain after it.
				TTSObj.speak(Integer.toString(ext), TextToSpeech.QUEUE_FLUSH, null);
				// Numbers above 10 that are not multiples of ten are also read digit by digit. For
				// 47 the queue becomes "47", 80 ms pause, "4", 10 ms pause, "7"; for 11 it is
				// "11", "1", "1"; 10, 20 or 7 are read once.
				if (ext > 10&&ext%10!=0) {
					int tens = ext / 10;
					int units = ext - tens * 10;
					TTSObj.playSilence(80, TextToSpeech.QUEUE_ADD, null);
					TTSObj.speak(Integer.toString(tens), TextToSpeech.QUEUE_ADD, null);
					TTSObj.playSilence(10, TextToSpeech.QUEUE_ADD, null);
					TTSObj.speak(Integer.toString(units), TextToSpeech.QUEUE_ADD, null);
				}
			}
			else
			{
				TTSObj.speak(Integer.toString(ext), TextToSpeech.QUEUE_FLUSH,null,"");
				if (ext > 10&&ext%10!=0) {
					int tens = ext / 10;
					int units = ext - tens * 10;
					TTSObj.playSilentUtterance(80, TextToSpeech.QUEUE_ADD,"");
					TTSObj.speak(Integer.toString(tens), TextToSpeech.QUEUE_ADD, null,"");
					TTSObj.playSilentUtterance(10, TextToSpeech.QUEUE_ADD,"");
					TTSObj.speak(Integer.toString(units), TextToSpeech.QUEUE_ADD, null,"");
				}
			}
		}
        // Runs whether or not speech is on, so the landscape board is recoloured on every move.
        if(landscape) {
            markDrawn();
        }
	}
	/**
	 * At index 1 going back to 0, prev is disabled because no earlier ball exists; next is always
	 * re-enabled because stepping back leaves a later ball.
	 */
	final void previous(){
		if(currentIndex>0)
		{
			currentIndex--;
			nextButton.setEnabled(true);
			if(currentIndex<1)
				prevButton.setEnabled(false);
			updateDisplay();
		}
	}
	/**
	 * Stops at 74, the last index of the 75 cards; reaching it disables next and shows a long
	 * toast.
	 */
	final void next(){
		if(currentIndex<74)
		{
			currentIndex++;
			if(currentIndex>0)
				prevButton.setEnabled(true);
			if(currentIndex==74)
			{
				nextButton.setEnabled(false);
				// Cancels the toast still on screen before replacing it; this relies on toast
				// having been created earlier, which startGame and reset do before they call next.
				toast.cancel();
				toast=Toast.makeText(context, getString(R.string.ChiVinto) + "?", Toast.LENGTH_LONG);
				toast.show();
			}
			updateDisplay();
		}
	}
	/**
	 * Order matters: text and tilt first, then letter and colour, then speech, which in landscape
	 * also recolours the board.
	 */
	private void updateDisplay()
	{
		// extractView stays null if setupViews could not find it, so the number text and tilt are
		// skipped but the letter and speech still run.
		if(extractView!=null) {
			extractView.setText(numbers.get(currentIndex).getValue());
			updateRotation();
		}
		updateLetter();
		speakNumber();
	}
	/**
	 * Alternates the number panel by 2 degrees one way on even indexes and the other way on odd
	 * ones, so each new draw visibly moves; View.setRotation needs API 11.
	 */
	private void updateRotation(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            if(extractLayout!=null) {
                if (currentIndex % 2 == 0)
                    extractLayout.setRotation(2);
                else
                    extractLayout.setRotation(-2);
            }
	}
	/**
	 * Reshuffles the same 75 cards and sets the index back to -1 so next() lands on 0 and draws
	 * the first ball of a new game.
	 */
	private void reset() {
		prevButton.setEnabled(false);
		nextButton.setEnabled(true);
		Collections.shuffle(numbers);
		currentIndex = -1;
		toast=Toast.makeText(context,getString(R.string.Auguri) + "!", Toast.LENGTH_LONG);
		toast.show();
		// In landscape next() already recolours the board through speakNumber; the layout is then
		// reinflated and setupViews and markDrawn run again so the new views show only the single
		// ball drawn.
		next();
		if(landscape)
		{
			setContentView(R.layout.activity_main);
			setupViews();
			markDrawn();
		}

	}
	/**
	 * API 14 and above opens the TTS settings by action; older versions target the settings
	 * component directly. Security or not-found errors are swallowed, so on devices without that
	 * screen the menu item does nothing.
	 */
	private void openTtsSettings()
	{
		Intent intentTTS = new Intent();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			intentTTS.setAction("com.android.settings.TTS_SETTINGS");
			intentTTS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else
		{
			ComponentName cn = new ComponentName("com.android.settings","com.android.settings.TextToSpeechSettings");
			intentTTS.addCategory("android.intent.category.LAUNCHER");
			intentTTS.setComponent(cn);
			intentTTS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {startActivity(intentTTS);}catch(SecurityException se){}catch (ActivityNotFoundException e1){}
	}
	/**
	 * Must run after each setContentView, because it rebinds every view field and click listener
	 * to the newly inflated layout.
	 */
	private void setupViews()
	{
		try {
			extractLayout = (LinearLayout) findViewById(R.id.LayoutEstratto);
			letterView = (TextView) findViewById(R.id.testo);
			extractView = (TextView) findViewById(R.id.estratto);
			try
			{
				// Loads the bundled font; if the asset cannot be read the error is logged and the
				// default typeface stays.
				Typeface font = Typeface.createFromAsset(getAssets(), "trebucbd.ttf");
				if(font!=null)
				{
					letterView.setTypeface(font);
					extractView.setTypeface(font);
				}
			}
			catch(Exception fnfExc){fnfExc.printStackTrace();}
			// After the first run (for example after a rotation) the current number and letter are
			// put back into the fresh views; on the first run currentIndex is still -1 so this is
			// skipped.
			if (!firstRun) {
				extractView.setText(numbers.get(currentIndex).getValue());
				updateLetter();
			}
			prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new PrevListener(this));
			playButton = (Button)findViewById(R.id.Play);
			playButton.setOnClickListener(new PlayListener(this));
			nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new NextListener(this));
			// Button states are derived only from currentIndex: prev is off at index 0 or before,
			// next is off at 74.
			if(currentIndex<1)
				prevButton.setEnabled(false);
			else
			{
				prevButton.setEnabled(true);
				if(currentIndex==74)
					nextButton.setEnabled(false);
			}
		}
		catch(Exception e){e.printStackTrace();}

	}
	/**
	 * Maps the value to its bingo column by 15s: 1 to 15 B, 16 to 30 I, 31 to 45 N, 46 to 60 G, 61
	 * to 75 O. For 30, ext < 31 is the first test that holds, so it gets I.
	 */
	private void updateLetter()
	{
		if(extractLayout!=null&&letterView!=null) {
			int ext = Integer.parseInt(numbers.get(currentIndex).getValue());
			if (ext < 16) {
				extractLayout.setBackgroundResource(R.drawable.b);
				letterView.setText("B");
			} else if (ext < 31) {
				extractLayout.setBackgroundResource(R.drawable.i);
				letterView.setText("I");
			} else if (ext < 46) {
				extractLayout.setBackgroundResource(R.drawable.n);
				letterView.setText("N");
			} else if (ext < 61) {
				extractLayout.setBackgroundResource(R.drawable.g);
				letterView.setText("G");
			} else {
				extractLayout.setBackgroundResource(R.drawable.o);
				letterView.setText("O");
			}
		}
	}
	/**
	 * Walks all 75 cards and paints each value's board cell white; card values fit in a byte
	 * because they never exceed 75.
	 */
	private void resetCellColors()
	{
		TextView cellN;
		byte d=0;
		try{
			for (int e = 0; e < 75; e++) {
				d = Byte.parseByte(numbers.get(e).getValue());
				
				switch (d) {
				case 1:
					cellN = (TextView) findViewById(R.id.N01);
					break;
				case 2:
					cellN = (TextView) findViewById(R.id.N02);
					break;
				case 3:
					cellN = (TextView) findViewById(R.id.N03);
					break;
				case 4:
					cellN = (TextView) findViewById(R.id.N04);
					break;
				case 5:
					cellN = (TextView) findViewById(R.id.N05);
					break;
				case 6:
					cellN = (TextView) findViewById(R.id.N06);
					break;
				case 7:
					cellN = (TextView) findViewById(R.id.N07);
					break;
				case 8:
					cellN = (TextView) findViewById(R.id.N08);
					break;
				case 9:
					cellN = (TextView) findViewById(R.id.N09);
					break;
				case 10:
					cellN = (TextView) findViewById(R.id.N10);
					break;
				case 11:
					cellN = (TextView) findViewById(R.id.N11);
					break;
				case 12:
					cellN = (TextView) findViewById(R.id.N12);
					break;
				case 13:
					cellN = (TextView) findViewById(R.id.N13);
					break;
				case 14:
					cellN = (TextView) findViewById(R.id.N14);
					break;
				case 15:
					cellN = (TextView) findViewById(R.id.N15);
					break;
				case 16:
					cellN = (TextView) findViewById(R.id.N16);
					break;
				case 17:
					cellN = (TextView) findViewById(R.id.N17);
					break;
				case 18:
					cellN = (TextView) findViewById(R.id.N18);
					break;
				case 19:
					cellN = (TextView) findViewById(R.id.N19);
					break;
				case 20:
					cellN = (TextView) findViewById(R.id.N20);
					break;
				case 21:
					cellN = (TextView) findViewById(R.id.N21);
					break;
				case 22:
					cellN = (TextView) findViewById(R.id.N22);
					break;
				case 23:
					cellN = (TextView) findViewById(R.id.N23);
					break;
				case 24:
					cellN = (TextView) findViewById(R.id.N24);
					break;
				case 25:
					cellN = (TextView) findViewById(R.id.N25);
					break;
				case 26:
					cellN = (TextView) findViewById(R.id.N26);
					break;
				case 27:
					cellN = (TextView) findViewById(R.id.N27);
					break;
				case 28:
					cellN = (TextView) findViewById(R.id.N28);
					break;
				case 29:
					cellN = (TextView) findViewById(R.id.N29);
					break;
				case 30:
					cellN = (TextView) findViewById(R.id.N30);
					break;
				case 31:
					cellN = (TextView) findViewById(R.id.N31);
					break;
				case 32:
					cellN = (TextView) findViewById(R.id.N32);
					break;
				case 33:
					cellN = (TextView) findViewById(R.id.N33);
					break;
				case 34:
					cellN = (TextView) findViewById(R.id.N34);
					break;
				case 35:
					cellN = (TextView) findViewById(R.id.N35);
					break;
				case 36:
					cellN = (TextView) findViewById(R.id.N36);
					break;
				case 37:
					cellN = (TextView) findViewById(R.id.N37);
					break;
				case 38:
					cellN = (TextView) findViewById(R.id.N38);
					break;
				case 39:
					cellN = (TextView) findViewById(R.id.N39);
					break;
				case 40:
					cellN = (TextView) findViewById(R.id.N40);
					break;
				case 41:
					cellN = (TextView) findViewById(R.id.N41);
					break;
				case 42:
					cellN = (TextView) findViewById(R.id.N42);
					break;
				case 43:
					cellN = (TextView) findViewById(R.id.N43);
					break;
				case 44:
					cellN = (TextView) findViewById(R.id.N44);
					break;
				case 45:
					cellN = (TextView) findViewById(R.id.N45);
					break;
				case 46:
					cellN = (TextView) findViewById(R.id.N46);
					break;
				case 47:
					cellN = (TextView) findViewById(R.id.N47);
					break;
				case 48:
					cellN = (TextView) findViewById(R.id.N48);
					break;
				case 49:
					cellN = (TextView) findViewById(R.id.N49);
					break;
				case 50:
					cellN = (TextView) findViewById(R.id.N50);
					break;
				case 51:
					cellN = (TextView) findViewById(R.id.N51);
					break;
				case 52:
					cellN = (TextView) findViewById(R.id.N52);
					break;
				case 53:
					cellN = (TextView) findViewById(R.id.N53);
					break;
				case 54:
					cellN = (TextView) findViewById(R.id.N54);
					break;
				case 55:
					cellN = (TextView) findViewById(R.id.N55);
					break;
				case 56:
					cellN = (TextView) findViewById(R.id.N56);
					break;
				case 57:
					cellN = (TextView) findViewById(R.id.N57);
					break;
				case 58:
					cellN = (TextView) findViewById(R.id.N58);
					break;
				case 59:
					cellN = (TextView) findViewById(R.id.N59);
					break;
				case 60:
					cellN = (TextView) findViewById(R.id.N60);
					break;
				case 61:
					cellN = (TextView) findViewById(R.id.N61);
					break;
				case 62:
					cellN = (TextView) findViewById(R.id.N62);
					break;
				case 63:
					cellN = (TextView) findViewById(R.id.N63);
					break;
				case 64:
					cellN = (TextView) findViewById(R.id.N64);
					break;
				case 65:
					cellN = (TextView) findViewById(R.id.N65);
					break;
				case 66:
					cellN = (TextView) findViewById(R.id.N66);
					break;
				case 67:
					cellN = (TextView) findViewById(R.id.N67);
					break;
				case 68:
					cellN = (TextView) findViewById(R.id.N68);
					break;
				case 69:
					cellN = (TextView) findViewById(R.id.N69);
					break;
				case 70:
					cellN = (TextView) findViewById(R.id.N70);
					break;
				case 71:
					cellN = (TextView) findViewById(R.id.N71);
					break;
				case 72:
					cellN = (TextView) findViewById(R.id.N72);
					break;
				case 73:
					cellN = (TextView) findViewById(R.id.N73);
					break;
				case 74:
					cellN = (TextView) findViewById(R.id.N74);
					break;
				case 75:
					cellN = (TextView) findViewById(R.id.N75);
					break;
				default:
					cellN = (TextView) findViewById(R.id.N75);
					break;
				}
				cellN.setBackgroundColor(Color.WHITE);
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Clears the board first and then colours only cards 0 to currentIndex, so stepping back with
	 * previous un-marks the ball left behind. With currentIndex at -1 the loop does not run.
	 */
	private void markDrawn()
	{
		TextView cellN;
		int d=0;
		try{
			resetCellColors();
			int colore = 0;
			// Each cell takes its column colour: 1 to 15, 16 to 30, 31 to 45, 46 to 60 and 61 to
			// 75 each share one ARGB value.
			for(int i=0; i<(currentIndex+1);i++)
			{
				d = Integer.parseInt(numbers.get(i).getValue());
				switch(d)
				{
				case 1:
					cellN=(TextView) findViewById(R.id.N01);
					colore = 0xFFFF4444;
					break;
				case 2:
					cellN=(TextView) findViewById(R.id.N02);
					colore = 0xFFFF4444;
					break;
				case 3:
					cellN=(TextView) findViewById(R.id.N03);
					colore = 0xFFFF4444;
					break;
				case 4:
					cellN=(TextView) findViewById(R.id.N04);
					colore = 0xFFFF4444;
					break;
				case 5:
					cellN=(TextView) findViewById(R.id.N05);
					colore = 0xFFFF4444;
					break;
				case 6:
					cellN=(TextView) findViewById(R.id.N06);
					colore = 0xFFFF4444;
					break;
				case 7:
					cellN=(TextView) findViewById(R.id.N07);
					colore = 0xFFFF4444;
					break;
				case 8:
					cellN=(TextView) findViewById(R.id.N08);
					colore = 0xFFFF4444;
					break;
				case 9:
					cellN=(TextView) findViewById(R.id.N09);
					colore = 0xFFFF4444;
					break;
				case 10:
					cellN=(TextView) findViewById(R.id.N10);
					colore = 0xFFFF4444;
					break;
				case 11:
					cellN=(TextView) findViewById(R.id.N11);
					colore = 0xFFFF4444;
					break;
				case 12:
					cellN=(TextView) findViewById(R.id.N12);
					colore = 0xFFFF4444;
					break;
				case 13:
					cellN=(TextView) findViewById(R.id.N13);
					colore = 0xFFFF4444;
					break;
				case 14:
					cellN=(TextView) findViewById(R.id.N14);
					colore = 0xFFFF4444;
					break;
				case 15:
					cellN=(TextView) findViewById(R.id.N15);
					colore = 0xFFFF4444;
					break;
				case 16:
					cellN=(TextView) findViewById(R.id.N16);
					colore = 0xFFFFBB33;
					break;
				case 17:
					cellN=(TextView) findViewById(R.id.N17);
					colore = 0xFFFFBB33;
					break;
				case 18:
					cellN=(TextView) findViewById(R.id.N18);
					colore = 0xFFFFBB33;
					break;
				case 19:
					cellN=(TextView) findViewById(R.id.N19);
					colore = 0xFFFFBB33;
					break;
				case 20:
					cellN=(TextView) findViewById(R.id.N20);
					colore = 0xFFFFBB33;
					break;
				case 21:
					cellN=(TextView) findViewById(R.id.N21);
					colore = 0xFFFFBB33;
					break;
				case 22:
					cellN=(TextView) findViewById(R.id.N22);
					colore = 0xFFFFBB33;
					break;
				case 23:
					cellN=(TextView) findViewById(R.id.N23);
					colore = 0xFFFFBB33;
					break;
				case 24:
					cellN=(TextView) findViewById(R.id.N24);
					colore = 0xFFFFBB33;
					break;
				case 25:
					cellN=(TextView) findViewById(R.id.N25);
					colore = 0xFFFFBB33;
					break;
				case 26:
					cellN=(TextView) findViewById(R.id.N26);
					colore = 0xFFFFBB33;
					break;
				case 27:
					cellN=(TextView) findViewById(R.id.N27);
					colore = 0xFFFFBB33;
					break;
				case 28:
					cellN=(TextView) findViewById(R.id.N28);
					colore = 0xFFFFBB33;
					break;
				case 29:
					cellN=(TextView) findViewById(R.id.N29);
					colore = 0xFFFFBB33;
					break;
				case 30:
					cellN=(TextView) findViewById(R.id.N30);
					colore = 0xFFFFBB33;
					break;
				case 31:
					cellN=(TextView) findViewById(R.id.N31);
					colore = 0xFF99CC00;
					break;
				case 32:
					cellN=(TextView) findViewById(R.id.N32);
					colore = 0xFF99CC00;
					break;
				case 33:
					cellN=(TextView) findViewById(R.id.N33);
					colore = 0xFF99CC00;
					break;
				case 34:
					cellN=(TextView) findViewById(R.id.N34);
					colore = 0xFF99CC00;
					break;
				case 35:
					cellN=(TextView) findViewById(R.id.N35);
					colore = 0xFF99CC00;
					break;
				case 36:
					cellN=(TextView) findViewById(R.id.N36);
					colore = 0xFF99CC00;
					break;
				case 37:
					cellN=(TextView) findViewById(R.id.N37);
					colore = 0xFF99CC00;
					break;
				case 38:
					cellN=(TextView) findViewById(R.id.N38);
					colore = 0xFF99CC00;
					break;
				case 39:
					cellN=(TextView) findViewById(R.id.N39);
					colore = 0xFF99CC00;
					break;
				case 40:
					cellN=(TextView) findViewById(R.id.N40);
					colore = 0xFF99CC00;
					break;
				case 41:
					cellN=(TextView) findViewById(R.id.N41);
					colore = 0xFF99CC00;
					break;
				case 42:
					cellN=(TextView) findViewById(R.id.N42);
					colore = 0xFF99CC00;
					break;
				case 43:
					cellN=(TextView) findViewById(R.id.N43);
					colore = 0xFF99CC00;
					break;
				case 44:
					cellN=(TextView) findViewById(R.id.N44);
					colore = 0xFF99CC00;
					break;
				case 45:
					cellN=(TextView) findViewById(R.id.N45);
					colore = 0xFF99CC00;
					break;
				case 46:
					cellN=(TextView) findViewById(R.id.N46);
					colore = 0xFF33B5E5;
					break;
				case 47:
					cellN=(TextView) findViewById(R.id.N47);
					colore = 0xFF33B5E5;
					break;
				case 48:
					cellN=(TextView) findViewById(R.id.N48);
					colore = 0xFF33B5E5;
					break;
				case 49:
					cellN=(TextView) findViewById(R.id.N49);
					colore = 0xFF33B5E5;
					break;
				case 50:
					cellN=(TextView) findViewById(R.id.N50);
					colore = 0xFF33B5E5;
					break;
				case 51:
					cellN=(TextView) findViewById(R.id.N51);
					colore = 0xFF33B5E5;
					break;
				case 52:
					cellN=(TextView) findViewById(R.id.N52);
					colore = 0xFF33B5E5;
					break;
				case 53:
					cellN=(TextView) findViewById(R.id.N53);
					colore = 0xFF33B5E5;
					break;
				case 54:
					cellN=(TextView) findViewById(R.id.N54);
					colore = 0xFF33B5E5;
					break;
				case 55:
					cellN=(TextView) findViewById(R.id.N55);
					colore = 0xFF33B5E5;
					break;
				case 56:
					cellN=(TextView) findViewById(R.id.N56);
					colore = 0xFF33B5E5;
					break;
				case 57:
					cellN=(TextView) findViewById(R.id.N57);
					colore = 0xFF33B5E5;
					break;
				case 58:
					cellN=(TextView) findViewById(R.id.N58);
					colore = 0xFF33B5E5;
					break;
				case 59:
					cellN=(TextView) findViewById(R.id.N59);
					colore = 0xFF33B5E5;
					break;
				case 60:
					cellN=(TextView) findViewById(R.id.N60);
					colore = 0xFF33B5E5;
					break;
				case 61:
					cellN=(TextView) findViewById(R.id.N61);
					colore = 0xFFAA66CC;
					break;
				case 62:
					cellN=(TextView) findViewById(R.id.N62);
					colore = 0xFFAA66CC;
					break;
				case 63:
					cellN=(TextView) findViewById(R.id.N63);
					colore = 0xFFAA66CC;
					break;
				case 64:
					cellN=(TextView) findViewById(R.id.N64);
					colore = 0xFFAA66CC;
					break;
				case 65:
					cellN=(TextView) findViewById(R.id.N65);
					colore = 0xFFAA66CC;
					break;
				case 66:
					cellN=(TextView) findViewById(R.id.N66);
					colore = 0xFFAA66CC;
					break;
				case 67:
					cellN=(TextView) findViewById(R.id.N67);
					colore = 0xFFAA66CC;
					break;
				case 68:
					cellN=(TextView) findViewById(R.id.N68);
					colore = 0xFFAA66CC;
					break;
				case 69:
					cellN=(TextView) findViewById(R.id.N69);
					colore = 0xFFAA66CC;
					break;
				case 70:
					cellN=(TextView) findViewById(R.id.N70);
					colore = 0xFFAA66CC;
					break;
				case 71:
					cellN=(TextView) findViewById(R.id.N71);
					colore = 0xFFAA66CC;
					break;
				case 72:
					cellN=(TextView) findViewById(R.id.N72);
					colore = 0xFFAA66CC;
					break;
				case 73:
					cellN=(TextView) findViewById(R.id.N73);
					colore = 0xFFAA66CC;
					break;
				case 74:
					cellN=(TextView) findViewById(R.id.N74);
					colore = 0xFFAA66CC;
					break;
				case 75:
					cellN=(TextView) findViewById(R.id.N75);
					colore = 0xFFAA66CC;
					break;
				default:
					cellN=(TextView) findViewById(R.id.N75);
					colore = 0xFFAA66CC;
					break;
				}
				cellN.setBackgroundColor(colore);
			}
			// Asks the board container to redraw after the cell backgrounds change.
			findViewById(R.id.Tabellone).invalidate();
		}
		catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Called from onInit; the firstRun guard makes later calls only replace the TTS reference.
	 */
	public void startGame(TextToSpeech TTSObj) {
		this.TTSObj =TTSObj;
			if (firstRun) {
				setContentView(R.layout.activity_main);
				setupViews();
                loadAds();
				// TTS failure turns off speech for the whole session and disables the play button,
				// whose label is replaced by the app name.
				if (ttsResult == TTSOK) {
					speakable = true;
				} else {
					speakable = false;
					// If the engine package named by ttsEnginePackage is present but init failed, a
					// short toast is shown. Otherwise a dialog offers the install flow through
					// MissingTtsListener.
					if(packageInstalled(ttsEnginePackage))
						Toast.makeText(context, getString(R.string.TtsError), Toast.LENGTH_SHORT).show();
					else
					{
						new AlertDialog.Builder(this)
								.setIcon(R.mipmap.ic_launcher)
								.setTitle(getString(R.string.missingTtsTitle))
								.setMessage(getString(R.string.missingTtsMessage))
								.setPositiveButton(getString(R.string.missingTtsButton),new MissingTtsListener(this))
								.setNegativeButton(getString(android.R.string.no),null)
								.show();
					}
					playButton.setEnabled(false);
					playButton.setText(getString(R.string.app_name));
				}
				// The toast must exist before next() runs, because next() cancels it when the last
				// ball is reached.
				toast=Toast.makeText(context, getString(R.string.Auguri) + "!", Toast.LENGTH_LONG);
				toast.show();
				// Draws the first ball by moving currentIndex from -1 to 0.
				next();
				firstRun=false;
			}
	}
	@Override
	public void onBackPressed(){
		// Back does not close the activity directly; the confirm button's ExitConfirmListener
		// decides what happens.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.exit)
		.setTitle(getString(android.R.string.dialog_alert_title))
		.setMessage(getString(R.string.exit))
                .setPositiveButton(getString(android.R.string.yes), new ExitConfirmListener(this))
		.setNegativeButton(getString(android.R.string.no), null)
		.show();
	}
	/**
	 * Reinflates the layout on every configuration change and recomputes landscape from the
	 * current screen size, so setupViews restores the current ball and, in landscape, markDrawn
	 * colours the board.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		try{
			setContentView(R.layout.activity_main);
			if(getScreenWidth()>getScreenHeight())
			{
				landscape=true;
				setupViews();
				markDrawn();
			}
			else
			{
				landscape=false;
				setupViews();
			}
            // A new layout has a new ad view, so the ad is requested again.
            loadAds();
		}catch(Exception e){e.printStackTrace();}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        a.a.a.a.f.a(this, new com.a.a.a_2(), new com.a.a.a.a_2());
		Display display = getWindowManager().getDefaultDisplay(); 
		// Initial orientation guess from the deprecated width and height getters;
		// onConfigurationChanged later uses the version-aware helpers.
		landscape = display.getWidth() > display.getHeight();
		shakeListener = new ShakeListener();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The accelerometer reports to shakeListener at UI rate, and SensorCallback turns a
		// detected shake into an action on this activity.
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		shakeListener.setCallback(new SensorCallback(this));
		numbers = new ArrayList<>();
		// Values run 1 to 75 (z + 1), one card per ball.
		for(int z=0;z<75;z++)
			numbers.add(new NumberCard(this, (short) (z + 1)));
		Collections.shuffle(numbers);
		// The application context is kept for toasts so they are not tied to a layout that may be
		// reinflated.
		context = getApplicationContext();
		// A screen-bright wake lock named after this class; onResume acquires it and onPause
		// releases it, so the screen stays lit only while the game is in front.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
		// Creation is asynchronous; the game starts when the engine calls onInit.
		TTSObj = new TextToSpeech(this, this);
		// True only when com.android.vending is not installed and at least one of these holds: the
		// app was installed by the other store package checked here, that package is present, or
		// isAmazonDevice() is true.
		amazonStoreOnly = !((!("com.amazon.venezia".equals(this.getPackageManager().getInstallerPackageName(context.getPackageName()))) && !(packageInstalled("com.amazon.venezia")) && !isAmazonDevice()) || packageInstalled("com.android.vending"));
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onDestroy(){
		// Stops any queued speech and releases the engine; TTSObj must not be used after this.
		TTSObj.stop();
		TTSObj.shutdown();
		super.onDestroy();	
	}		
	// implements TextToSpeech.OnInitListener
	@Override
	public void onInit(int initStatus)
    {	
		// Stores the engine status before startGame reads it to set speakable.
		ttsResult = initStatus;
		startGame(TTSObj);
 	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.menu_prev:
            previous(); 
            break;
        case R.id.menu_next: 
        	next();  
        	break;
        case R.id.reset:
            // Hides any toast on screen before reset shows its own; this relies on toast having
            // been set by startGame.
            toast.cancel();
        	reset();
        	break;
        case R.id.impostazioni:
        	openTtsSettings();
        	break;
        case R.id.action_info:
        	showInfoDialog();
        	break;
        default:
            return super.onOptionsItemSelected(item);
        }
		return true;
	}

	@Override
	public void onPause(){
		super.onPause();
		// Pairs with acquire in onResume so the lock is held only between resume and pause.
		wakeLock.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
		// Registers the shake listener again on each resume, since onStop unregisters it.
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);   
	}
	@Override
	public void onStop() {
	    // Stops shake detection and cuts off speech while the activity is not visible.
	    sensorManager.unregisterListener(shakeListener);
		TTSObj.stop();
		super.onStop();
	}
}

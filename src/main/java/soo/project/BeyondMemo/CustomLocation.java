/*
 * Lets the user drag a preview of the overlay text to a new spot and saves that spot to the
 * default shared preferences. onCreate builds the preview string from saved settings, optionally
 * prefixed with the battery level and the current HH:mm time, and sizes it from the saved size
 * step. Touch moves shift viewX and viewY, which the save button writes before finishing; cancel
 * finishes without writing. The buttons and help text are positioned in onWindowFocusChanged,
 * because their sizes are known only after layout.
 */
package soo.project.BeyondMemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomLocation extends Activity {
	private static final String DISPLAY_WIDTH = "width_set";
	private static final String DISPLAY_HEIGHT = "height_set";
	private static final String TEXT = "text_set";
	private static final String BATTERY = "battery_set";
	private static final String TIME = "time_set";
	private static final String TEXT_SIZE = "textsize_set";

	/**
	 * Position of the text's top-left corner; it starts at (1, 1) and is not read back from any
	 * saved value.
	 */
	private int viewX = 1;
	private int viewY = 1;
	private int mDisplayWidth;
	private int mDisplayHeight;
	private int mBattery;
	private int mTime;
	
	SharedPreferences sp;
	SharedPreferences.Editor ed;
	TextView textview, textview_help;
	Button button, cbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_location);

		final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		sp = PreferenceManager.getDefaultSharedPreferences(this);
		ed = sp.edit();

		mDisplayWidth = display.getWidth();
		mDisplayHeight = display.getHeight();

		// An empty saved text falls back to the default string, the same as a missing one.
		String strText = sp.getString(TEXT, getResources().getString(R.string.Custom_Text));

		if (strText.length() == 0)
			strText = getResources().getString(R.string.Custom_Text);

		mBattery = sp.getInt(BATTERY, 0);

		// registerReceiver with a null receiver only returns the last sticky battery broadcast; if
		// EXTRA_LEVEL is absent the -1 default gives "-1% ".
		if(mBattery==1){
			Intent intent = registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			strText = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)) +"% "+strText;
		}
		mTime = sp.getInt(TIME, 0);
		// Time is prefixed after the battery level, so with both on the text reads like "14:05 80%
		// memo".
		if(mTime==1){
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			long now = System.currentTimeMillis();
			Date datetime = new Date(now);
			strText = sdf.format(datetime )+" "+strText;
		}

		textview = (TextView) findViewById(R.id.CL_text);
		textview_help = (TextView) findViewById(R.id.CL_HELP);
		textview.setText(strText);
		// The saved size step picks the same fontN pixel size that the overlay draws with.
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				getResources().getIdentifier("font" + sp.getInt(TEXT_SIZE, 10), "dimen", getPackageName())));
		
		textview.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_MOVE:

					// getX and getY are relative to the text view, so adding them moves its corner
					// by the touch offset inside it; a corner at 100 touched 20 px in moves to
					// 120.
					viewX += (int) event.getX();
					viewY += (int) event.getY();

					// Y is clamped so the text stays above the button row placed in
					// onWindowFocusChanged: for an 800 px display and 60 px buttons the limit is
					// 800 - 60 - 30 = 710. A negative Y snaps to 1, and X has no clamp.
					if (viewY > display.getHeight() - button.getHeight() - button.getHeight() / 2) {
						viewY = display.getHeight() - button.getHeight() - button.getHeight() / 2;
					} else if (viewY < 0 ) {
						viewY = 1;
					}
					// The text keeps its current size and is placed at (viewX, viewY).
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams( 
							textview.getWidth(), textview.getHeight(), viewX, viewY);
					textview.setLayoutParams(params);
					break;

				case MotionEvent.ACTION_UP:

					break;
				}
				return true;
			}
		});

		button = (Button) findViewById(R.id.CL_saveButton);
		cbutton = (Button) findViewById(R.id.CL_CancelButton);

		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The keys are named for width and height but hold the dragged x and y.
				ed.putInt(DISPLAY_WIDTH, viewX);
				ed.putInt(DISPLAY_HEIGHT, viewY);
				ed.commit();
				finish();
			}
		});

		cbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// Views are not laid out yet at this point, so the logged button height is typically 0.
		Log.i("Coolpisoo", "Button height:" + button.getHeight() + ",Height:" + mDisplayHeight+ ",Width:" + mDisplayWidth);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		Log.i("Coolpisoo", "Button height:" + button.getHeight() + ",Height:" + mDisplayHeight+ ",Width:" + mDisplayWidth);

		// Save sits at x 1, cancel just right of it at the save width + 2, and the help text at
		// twice the save width + 2, all on one row whose top is 1.5 button heights above the
		// display bottom.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				button.getWidth(), button.getHeight(), 1, mDisplayHeight
				- button.getHeight() - button.getHeight() / 2);
		button.setLayoutParams(params);

		AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(
				cbutton.getWidth(), cbutton.getHeight(),
				button.getWidth() + 2, mDisplayHeight
				- button.getHeight() - button.getHeight() / 2);
		cbutton.setLayoutParams(params2);

		AbsoluteLayout.LayoutParams params3 = new AbsoluteLayout.LayoutParams(
				textview_help.getWidth(), textview_help.getHeight(),
				button.getWidth() * 2 + 2, mDisplayHeight
				- button.getHeight() - button.getHeight() / 2);
		textview_help.setLayoutParams(params3);

	}

}

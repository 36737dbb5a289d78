/*
 * Tests CustomLocation, the screen where the memo text is dragged to set where custom rows go.
 * Each test starts it under Robolectric, sends synthetic move events to the text view and presses
 * save or cancel. The outcome is read from width_set and height_set in the default
 * SharedPreferences and from whether the activity is finishing.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomLocationTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private CustomLocation start() {
        return Robolectric.buildActivity(CustomLocation.class).setup().get();
    }

    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_MOVE is sent, with no DOWN first; dx and dy are passed as the event's x
        // and y coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, dy, 0));
    }

    @Test
    public void showsMemoWithPrefixesOrDefaultText() {
        // The sticky broadcast provides the battery level 80 shown in the prefix.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        prefs.edit().putString("text_set", "memo").putInt("battery_set", 1).putInt("time_set", 1).commit();
        String shown = ((TextView) start().findViewById(R.id.CL_text)).getText().toString();
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d 80% memo"));

        // An empty memo with both prefixes off must fall back to the Custom_Text string.
        prefs.edit().putString("text_set", "").putInt("battery_set", 0).putInt("time_set", 0).commit();
        assertEquals(app.getString(R.string.Custom_Text),
                ((TextView) start().findViewById(R.id.CL_text)).getText().toString());
    }

    @Test
    public void dragKeepsTextAboveButtonsAndSaveStoresPosition() {
        CustomLocation screen = start();
        View text = screen.findViewById(R.id.CL_text);
        View save = screen.findViewById(R.id.CL_saveButton);
        // The lowest allowed y is the display height less one and a half save-button heights; for
        // a display 800 high and a 60-pixel button, that is 800 - 60 - 30 = 710.
        int bottom = screen.getWindowManager().getDefaultDisplay().getHeight()
                - save.getHeight() - save.getHeight() / 2;

        // A drag far below the screen must stop at that bottom; the later drag far above leads to
        // the position stored on save.
        drag(text, 40, 100000);
        drag(text, 5, 0);
        assertEquals(bottom, ((AbsoluteLayout.LayoutParams) text.getLayoutParams()).y);
        drag(text, 0, -200000);
        save.performClick();
        assertEquals(46, prefs.getInt("width_set", -1));
        assertEquals(1, prefs.getInt("height_set", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelStoresNothing() {
        CustomLocation screen = start();
        drag(screen.findViewById(R.id.CL_text), 40, 40);
        screen.findViewById(R.id.CL_CancelButton).performClick();
        // Cancel must write neither key, even after a drag.
        assertFalse(prefs.contains("width_set"));
        assertFalse(prefs.contains("height_set"));
        assertTrue(screen.isFinishing());
    }
}

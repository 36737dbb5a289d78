/*
 * Tests CustomString, the text-style screen. Each test starts it with stored settings, then moves
 * its seek bars, uses its colour picker dialog and presses OK or cancel. The CustomTextView
 * preview is checked for colour, size and alpha as the controls change. The default
 * SharedPreferences show what OK stores, and a native-graphics test checks the preview's outline
 * pixels.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomStringTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private CustomString start() {
        return Robolectric.buildActivity(CustomString.class).setup().get();
    }

    private static SeekBar bar(CustomString screen, int id) {
        return (SeekBar) screen.findViewById(id);
    }

    private static SeekBar firstSeekBar(View view) {
        // Depth-first search for the first SeekBar under a view, returning null if there is none;
        // the picker's bar is found by position, not by id.
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = firstSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the colour picker, turns its red bar full up and confirms. */
    private static void pickFullRed(CustomString screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        firstSeekBar(picker.getWindow().getDecorView()).setProgress(255);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the button finish before the caller checks colours.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsStoredStyleAndSaveStoresEdits() {
        prefs.edit().putInt("color_set", Color.GREEN).putBoolean("stroke_set", true)
                .putInt("stroke_color_set", Color.BLUE).putInt("textsize_set", 15)
                .putFloat("transsize_set", 0.5f).putFloat("strokesize_set", 3).commit();
        CustomString screen = start();
        CustomTextView preview = (CustomTextView) screen.findViewById(R.id.CustomTEXT);
        assertEquals(Color.GREEN, preview.getCurrentTextColor());
        // Progress mirrors the stored values: size step 15 shows as 6 (step = progress + 9), alpha
        // 0.5 as 50, and stroke 3 as 3.
        assertEquals(6, bar(screen, R.id.SeekBar_Size).getProgress());
        assertEquals(50, bar(screen, R.id.SeekBar_Trans).getProgress());
        assertEquals(3, bar(screen, R.id.SeekBar_Stroke_Size).getProgress());
        assertTrue(screen.findViewById(R.id.Button_Stroke).isEnabled());

        pickFullRed(screen, R.id.Button_Color);
        // Green with red raised to full gives yellow, so the picker starts from the current
        // colour; likewise the blue stroke becomes magenta.
        assertEquals(Color.YELLOW, preview.getCurrentTextColor());
        pickFullRed(screen, R.id.Button_Stroke);

        bar(screen, R.id.SeekBar_Size).setProgress(20);
        // The expected size is the font29 dimension turned into dp, then scaled by scaledDensity
        // the way TextView scales sp, because progress 20 maps to step 29.
        float size29 = CustomString.convertPixelsToDp(
                screen.getResources().getDimensionPixelSize(R.dimen.font29), screen);
        assertEquals(size29 * screen.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        bar(screen, R.id.SeekBar_Trans).setProgress(25);
        // Alpha follows the bar directly: progress 25 gives 0.25.
        assertEquals(0.25f, preview.getAlpha(), 0.001);
        bar(screen, R.id.SeekBar_Stroke_Size).setProgress(7);
        // stroke_set was stored as true, so this click unticks the box and false is stored.
        screen.findViewById(R.id.checkbox_stroke).performClick();
        screen.findViewById(R.id.string_btnok).performClick();

        assertEquals(Color.YELLOW, prefs.getInt("color_set", 0));
        assertEquals(Color.MAGENTA, prefs.getInt("stroke_color_set", 0));
        assertEquals(29, prefs.getInt("textsize_set", 0));
        assertEquals(0.25f, prefs.getFloat("transsize_set", 0), 0.001);
        assertEquals(7, prefs.getFloat("strokesize_set", 0), 0);
        assertFalse(prefs.getBoolean("stroke_set", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void strokeBoxTogglesStrokeColourButtonAndCancelStoresNothing() {
        CustomString screen = start();
        View strokeButton = screen.findViewById(R.id.Button_Stroke);
        // With no stroke_set stored, the stroke colour button starts disabled and then follows the
        // box.
        assertFalse(strokeButton.isEnabled());
        screen.findViewById(R.id.checkbox_stroke).performClick();
        assertTrue(strokeButton.isEnabled());
        screen.findViewById(R.id.checkbox_stroke).performClick();
        assertFalse(strokeButton.isEnabled());

        bar(screen, R.id.SeekBar_Size).setProgress(12);
        // Cancel must store nothing, even after the size bar has moved.
        screen.findViewById(R.id.string_btncancel).performClick();
        assertFalse(prefs.contains("textsize_set"));
        assertFalse(prefs.contains("stroke_set"));
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewDrawsOutlineInStrokeColour() {
        prefs.edit().putInt("color_set", Color.RED).putBoolean("stroke_set", true)
                .putInt("stroke_color_set", Color.BLUE).putFloat("strokesize_set", 2).putInt("textsize_set", 29).commit();
        CustomTextView preview = (CustomTextView) start().findViewById(R.id.CustomTEXT);
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        boolean outline = false, fill = false;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // Exact matches count only pixels fully covered by one pass, not blended edges.
                outline |= p == Color.BLUE;
                fill |= p == Color.RED;
            }
        }
        assertTrue(outline);
        assertTrue(fill);
    }
}

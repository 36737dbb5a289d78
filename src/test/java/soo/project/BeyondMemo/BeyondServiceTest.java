/*
 * Tests BeyondService, which draws the memo as a system overlay. Each test creates the service
 * under Robolectric with preferences and a sticky battery broadcast in place, then inspects its
 * params and mView fields. draw() renders the HUDView onto an off-screen canvas and returns the
 * recorded text calls with their coordinates. One test uses native graphics to check real pixels
 * instead. The rest cover the time-tick receiver, the optional foreground notification, teardown
 * and rebuilding after rotation.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class BeyondServiceTest {
    private Application app;
    private SharedPreferences prefs;
    private int textSize;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The device's part: the sticky battery broadcast that the service reads.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // Row positions are checked against this size in pixels: the first top row has its
        // baseline at y = textSize and the next at 2 * textSize.
        textSize = app.getResources().getDimensionPixelSize(R.dimen.font10);
    }

    private BeyondService create() {
        // Only onCreate runs; the tests show the overlay is already attached after it.
        return Robolectric.buildService(BeyondService.class).create().get();
    }

    /** The rows the overlay draws, in order. */
    private ShadowCanvas draw(HUDView view) {
        // Under the default graphics mode the ShadowCanvas records text calls with their
        // coordinates, so the bitmap's size only has to be valid.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private int displayHeight(BeyondService service) {
        return ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    @Test
    public void overlayDrawsEachLineWithBatteryAnd24HourPrefixes() {
        prefs.edit().putString("text_set", "first\nsecond").putInt("battery_set", 1)
                .putInt("time_set", 1).putInt("time24_set", 1).commit();
        BeyondService service = create();
        // The window is added as a system overlay and must be attached right after create.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, service.params.type);
        assertTrue(service.mView.isAttachedToWindow());

        ShadowCanvas canvas = draw(service.mView);
        assertEquals(2, canvas.getTextHistoryCount());
        // Only the first line gets the time and battery prefix, for example "13:05 57% first"; 57
        // is the level from the broadcast in setUp.
        assertTrue(canvas.getDrawnTextEvent(0).text, canvas.getDrawnTextEvent(0).text.matches("\\d\\d:\\d\\d 57% first"));
        assertEquals(textSize, canvas.getDrawnTextEvent(0).y, 0);
        assertEquals("second", canvas.getDrawnTextEvent(1).text);
        assertEquals(2 * textSize, canvas.getDrawnTextEvent(1).y, 0);
    }

    @Test
    public void twelveHourTimeUsesHourFieldAndPaddedMinutes() {
        prefs.edit().putString("text_set", "memo").putInt("time_set", 1).commit();
        // Only the first drawn row is read; with the time option on it carries the clock prefix.
        String row = draw(create().mView).getDrawnTextEvent(0).text;
        // a 12-hour clock: 1 to 12, not padded
        assertTrue(row, row.matches("([1-9]|1[0-2]):\\d\\d memo"));
    }

    @Test
    public void rowsFollowStoredLocation() {
        prefs.edit().putString("text_set", "memo").putInt("location_set", 1).commit();
        // location_set 1 puts the rows at the bottom; for a display 800 pixels high, the first row
        // would be drawn at y 750.
        BeyondService bottom = create();
        // The window leaves the saved button height (default 50) free at the bottom.
        assertEquals(displayHeight(bottom) - 50, draw(bottom.mView).getDrawnTextEvent(0).y, 0);

        // location_set 2 places the first row at x = width_set and y = height_set + textSize, so
        // 30 and 100 give x 30 and y 100 + textSize.
        prefs.edit().putInt("location_set", 2).putInt("width_set", 30).putInt("height_set", 100).commit();
        ShadowCanvas custom = draw(create().mView);
        assertEquals(30, custom.getDrawnTextEvent(0).x, 0);
        assertEquals(100 + textSize, custom.getDrawnTextEvent(0).y, 0);

        // A stored height below the text size starts the rows at the top.
        prefs.edit().putInt("height_set", 5).commit();
        // For example, a stored height of 5 gives y = textSize rather than 5 + textSize.
        assertEquals(textSize, draw(create().mView).getDrawnTextEvent(0).y, 0);
    }

    @Test
    public void timeTickRebuildsTextFromStoredMemo() {
        prefs.edit().putString("text_set", "old").putInt("battery_set", 1).commit();
        BeyondService service = create();
        // The memo changes only after create, so "new" can appear only if a tick rebuilds the text
        // from preferences. The battery prefix still reads 57 from the sticky broadcast.
        prefs.edit().putString("text_set", "new").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Idling runs any work the receiver posted before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57% new", draw(service.mView).getDrawnTextEvent(0).text);
    }

    @Test
    public void notificationOnlyWithStatusBarOption() {
        prefs.edit().putString("text_set", "memo").commit();
        // Without status_set, no foreground notification is posted.
        assertNull(shadowOf(create()).getLastForegroundNotification());

        prefs.edit().putInt("status_set", 1).commit();
        // With status_set 1, the notification uses noti_icon, and its content intent opens
        // BeyondMemo.
        Notification notification = shadowOf(create()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(R.drawable.noti_icon, notification.icon);
        assertEquals(BeyondMemo.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void destroyRemovesOverlayTickReceiverAndNotification() {
        prefs.edit().putString("text_set", "memo").putInt("time_set", 1).putInt("status_set", 1).commit();
        ServiceController<BeyondService> controller = Robolectric.buildService(BeyondService.class).create();
        HUDView view = controller.get().mView;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1234));
        // Before destroy the notification, the tick receiver and the attached view all exist, so
        // the checks after it show that destroy removes each one.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        assertNull(shadowOf(nm).getNotification(1234));
    }

    @Test
    public void orientationChangeRebuildsOverlay() {
        prefs.edit().putString("text_set", "memo").commit();
        BeyondService service = create();
        HUDView old = service.mView;
        // A copy of the current configuration with only the orientation changed is passed straight
        // to onConfigurationChanged.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.isAttachedToWindow());
        // A new HUDView must replace the old one, which is detached rather than reused.
        assertNotSame(old, service.mView);
        assertTrue(service.mView.isAttachedToWindow());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strokeDrawsOutlineUnderFillWithStoredAlpha() {
        // Red text with a blue outline of width 2 at opacity 0.5, drawn at size step 29, so both
        // passes leave enough pixels to find.
        prefs.edit().putString("text_set", "WWW").putInt("textsize_set", 29).putBoolean("stroke_set", true)
                .putInt("stroke_color_set", Color.BLUE).putInt("color_set", Color.RED)
                .putFloat("strokesize_set", 2).putFloat("transsize_set", 0.5f).commit();
        HUDView view = create().mView;
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean outline = false, fill = false;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // both passes carry the stored opacity, 0.5, so no pixel is opaque
                assertTrue(Color.alpha(p) < 255);
                // 0.5 × 255 is about 128, so this band keeps pixels one pass covered fully at the
                // stored opacity and leaves out faint anti-aliased edges.
                if (Color.alpha(p) >= 120 && Color.alpha(p) <= 135) {
                    outline |= Color.blue(p) > 200 && Color.red(p) < 50;
                    fill |= Color.red(p) > 200 && Color.blue(p) < 50;
                }
            }
        }
        assertTrue(outline);
        assertTrue(fill);
    }
}

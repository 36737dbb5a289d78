/*
 * Robolectric tests for the Reboot receiver. Each case writes the "save_set" preference, sends a
 * broadcast, drains the main looper and reads the next service the application started. A boot
 * broadcast with the flag true must start BeyondService. With the flag false, or for another
 * action, no service may start.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RebootTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent afterBroadcast(String action, boolean saved) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("save_set", saved).commit();
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper, so without idling the receiver would not
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootRestartsSavedMemo() {
        assertEquals(BeyondService.class.getName(),
                afterBroadcast(Intent.ACTION_BOOT_COMPLETED, true).getComponent().getClassName());
    }

    @Test
    public void nothingStartsWithoutSavedMemoOrForOtherActions() {
        assertNull(afterBroadcast(Intent.ACTION_BOOT_COMPLETED, false));
        Intent other = new Intent(Intent.ACTION_SCREEN_ON);
        // Naming the class makes the broadcast reach Reboot whatever actions it declares, so this
        // tests the receiver's own action check.
        other.setClass(app, Reboot.class);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("save_set", true).commit();
        app.sendBroadcast(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}

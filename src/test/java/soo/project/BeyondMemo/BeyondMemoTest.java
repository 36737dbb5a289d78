/*
 * Drives the main BeyondMemo activity under Robolectric and checks its effects through the default
 * SharedPreferences, the shadow dialogs and the service intents the application records. Each test
 * seeds preferences in setUp or at its own start, then builds a fresh activity with start() and
 * clicks its views. It then reads back stored keys, the latest AlertDialog's message, or the next
 * started or stopped service. Dialog text is compared with string resources through message(), and
 * services by component class name.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BeyondMemoTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Vcode at the manifest's versionCode: no update notice unless a test asks for it.
        prefs.edit().putInt("Vcode", 2).commit();
    }

    private BeyondMemo start() {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and their listeners are attached before a test clicks them.
        return Robolectric.buildActivity(BeyondMemo.class).setup().get();
    }

    private String message(AlertDialog dialog) {
        // Reads the body of a dialog built with a message via the platform's android.R.id.message
        // view; a dialog without that view would make this throw.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the next recorded start intent off the shadow's list, so repeated calls return
        // later starts; null means nothing more was started.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void opensWithStoredSettingsAndAds() {
        // These options are ints used as flags, 1 meaning ticked; the asserts below show that keys
        // left unset load as unticked boxes.
        prefs.edit().putString("text_set", "buy milk").putInt("time_set", 1)
                .putInt("battery_set", 1).commit();
        BeyondMemo memo = start();
        assertEquals("buy milk", ((EditText) memo.findViewById(R.id.EditText_Text)).getText().toString());
        assertTrue(((CheckBox) memo.findViewById(R.id.checkbox_time)).isChecked());
        assertFalse(((CheckBox) memo.findViewById(R.id.checkbox_time24)).isChecked());
        assertTrue(((CheckBox) memo.findViewById(R.id.checkbox_battery)).isChecked());
        assertFalse(((CheckBox) memo.findViewById(R.id.checkbox_statusbar)).isChecked());
        // Only the view's type is checked, not whether an ad loaded.
        assertTrue(memo.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void updateNoticeShowsOnceForHigherVersion() {
        // With Vcode gone, the activity must see an older stored version and show the notice, then
        // store 2; the 1 passed to getInt only shows up if nothing was written.
        prefs.edit().remove("Vcode").commit();
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.Update_message), message(dialog));
        assertEquals(2, prefs.getInt("Vcode", 1));

        // reset() forgets the recorded dialog, so a null after the second start proves no new
        // notice was built once Vcode matched.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void saveStoresMemoAndLocationThenStartsService() {
        BeyondMemo memo = start();
        ((EditText) memo.findViewById(R.id.EditText_Text)).setText("line1\nline2");
        // Tapping the bottom image button is expected to tick the matching radio button too.
        memo.findViewById(R.id.ImageButton_LocateBottom).performClick();
        assertTrue(((RadioButton) memo.findViewById(R.id.Radio_LocateBottom)).isChecked());
        memo.findViewById(R.id.Button_Save).performClick();

        // The memo is stored as typed, newline included.
        assertEquals("line1\nline2", prefs.getString("text_set", null));
        assertTrue(prefs.getBoolean("save_set", false));
        assertEquals(1, prefs.getInt("location_set", -1));
        assertEquals(BeyondService.class.getName(), nextStarted().getComponent().getClassName());

        // Top stores 0; with neither Top nor Bottom ticked, 2.
        prefs.edit().putBoolean("save_set", false).commit();
        // The save_set reset just above keeps each further save from reaching the restart prompt
        // that saveWhileRunningAsksBeforeRestarting covers.
        memo.findViewById(R.id.Radio_LocateTop).performClick();
        memo.findViewById(R.id.Button_Save).performClick();
        assertEquals(0, prefs.getInt("location_set", -1));
        prefs.edit().putBoolean("save_set", false).commit();
        ((RadioButton) memo.findViewById(R.id.Radio_LocateTop)).setChecked(false);
        memo.findViewById(R.id.Button_Save).performClick();
        assertEquals(2, prefs.getInt("location_set", -1));
    }

    @Test
    public void saveWithEmptyMemoOnlyPrompts() {
        BeyondMemo memo = start();
        memo.findViewById(R.id.Button_Save).performClick();
        assertEquals(app.getString(R.string.InputText), message(ShadowAlertDialog.getLatestAlertDialog()));
        // No intent recorded and save_set still false show that an empty memo stops before
        // anything is stored or started.
        assertNull(nextStarted());
        assertFalse(prefs.getBoolean("save_set", false));
    }

    @Test
    public void saveWhileRunningAsksBeforeRestarting() {
        // save_set true marks a memo as already running, which makes Save ask before restarting.
        prefs.edit().putBoolean("save_set", true).commit();
        BeyondMemo memo = start();
        ((EditText) memo.findViewById(R.id.EditText_Text)).setText("new memo");
        memo.findViewById(R.id.Button_Save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ReInputText), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any posted work, so the null checks after Cancel show that
        // nothing was stopped or started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertNull(shadowOf(app).getNextStoppedService());

        memo.findViewById(R.id.Button_Save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must stop BeyondService and then start it again, with the new text stored.
        assertEquals(BeyondService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BeyondService.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("new memo", prefs.getString("text_set", null));
    }

    @Test
    public void removeClearsSavedFlagAndStopsService() {
        prefs.edit().putBoolean("save_set", true).commit();
        BeyondMemo memo = start();
        // Remove must clear save_set, which began as true, and send a stop for BeyondService.
        memo.findViewById(R.id.Button_Remove).performClick();
        assertFalse(prefs.getBoolean("save_set", true));
        assertEquals(BeyondService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void displayOptionsAreStoredFromTheBoxes() {
        // battery_set starts at 1 so the asserts after the time24 click show that one click stores
        // every box's state, not just its own.
        prefs.edit().putInt("battery_set", 1).commit();
        BeyondMemo memo = start();
        memo.findViewById(R.id.checkbox_time24).performClick();
        assertEquals(0, prefs.getInt("time_set", -1));
        assertEquals(1, prefs.getInt("time24_set", -1));
        assertEquals(1, prefs.getInt("battery_set", -1));
        memo.findViewById(R.id.checkbox_battery).performClick();
        assertEquals(0, prefs.getInt("battery_set", -1));

        memo.findViewById(R.id.checkbox_statusbar).performClick();
        assertEquals(1, prefs.getInt("status_set", -1));
        // Ticking the status-bar box shows the StatusBar_Explain dialog; after reset(), unticking
        // it must show none.
        assertEquals(app.getString(R.string.StatusBar_Explain), message(ShadowAlertDialog.getLatestAlertDialog()));
        ShadowAlertDialog.reset();
        memo.findViewById(R.id.checkbox_statusbar).performClick();
        assertEquals(0, prefs.getInt("status_set", -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void customLocationStopsServiceStoresTextAndOpensScreen() {
        BeyondMemo memo = start();
        ((EditText) memo.findViewById(R.id.EditText_Text)).setText("here");
        // The custom button must store the typed text and stop the service before opening
        // CustomLocation, and tick its radio button.
        memo.findViewById(R.id.ImageButton_LocateCustom).performClick();
        assertTrue(((RadioButton) memo.findViewById(R.id.Radio_LocateCustom)).isChecked());
        assertEquals("here", prefs.getString("text_set", null));
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(CustomLocation.class.getName(), shadowOf(memo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyDeletesCachedFilesAndKeepsFolders() throws Exception {
        // The controller is kept, unlike in start(), because the test has to call destroy() on it.
        ActivityController<BeyondMemo> controller = Robolectric.buildActivity(BeyondMemo.class).setup();
        File dir = new File(app.getCacheDir(), "sub");
        dir.mkdirs();
        File top = new File(app.getCacheDir(), "a.tmp");
        File inner = new File(dir, "b.tmp");
        // The files are made after setup, so only destroy can remove them. The folder still
        // existing shows that files are deleted down through subfolders while folders stay.
        assertTrue(top.createNewFile() && inner.createNewFile());
        controller.destroy();
        assertFalse(top.exists());
        assertFalse(inner.exists());
        assertTrue(dir.isDirectory());
    }
}

/*
 * Checks CustomDialog, the dialog for typing a custom text position. setUp builds it over a
 * BeyondMemo activity with limits 480 and 800, makes the activity its dismiss listener and shows
 * it. The tests then type into its width and height fields, press OK, and read width_set and
 * height_set from the default SharedPreferences.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    private BeyondMemo memo;
    private CustomDialog dialog;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        memo = Robolectric.buildActivity(BeyondMemo.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(memo);
        // 480 and 800 become the width and height limits, which show in the range labels and bound
        // what the fields accept.
        dialog = new CustomDialog(memo, 480, 800);
        dialog.setOnDismissListener(memo);
        dialog.show();
    }

    private EditText field(int id) {
        return (EditText) dialog.findViewById(id);
    }

    @Test
    public void okStoresTypedSizeInRangeOnly() {
        assertEquals("Width: 0 ~ 480 ", ((TextView) dialog.findViewById(R.id.TextView_Dialog_Width)).getText().toString());
        assertEquals("Height: 0 ~ 800", ((TextView) dialog.findViewById(R.id.TextView_Dialog_Height)).getText().toString());
        // 481 is over the width limit and "x" is not a number, so both are refused and the field
        // stays empty.
        field(R.id.EditText_Dialog_Width).setText("481");
        field(R.id.EditText_Dialog_Width).setText("x");
        assertEquals("", field(R.id.EditText_Dialog_Width).getText().toString());
        field(R.id.EditText_Dialog_Width).setText("480");
        field(R.id.EditText_Dialog_Height).setText("75");

        dialog.findViewById(R.id.Button_Dialog_OK).performClick();
        assertEquals(480, prefs.getInt("width_set", -1));
        assertEquals(75, prefs.getInt("height_set", -1));
        // OK must store both values and close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFieldStoresFallbacks() {
        field(R.id.EditText_Dialog_Width).setText("100");
        // Height is left empty, so the stored height comes from the fallback.
        dialog.findViewById(R.id.Button_Dialog_OK).performClick();
        assertEquals(0, prefs.getInt("width_set", -1));
        // the stored text-size step, default 10
        assertEquals(10, prefs.getInt("height_set", -1));
    }
}

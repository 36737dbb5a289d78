/*
 * Robolectric tests for the emoticon picker. A memo activity is built and its text set to "hi "
 * first, then the picker is built and is expected to open with that text. Each button click should
 * append the button's label, OK should copy the picker's text back into the memo and finish, and
 * Cancel should finish with the memo unchanged. The memo must be set before the picker is built,
 * because the picker's field is checked against it as soon as it is created.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmoticonTest {
    private EditText memoField() {
        EditText memo = (EditText) Robolectric.buildActivity(BeyondMemo.class).setup().get()
                .findViewById(R.id.EditText_Text);
        memo.setText("hi ");
        return memo;
    }

    @Test
    public void everyButtonAppendsItsLabelAndOkWritesBack() {
        EditText memo = memoField();
        Emoticon picker = Robolectric.buildActivity(Emoticon.class).setup().get();
        EditText field = (EditText) picker.findViewById(R.id.emoticon_edit);
        assertEquals("hi ", field.getText().toString());

        Set<String> labels = new HashSet<String>();
        for (int id = 1; id <= 263; id++) {
            // Button ids are found by name, z01 to z263, through %02d, so id 7 gives z07 and id
            // 150 gives z150.
            Button button = (Button) picker.findViewById(picker.getResources()
                    .getIdentifier(String.format("z%02d", id), "id", picker.getPackageName()));
            String label = button.getText().toString();
            button.performClick();
            assertTrue(field.getText().toString().endsWith(label));
            labels.add(label);
        }
        // The set drops duplicates, so a size of 263 means no two buttons share a label.
        assertEquals(263, labels.size());

        String built = field.getText().toString();
        picker.findViewById(R.id.emoticon_btnok).performClick();
        assertEquals(built, memo.getText().toString());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cancelLeavesMemoAsItWas() {
        EditText memo = memoField();
        Emoticon picker = Robolectric.buildActivity(Emoticon.class).setup().get();
        picker.findViewById(R.id.z01).performClick();
        picker.findViewById(R.id.emoticon_btncancel).performClick();
        assertEquals("hi ", memo.getText().toString());
        assertTrue(picker.isFinishing());
    }
}

/*
 * Refuses any edit that would leave the field's text outside a whole-number range, by building the
 * text as it would read after the edit and parsing it.
 */
package soo.project.BeyondMemo;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field take only whole numbers from min to max: an edit whose resulting text is not such a
 * number is refused.
 */
public class InputFilterMinMax implements InputFilter {
    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // For example, with "48" in the field and "1" typed at the end, the result is "481", which
        // a range of 0 to 480 refuses.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        // An empty return drops the typed text. A deletion has an empty source already, so it
        // still goes through even when the result fails to parse.
        return "";
    }
}

/*
 * Draws a TextView with an optional outline. The two setters store the stroke size and colour and
 * request a redraw. When the size is above zero, onDraw runs the normal text drawing once with the
 * paint in stroke style and the stroke colour. It then restores fill style and the saved colours
 * and draws again. onDraw and invalidate share mDrawingStroke, because setTextColor itself asks
 * for a redraw.
 */
package soo.project.BeyondMemo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Preview text of CustomString. With a stroke size above 0 the text is drawn twice, as HUDView
 * does for the overlay: the outline in the stroke colour first, then the fill on top.
 */
public class CustomTextView extends TextView {
    private float mStrokeSize;
    private int mStrokeColor;
    // True while onDraw swaps the text colour, so that swap does not schedule another draw.
    private boolean mDrawingStroke;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeSize(float size) {
        mStrokeSize = size;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeSize > 0) {
            // The whole ColorStateList is kept, not just the current colour, so colours that
            // depend on view state come back intact after the swap.
            ColorStateList fill = getTextColors();
            Paint paint = getPaint();
            mDrawingStroke = true;
            setTextColor(mStrokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeSize);
            super.onDraw(canvas);
            // Style goes back to FILL before the second pass; the stroke width left on the paint
            // has no effect on filled text.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(fill);
            mDrawingStroke = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // Skipping the redraw only while the flag is set stops the two setTextColor calls in
        // onDraw from scheduling a draw after every draw.
        if (!mDrawingStroke) {
            super.invalidate();
        }
    }
}

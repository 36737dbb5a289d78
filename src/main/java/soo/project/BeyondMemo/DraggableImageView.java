/*
 * A custom view that draws a fixed green, anti-aliased string at a point that moves by relative
 * offsets. setNewPosition adds to the stored point and invalidates, so onDraw repaints the text at
 * the new spot.
 */
package soo.project.BeyondMemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

public class DraggableImageView extends View 
{
    private Point curPoint = null;
    private Bitmap bitmap = null;         //그림 파일
    private Paint mLoadPaint;

    //생성자
    public DraggableImageView(Context context) {
        super(context);

        setFocusable(true);

        curPoint = new Point();
        curPoint.x = 0;
        curPoint.y = 0;

        // curPoint and mLoadPaint are set here, and the offset constructor runs this one first.
        // setNewPosition and onDraw depend on them.
        setImage(context);
    }

    //생성자
    public DraggableImageView(Context context, int _offsetX, int _offsetY) {
        this(context);

        curPoint.x = _offsetX;
        curPoint.y = _offsetY;
    }

    /**
     * Offsets are added, not assigned: from (10, 10), a call with (5, -3) gives (15, 7).
     */
    public void setNewPosition(int newPosX, int newPosY)
    {
        curPoint.x += newPosX;
        curPoint.y += newPosY;
        Log.i("hsw_test", "Point has changed to x:[" + curPoint.x
                + "]y:[" + curPoint.y + "]");

        invalidate();//이 부분이 view를 invalidate시키는 부분이다.
    }

    public void setImage(Context context) {
        mLoadPaint = new Paint();
        mLoadPaint.setColor(Color.GREEN);
        mLoadPaint.setTextSize(100);
        mLoadPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The point is where the text's baseline starts, so with y at 0 the glyphs sit above the
        // view's top edge.
        canvas.drawText("asdfasdf", curPoint.x, curPoint.y, mLoadPaint);
    }
}

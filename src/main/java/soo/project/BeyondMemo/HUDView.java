/*
 * Draws one or more lines of text straight onto the canvas as an overlay, with no child views.
 * Setting must run before the first draw. It stores the position, size, colours and font, splits
 * the text into lines and builds mLoadPaint. onDraw reads those fields and would fail on a null
 * split or paint otherwise. TextSetting later swaps only the lines and keeps the existing paint
 * and layout.
 */
package soo.project.BeyondMemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ViewGroup;

class HUDView extends ViewGroup {
	private String[] split;
	private boolean stroke;
	private int stroke_color;
	private int TextSize;
	private int Color;
	private String Text;
	private int Location;
	private int Height;
	private int Width;
	private int mWidth;
	private int mHeight;
	private int Font;
	private Paint mLoadPaint;
	private int Orientation;
	private float stroke_size;
	private float trans;

	public void TextSetting(String TEXT) {
		// The pattern is an escaped newline, so the text splits on each newline. For example,
		// "a\nb" gives ["a","b"].
		split = TEXT.split("\\\n");
	}

	public void Setting(boolean stroke, int stroke_color, int TEXTSIZE,
			int COLOR, String TEXT, int LOCATION, int HEIGHT, int WIDTH,
			int mWIDTH, int mHEIGHT, int FONT, int ORIENTATION, float Stroke_Size, float Trans) {
		this.stroke = stroke;
		this.stroke_color = stroke_color;
		TextSize = TEXTSIZE;
		Color = COLOR;
		Text = TEXT;
		Location = LOCATION;
		Height = HEIGHT;
		Width = WIDTH;
		mWidth = mWIDTH;
		mHeight = mHEIGHT;
		Font = FONT;
		Orientation = ORIENTATION;
		split = TEXT.split("\\\n");
		stroke_size=Stroke_Size;
		mLoadPaint = new Paint();
		mLoadPaint.setAntiAlias(true);
		// TextSize is also the line height in onDraw, where each line is placed TextSize pixels
		// below the previous one.
		mLoadPaint.setTextSize(TextSize);
		trans = Trans;
		Log.d("coolpisoo2", "trans:" + trans);
		Log.d("coolpisoo2", "TextSize:" + TextSize);

		// Font codes: 1 is sans serif, 2 is serif, 3 is monospace. Any other value keeps the
		// default normal typeface.
		Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
		if (Font == 1) {
			tf = Typeface.SANS_SERIF;
		} else if (Font == 2) {
			tf = Typeface.SERIF;
		} else if (Font == 3) {
			tf = Typeface.MONOSPACE;
		}
		mLoadPaint.setTypeface(tf);
	}

	public HUDView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int stroke_draw;
		// with a stroke, draw twice: outline first, then the fill on top
		if (stroke) {
			stroke_draw = 2;
			
			mLoadPaint.setStyle(Paint.Style.STROKE);
			mLoadPaint.setStrokeWidth(stroke_size);
			mLoadPaint.setColor(stroke_color);
		} else {
			stroke_draw = 1;
			mLoadPaint.setColor(Color);
			mLoadPaint.setStyle(Paint.Style.FILL);
		}
		// trans is a 0–1 opacity scaled to 0–255; 0.5 gives 127. setColor replaces alpha, so this
		// must come after it.
		mLoadPaint.setAlpha((int) (trans * 255));
		for (int j = 0; j < stroke_draw; j++) {
			super.onDraw(canvas);
			for (int i = 0; i < split.length; i++) {
				// Location 0 puts the first baseline at TextSize, so it sits fully below the top
				// edge; with TextSize 20 the baselines are 20, 40 and so on. Location 1 starts at
				// Height. Location 2 uses the stored mWidth/mHeight.
				switch (Location) {
				case 0:
					canvas.drawText(split[i], 0, TextSize + TextSize * i,
							mLoadPaint);
					break;
	
				case 1:
					canvas.drawText(split[i], 0, Height + TextSize * i,
							mLoadPaint);
					break;
	
				case 2:
					double width_temp;
					double height_temp;
					if (Orientation == 0) {
						// If mHeight is below one line height, the first baseline is raised to
						// TextSize so that line is not clipped at the top.
						if (mHeight < TextSize) {
							canvas.drawText(split[i], mWidth, TextSize + TextSize
									* i, mLoadPaint);
						} else {
							canvas.drawText(split[i], mWidth, mHeight + TextSize * i
									+ TextSize, mLoadPaint);
						}
					} else {
						// In the other orientation the stored position is rescaled by ratios. For
						// example, mWidth 100, Height 650 and Width 450 give width_temp 0.2, so x
						// = 300·0.2 = 60.
						width_temp = (double) mWidth / (Height - 150);
						height_temp = (double) mHeight / Width;
						if (mHeight < TextSize) {
							canvas.drawText(split[i],
									(int) ((Width - 150) * width_temp), TextSize
											+ TextSize * i, mLoadPaint);
						} else {
							canvas.drawText(split[i],
									(int) ((Width - 150) * width_temp),
									((int) (Height * height_temp)) + TextSize * i,
									mLoadPaint);
						}
					}
					break;
				}
			}
			// After the outline pass, the paint switches to the fill colour and style, and alpha
			// is reapplied because setColor reset it.
			if (stroke) {
				mLoadPaint.setColor(Color);
				// normal
				mLoadPaint.setStyle(Paint.Style.FILL);

				mLoadPaint.setAlpha((int) (trans * 255));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

	}
}

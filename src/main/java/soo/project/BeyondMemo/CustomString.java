/*
 * Edits how the overlay text looks: fill color, an optional stroke with its color and width, the
 * size step and transparency, previewed live on a CustomTextView. loadSetting reads the saved
 * values from the default shared preferences into fields and pushes them onto the preview and the
 * controls. The three seek bar listeners and the color dialogs then update the same fields and the
 * preview. Only the OK button writes the fields back before finishing, so cancelling discards
 * every change. Sizes are kept as steps 9–29, which getTextSize turns into the matching fontN
 * dimension converted to dp.
 */
package soo.project.BeyondMemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CustomString extends Activity implements View.OnClickListener {

    private static final String STROKE = "stroke_set";
    private static final String COLOR = "color_set";
    private static final String TEXT_SIZE = "textsize_set";
    private static final String STROKE_SIZE = "strokesize_set";
    private static final String TRANS_SIZE = "transsize_set";
    private static final String STROKE_COLOR = "stroke_color_set";

    /**
     * mBoolColor tells colorChanged whether a picked color is for the fill (true) or for the
     * stroke (false).
     */
    private boolean mBoolColor, mBoolStroke;
    /**
     * mTextSize is the saved size step; mTextSizeDp is the dp value derived from it for the
     * preview.
     */
    private int mColor, mTextSize, mTextSizeDp , mStrokeColor;
    /**
     * mTransSize is the alpha that the transparency bar writes, its progress divided by 100.
     */
    private float mStrokeSize, mTransSize;

    private CheckBox check_stroke;
    private Button B_Stroke;
    private Button B_Save, B_Remove, B_Color;
    private SeekBar seekbar_size, seekbar_trans, seekbar_stroke_size;
    private CustomTextView text;
    private TextView trans_text;

    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.string);

        B_Stroke = (Button) findViewById(R.id.Button_Stroke);
        B_Save = (Button) findViewById(R.id.string_btnok);
        B_Remove = (Button) findViewById(R.id.string_btncancel);
        B_Color = (Button) findViewById(R.id.Button_Color);

        check_stroke = (CheckBox) findViewById(R.id.checkbox_stroke);

        seekbar_size = (SeekBar) findViewById(R.id.SeekBar_Size);
        seekbar_trans = (SeekBar) findViewById(R.id.SeekBar_Trans);
        seekbar_stroke_size = (SeekBar) findViewById(R.id.SeekBar_Stroke_Size);

        text = (CustomTextView) findViewById(R.id.CustomTEXT);
        trans_text = (TextView) findViewById(R.id.Trans_Text);

        // Runs before the seek bar listeners are attached, so its setProgress calls do not fire
        // them.
        loadSetting();

        B_Remove.setOnClickListener(this);
        B_Save.setOnClickListener(this);
        B_Stroke.setOnClickListener(this);
        B_Color.setOnClickListener(this);

        check_stroke.setOnClickListener(this);

        seekbar_size.setOnSeekBarChangeListener(listenGenerator);
        seekbar_trans.setOnSeekBarChangeListener(trans_listenGenerator);
        seekbar_stroke_size.setOnSeekBarChangeListener(strokeSize_listenGenerator);
        
        // Levels 7–10 lack View.setAlpha, so the transparency bar is hidden and alpha is never
        // applied.
        switch (Build.VERSION.SDK_INT)
        {
            case 7: case 8: case 9: case 10:
            	seekbar_trans.setVisibility(View.INVISIBLE);
            	trans_text.setText(getString(R.string.Custom_textTrans_no));
        }
    }

    private void loadSetting() {

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        mBoolStroke = sp.getBoolean(STROKE, false);
        mColor = sp.getInt(COLOR, Color.RED);
        mStrokeColor = sp.getInt(STROKE_COLOR, Color.RED);
        mTextSize = sp.getInt(TEXT_SIZE, 10);
        mStrokeSize = sp.getFloat(STROKE_SIZE, 2);
        mTransSize= sp.getFloat(TRANS_SIZE, 100);

        // Stroke width and color reach the preview only when the stroke was saved as on.
        if (mBoolStroke) {
            text.setStrokeSize(mStrokeSize);
            text.setStrokeColor(mStrokeColor);

            check_stroke.setChecked(true);
            B_Stroke.setEnabled(true);
        }
        text.setTextColor(mColor);

        // Steps 9–29 map to progress 0–20; the default step 10 gives progress 1.
        seekbar_size.setProgress(mTextSize - 9);
        getTextSize(mTextSize);
        text.setTextSize(mTextSizeDp);

        switch (Build.VERSION.SDK_INT)
        {
            case 7: case 8: case 9: case 10: break;
            default : text.setAlpha(mTransSize); 
        }
        // Progress is alpha times 100, the inverse of the division in trans_listenGenerator; alpha
        // 0.5 gives 50.
        seekbar_trans.setProgress((int)(mTransSize*100));
        
        // The float stroke width is truncated to a whole progress step, so 2.7 becomes 2.
        seekbar_stroke_size.setProgress((int)mStrokeSize);
    }

    /**
     * Size bar: progress + 9 is the size step, so progress 5 gives step 14 and font14.
     */
    private SeekBar.OnSeekBarChangeListener listenGenerator = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) { }

        public void onStartTrackingTouch(SeekBar seekBar) { }

        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

            Log.d("coolpisoo", "progress" + (progress + 9));
            // getTextSize only sets mTextSizeDp. mTextSize is updated afterwards with the saved
            // step.
            getTextSize(progress + 9);
            Log.d("coolpisoo", "mTextSize" + mTextSize);
            text.setTextSize(mTextSizeDp);
            mTextSize = progress + 9;
          }
    };

    /**
     * Stroke width is the raw progress value, applied to the preview at once and kept for saving.
     */
    private SeekBar.OnSeekBarChangeListener strokeSize_listenGenerator = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) { }

        public void onStartTrackingTouch(SeekBar seekBar) { }

        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {  
            text.setStrokeSize(progress);
            mStrokeSize = progress;
          }
    };
    
    private SeekBar.OnSeekBarChangeListener trans_listenGenerator = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) { }

        public void onStartTrackingTouch(SeekBar seekBar) { }

        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {  
        	// Progress / 100 gives the alpha, so 75 becomes 0.75; it is stored even on levels
        	// where the preview cannot show it.
        	float alpha = (float)progress/100;
        	 switch (Build.VERSION.SDK_INT)
             {
                 case 7: case 8: case 9: case 10: break;
                 default : text.setAlpha(alpha);   
             }
        	 
            mTransSize= alpha;
            Log.d("coolpisoo","alpha:"+alpha); 
        }
    };

    /**
     * Maps steps 9–29 to the fontN dimensions, then converts pixels to dp. A size outside that
     * range matches no case, so the previous mTextSizeDp is what gets converted.
     */
    private void getTextSize(int size) {

        switch (size) {

        case 9:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font9);
            break;
        case 10:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font10);
            break;
        case 11:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font11);
            break;
        case 12:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font12);
            break;
        case 13:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font13);
            break;
        case 14:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font14);
            break;
        case 15:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font15);
            break;
        case 16:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font16);
            break;
        case 17:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font17);
            break;
        case 18:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font18);
            break;
        case 19:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font19);
            break;
        case 20:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font20);
            break;
        case 21:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font21);
            break;
        case 22:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font22);
            break;
        case 23:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font23);
            break;
        case 24:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font24);
            break;
        case 25:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font25);
            break;
        case 26:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font26);
            break;
        case 27:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font27);
            break;
        case 28:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font28);
            break;
        case 29:
            mTextSizeDp = getResources().getDimensionPixelSize(R.dimen.font29);
            break;
        }

        // The pixel value is held in mTextSizeDp and converted in place; 30 px at 480 dpi becomes
        // 10.
        mTextSizeDp = convertPixelsToDp(mTextSizeDp, this);
    }
    
    public void onClick(View v) {

        switch (v.getId()) {

        // The flag is set before the dialog opens so that colorChanged routes the chosen color to
        // the fill.
        case R.id.Button_Color:
            mBoolColor = true;
            AmbilWarnaDialog mAmbilWarnaDialog = new AmbilWarnaDialog(this,
                    mColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                        public void onOk(AmbilWarnaDialog dialog, int color) {
                        	
                        	// colorChanged sets the field again and updates the preview.
                        	mColor = color;
                            colorChanged(color);
                        }

                        public void onCancel(AmbilWarnaDialog dialog) { }
                    });
            mAmbilWarnaDialog.show();
            break;

        // The checkbox only toggles the stroke button and the flag; the preview's stroke is left
        // as it is, and the flag is saved only by OK.
        case R.id.checkbox_stroke:
            if (check_stroke.isChecked()) {
            	
            	 B_Stroke.setEnabled(true);
                 mBoolStroke = true;
            } else {
                B_Stroke.setEnabled(false);
                mBoolStroke = false;
            }
            break;
            
        case R.id.Button_Stroke:
        	// The flag is cleared so that colorChanged routes the chosen color to the stroke.
        	mBoolColor = false;
            AmbilWarnaDialog mAmbilWarnaStrokeDialog = new AmbilWarnaDialog(this, mStrokeColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                public void onOk(AmbilWarnaDialog dialog, int color) {
                	
                	mStrokeColor = color;
                	colorChanged(color);
                }

                public void onCancel(AmbilWarnaDialog dialog) { }
            });
            mAmbilWarnaStrokeDialog.show();
            break;

        // Writes every field, including untouched ones, which still hold what loadSetting read.
        case R.id.string_btnok:
            ed.putInt(COLOR, mColor);
            ed.putInt(STROKE_COLOR, mStrokeColor);
            ed.putInt(TEXT_SIZE, mTextSize);
            ed.putFloat(STROKE_SIZE, mStrokeSize);
            ed.putFloat(TRANS_SIZE, mTransSize);
            if (mBoolStroke)
                ed.putBoolean(STROKE, true);
            else
                ed.putBoolean(STROKE, false);
            ed.commit();

            finish();
            break;

        case R.id.string_btncancel:
            finish();
            break;
        }
    }

    /**
     * Routes a color to the fill or the stroke by mBoolColor and updates the preview to match.
     */
    public void colorChanged(int color) {
    	if(mBoolColor){
		mColor = color;
		text.setTextColor(color);}
    	else{
    		mStrokeColor = color;
    		text.setStrokeColor(color);
    		}
    }

    /**
     * Divides by the density relative to 160 dpi and truncates; 45 px at 240 dpi is 45 / 1.5 = 30
     * dp.
     */
    public static int convertPixelsToDp(float px, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);

        return (int) dp;
    }
}

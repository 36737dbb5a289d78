/*
 * Runs the settings screen for an on-screen memo and starts or stops BeyondService, which draws
 * that memo. loadSetting creates the shared SharedPreferences `sp` and its editor `ed`, fills the
 * memo field and checkboxes, and reads version codes. Every later handler writes through `ed` and
 * commits, so loadSetting must run before any click, focus or dismiss callback. The service reads
 * the same key strings, so a key renamed in one class must be renamed in the other. The Save
 * button goes through StartService, which commits text, the saved flag and location before the
 * service starts and reads them.
 */
package soo.project.BeyondMemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mocoplex.adlib.AdlibActivity;

import java.io.File;

public class BeyondMemo extends AdlibActivity implements
		DialogInterface.OnDismissListener, View.OnClickListener {
	/** 關於Size **/
	private static final String TEXT_SIZE = "textsize_set";
	/**
	 * Written by onDismiss from CustomDialog input; the service reads these as its custom width
	 * and height.
	 */
	private static final String DISPLAY_WIDTH = "width_set";
	private static final String DISPLAY_HEIGHT = "height_set";
	/** Setting **/
	private static final String LOCATION = "location_set";
	/**
	 * TIME, TIME24, BATTERY and STATUS_BAR hold 0 or 1 as ints, and the service tests each one
	 * against 1.
	 */
	private static final String TIME = "time_set";
	private static final String TIME24 = "time24_set";
	private static final String BATTERY = "battery_set";
	private static final String TEXT = "text_set";
	private static final String UPDATE = "update_set";

	/**
	 * True once StartService has run and false after Remove; Save uses it to decide whether to ask
	 * before restarting.
	 */
	private static final String SAVE = "save_set";
	private static final String STATUS_BAR = "status_set";
	private static final String COLOR = "color_set";
	private static final String STROKE_COLOR = "stroke_color_set";
	private static final String STROKE = "stroke_set";
	/**
	 * The last version code for which the update dialog was shown.
	 */
	private static final String GET_VERSION_CODE = "Vcode";
	private int CurrentVersionCode;
	private int OldVersionCode;
	/** button size **/
	private static final String BUTTONSIZE = "button_size";
	/** 控制 **/
	RadioButton RB_Top, RB_Bottom, RB_Custom;
	Button B_Save, B_Remove,ImageButton_LocateTop,ImageButton_LocateBottom,ImageButton_LocateCustom,
	B_Stroke,  B_Emoticon,B_String;
	CheckBox check_time, check_battery, check_status,check_time24,check_stroke;
	Button B_Color, B_TextSize, B_Font;
	/**
	 * Static, so every instance shares it; Edit_SetText and getEdit read and write it, and
	 * onDestroy sets it to null.
	 */
	private static EditText E_Text;

	/** SharedPreferences **/
	SharedPreferences sp;
	/**
	 * Created once in loadSetting; each handler puts values and then commits so the service sees
	 * them.
	 */
	SharedPreferences.Editor ed;

	/** 暫存 **/
	
	private int mDisplayWidth;
	private int mDisplayHeight;
	
	private int mColor,mStrokeColor;
	private String mText;
	
	private int mTextSize;
	private int mBattery;
	private int mStatusBar;
	private int mTime ;
	private int mTime24;
	private boolean mSave;
	/**
	 * Picks which colour colorChanged updates; it is never assigned here, so it keeps the default
	 * false and the stroke colour is updated.
	 */
	private boolean mBoolColor;
	private boolean mCheckStroke;
	private boolean mUpdate;
	
	/** ad_Start **/
    private InterstitialAd interstitial;
	/** ad_END **/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initAds and the findViewById calls, or those lookups
		// return null.
		setContentView(R.layout.main);
		/* init ad */
		initAds();
		/**找出各個按鈕，並且指派監聽器**/
		RB_Top = (RadioButton) findViewById(R.id.Radio_LocateTop);
		RB_Bottom = (RadioButton) findViewById(R.id.Radio_LocateBottom);
		RB_Custom = (RadioButton) findViewById(R.id.Radio_LocateCustom);
		ImageButton_LocateTop = (Button)findViewById(R.id.ImageButton_LocateTop);
		ImageButton_LocateBottom = (Button)findViewById(R.id.ImageButton_LocateBottom);
		ImageButton_LocateCustom = (Button)findViewById(R.id.ImageButton_LocateCustom);
		B_String = (Button) findViewById(R.id.Button_String);
		B_Save = (Button) findViewById(R.id.Button_Save);
		B_Remove = (Button) findViewById(R.id.Button_Remove);
		B_Stroke = (Button) findViewById(R.id.Button_Stroke);
		B_Emoticon = (Button) findViewById(R.id.Button_Emoticon);
		E_Text = (EditText) findViewById(R.id.EditText_Text);
		check_time = (CheckBox) findViewById(R.id.checkbox_time);
		check_time24= (CheckBox) findViewById(R.id.checkbox_time24);
		check_battery = (CheckBox) findViewById(R.id.checkbox_battery);
		check_status = (CheckBox) findViewById(R.id.checkbox_statusbar);

		
		// All controls share this activity's onClick, which dispatches on the view id.
		RB_Top.setOnClickListener(this);
		RB_Bottom.setOnClickListener(this);
		RB_Custom.setOnClickListener(this);
		ImageButton_LocateTop.setOnClickListener(this);
		ImageButton_LocateBottom.setOnClickListener(this);
		ImageButton_LocateCustom.setOnClickListener(this);
		B_String.setOnClickListener(this);
		B_Save.setOnClickListener(this);
		B_Remove.setOnClickListener(this);
		B_Emoticon.setOnClickListener(this);
		check_time.setOnClickListener(this);
		check_time24.setOnClickListener(this);
		check_battery.setOnClickListener(this);
		check_status.setOnClickListener(this);	
		

		// loadSetting sets CurrentVersionCode, OldVersionCode and `ed`, all of which UpdateDialog
		// needs, so it must come first.
		loadSetting();
		UpdateDialog();
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();	
		/** 清除Cache **/
		clearApplicationCache(null);
		E_Text = null;
	}
	/** load Saving **/
	private void loadSetting() {		
		/** 取值 **/
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads the stored values into fields and the UI, with defaults for first use.
		ed = sp.edit();

		mTime = sp.getInt(TIME, 0);
		mTime24 = sp.getInt(TIME24, 0);
		mBattery = sp.getInt(BATTERY, 0);
		mStatusBar = sp.getInt(STATUS_BAR, 0);
		mTextSize = sp.getInt(TEXT_SIZE, 10);
		mColor = sp.getInt(COLOR, 0xffff0000);
		mStrokeColor = sp.getInt(STROKE_COLOR, 0xffff0000);
		mCheckStroke = sp.getBoolean(STROKE, false);
		mText = sp.getString(TEXT, "");
		E_Text.setText(mText);
		mSave = sp.getBoolean(SAVE, false);
		mUpdate = sp.getBoolean(UPDATE, false);



		/** 抓出可能用到的資訊 **/
		WindowManager localWM = (WindowManager) this.getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = localWM.getDefaultDisplay();
		// Screen width minus the Width dimension, in pixels.
		mDisplayWidth = display.getWidth()-getResources().getDimensionPixelSize(R.dimen.Width);
		mDisplayHeight =  display.getHeight();
		  
		/** 畫面上的CheckBox 是否已經好了呢 ?!**/
		if (mTime == 1) {
			check_time.setChecked(true);
		}
		if (mTime24 == 1) {
			check_time24.setChecked(true);
		}
		if (mBattery == 1) {
			check_battery.setChecked(true);
		}
		if (mStatusBar == 1) {
			check_status.setChecked(true);
		}
		// If the lookup fails, CurrentVersionCode stays 0, and with the default stored code of 1
		// the update dialog is skipped.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);		
			CurrentVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Defaults to 1, so on first run an app with versionCode 2 shows the dialog and one with
		// versionCode 1 does not.
		OldVersionCode = sp.getInt(GET_VERSION_CODE, 1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		/** 存下Button的大小，可以方便Layout **/
		ed.putInt(BUTTONSIZE, B_Save.getHeight());
		ed.commit();
	}
	
	public void UpdateDialog(){
		// Example: stored 3 and current 4 shows the dialog and stores 4, so the dialog appears
		// once per upgrade.
		if(CurrentVersionCode>OldVersionCode){
			new AlertDialog.Builder(this)
            .setTitle(getResources().getString(R.string.Update_Title))
            .setMessage(getResources().getString(R.string.Update_message))
            .setPositiveButton("OK Good!",null)          
            .show();
			ed.putInt(GET_VERSION_CODE, CurrentVersionCode);
			ed.commit();
		}
	}	
	/**
	 * Explains the status-bar option; the listener only dismisses the dialog.
	 */
	private void Pop_Help(){
		AlertDialog.Builder popup = new AlertDialog.Builder(this);
		popup.setMessage(R.string.StatusBar_Explain);
		popup.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		popup.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Radio_LocateTop:
			case R.id.ImageButton_LocateTop:
				// Each image button mirrors its radio button, so tapping either one selects the
				// same location.
				RB_Top.setChecked(true);
				break;
			case R.id.Radio_LocateBottom:
			case R.id.ImageButton_LocateBottom:
				RB_Bottom.setChecked(true);
				break;
			case R.id.Radio_LocateCustom:
			case R.id.ImageButton_LocateCustom:
					RB_Custom.setChecked(true);			
					// Stops the running memo and commits the typed text under TEXT before
					// CustomLocation opens.
					StopService();
					ed.putString(TEXT, E_Text.getText().toString());
					ed.commit();
					Intent intent = new Intent(BeyondMemo.this,	CustomLocation.class);
					startActivity(intent);
				break;
			case R.id.Button_String:
				Intent intent2 = new Intent(this, CustomString.class);
				startActivity(intent2);
				break;
			case R.id.checkbox_statusbar:
				
					// A value of 1 makes the service post its foreground notification when it is
					// next created.
					if (check_status.isChecked()) {
						ed.putInt(STATUS_BAR, 1);						
						Pop_Help();
					} else {
						ed.putInt(STATUS_BAR, 0);						
					}				
				ed.commit();
				break;
			case R.id.checkbox_time:
			case R.id.checkbox_time24:
			case R.id.checkbox_battery:

				// Any of the three boxes rewrites all three keys, so after a click the stored
				// values match the boxes.
				if (check_time.isChecked()) {
					ed.putInt(TIME, 1);
				} else
					ed.putInt(TIME, 0);

				if (check_time24.isChecked()) {
					ed.putInt(TIME24, 1);
				} else				
					ed.putInt(TIME24, 0);

				if (check_battery.isChecked()) {
					ed.putInt(BATTERY, 1);
				} else
					ed.putInt(BATTERY, 0);
				
				

				ed.commit();
				break;
			
			
			case R.id.Button_Emoticon:
				final Intent intentSubActivity = new Intent(this, Emoticon.class);
				startActivity(intentSubActivity); 
			break;
			case R.id.Button_Save:
				mText = E_Text.getText().toString();
			// An empty memo only shows a prompt; nothing is started or restarted with it below.
			if (mText.equals("")) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setMessage(getResources().getText(R.string.InputText));
				ab.setPositiveButton(getResources().getText(R.string.Yes), null);
				ab.show();

			}
			// Re-read from preferences, since Remove and StartService change SAVE without updating
			// this field.
			mSave = sp.getBoolean(SAVE, false);

			// Stopping first makes the next start run the service's onCreate, which is where it
			// reloads the settings; a start alone on a running service does not call onCreate
			// again.
			if (mSave && !mText.equals("")) {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

				 alt_bld.setMessage(getResources().getText(R.string.ReInputText)).setCancelable(false)
					.setPositiveButton(getResources().getText(R.string.Yes), 
						new	DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						// Stop
							StopService();
						// Start
							StartService();
						}
					}).setNegativeButton(getResources().getText(R.string.No),
						new	DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
				  });
				AlertDialog alert = alt_bld.create();
				alert.show();
				} else {
					
					if (!mText.equals("")) {
						StartService();
					}
				}
				break;
				
			case R.id.Button_Remove:
				// Clears the flag so the next Save starts without the restart prompt.
				ed.putBoolean(SAVE, false);
				ed.commit();
				StopService();
				break;
				
			default:
				break;
		}
	}

	/** 停止服務 **/
	public void StopService() {
		// Removing the overlay and receivers happens in the service's onDestroy.
		stopService(new Intent(BeyondMemo.this, BeyondService.class));
	}
	/** 開始服務 **/
	public void StartService() {
		// TEXT and SAVE are committed by the commit inside GettingRadioButton, so all three keys
		// are stored before startService and the service's onCreate reads them.
		ed.putString(TEXT, mText);
		ed.putBoolean(SAVE, true);
		GettingRadioButton();
		startService(new Intent(BeyondMemo.this, BeyondService.class));
	}

	/**
	 * 取得RadioButton的狀態 Top=0,Bottom=1,Custom=2
	 * **/
	public void GettingRadioButton() {
		// The else branch covers Custom and also the case where no button is checked, so both
		// store 2.
		if (RB_Top.isChecked()) {
			ed.putInt(LOCATION, 0);
		} else if (RB_Bottom.isChecked()) {
			ed.putInt(LOCATION, 1);
		} else {
			ed.putInt(LOCATION, 2);
		}
		ed.commit();
	}

	/** 得到字體大小 **/
	public void SetButtonTextSize() {

		/** 存取 **/
		ed.commit();
		/** 讀取 **/

		mTextSize = sp.getInt(TEXT_SIZE, 10);

		// The commit above flushes pending edits before TEXT_SIZE is read back, with 10 as the
		// default. The label reads like "Size : 14".
		String temp_TextSize = String.format(
				"%s : %d",getResources().getText(R.string.TextSize), mTextSize);
		B_TextSize.setText(temp_TextSize);
	}


	/** 得到顏色資訊 **/
	public void colorChanged(int color) {
		// Stores the colour under COLOR or STROKE_COLOR and commits at once.
		if (mBoolColor) {
			mColor = color;
			ed.putInt(COLOR, mColor);
		} else {
			mStrokeColor = color;
			ed.putInt(STROKE_COLOR, mStrokeColor);
		}
		ed.commit();
	}
	/**
	 * 這邊會會抓到自己要的資訊理
	 * 
	 * **/
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Assumes the dismissed dialog is a CustomDialog. Both fields must be non-empty, or width
		// falls back to 0 and height to mTextSize. A non-numeric entry makes parseInt throw
		// NumberFormatException.
		CustomDialog dialog = (CustomDialog) dialogInterface;
		String InputWidth = dialog.getWidth();
		String InputHeight = dialog.getHeight();

		if (!InputWidth.equals("") && !InputHeight.equals("")) {
			ed.putInt(DISPLAY_WIDTH, Integer.parseInt(InputWidth));
			ed.putInt(DISPLAY_HEIGHT, Integer.parseInt(InputHeight));
		} else {
			ed.putInt(DISPLAY_WIDTH, 0);
			ed.putInt(DISPLAY_HEIGHT, mTextSize);
		}
		ed.commit();
	}
    
    /** 清除Cache **/
    private void clearApplicationCache(File dir){
         // A null argument starts at the app cache dir. Subdirectories are walked recursively and
         // only files are deleted; directories remain. Any exception, including a null listing
         // from listFiles, is caught and ignored.
         if(dir==null)
            dir = getCacheDir();
        if(dir==null)
             return;
        File[] children = dir.listFiles();
         try{
             for(int i=0;i<children.length;i++)
                 if(children[i].isDirectory())
                     clearApplicationCache(children[i]);
                else children[i].delete();
         }
         catch(Exception e){}
     }
	
    public void Edit_SetText(String s){
    	E_Text.setText(s);
    }
    public String getEdit(){
    	return E_Text.getText().toString();
    }

	 /* using ad_START*/
    protected void initAds() {
		
		// The same request loads both the banner and the interstitial.
		AdRequest adRequest = new AdRequest.Builder().
								build();
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		this.interstitial = new InterstitialAd(this);
	    this.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    this.interstitial.loadAd(adRequest);
		/* show the interstitial as soon as it has loaded */
		this.interstitial
		.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
					}

					@Override
					public void onAdLoaded() {
						// Rechecks the loaded state before showing the interstitial.
						if (interstitial.isLoaded()) {
					          interstitial.show();
						}
					}

				});
	}	
	/* using ad_END*/
}

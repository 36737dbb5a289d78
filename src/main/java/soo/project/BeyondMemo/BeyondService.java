/*
 * Draws the stored memo text as a system overlay window while the service runs. onCreate calls
 * loadingSetting, which reads the activity's preference keys, prefixes the text with battery level
 * and time when enabled, and calls Create to add a HUDView and register the per-minute tick. Each
 * tick rebuilds the text from the stored TEXT, so prefixes are added fresh rather than stacked. A
 * configuration change runs reCreate, which calls Destroy and then loadingSetting. Destroy must
 * undo exactly what Create registered.
 */
package soo.project.BeyondMemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BeyondService extends Service {
	/** 關於Size **/
	private static final String TEXT_SIZE = "textsize_set";
	private static final String DISPLAY_WIDTH="width_set";
	private static final String DISPLAY_HEIGHT="height_set";
	
	/** Setting **/
	private static final String LOCATION = "location_set";	
	private static final String TIME = "time_set";
	private static final String TIME24 = "time24_set";
	private static final String BATTERY = "battery_set";
	private static final String TEXT = "text_set";
	private static final String STATUS_BAR = "status_set";	
	private static final String COLOR = "color_set";
	private static final String STROKE_COLOR = "stroke_color_set";
	private static final String STROKE = "stroke_set";
	private static final String FONT="font_set";
	/** Setting **/
	private static final String TRANS_SIZE = "transsize_set";//透明
	private static final String STROKE_SIZE = "strokesize_set";
	/** button size **/
	private static final String BUTTONSIZE = "button_size";
	
	/**
	 * Null when no overlay is attached; loadingTime and Destroy check this before touching the
	 * view.
	 */
	HUDView mView;
	private NotificationManager nm;
	WindowManager.LayoutParams params;
	WindowManager wm;
	private SharedPreferences sp;

	/** 暫存 **/
	private int mLocation;
	/**
	 * Screen height minus the stored button height.
	 */
	private int displayHeight;//螢幕高度
	private int displayWidth;//螢幕寬度
	private int mDisplayWidth;
	private int mDisplayHeight;
	private int mButtonSize;
	/**
	 * mOrientation is 0 for portrait and 1 for landscape; loadingSetting never resets it, so it
	 * survives reCreate.
	 */
	private int mColor,mStrokeColor,mOrientation;
	private float mStrokeSize,mTransSize;
	private String mText;

	private int mTextSize;
	private int mBattery;
	private int mStatusBar;
	private int mTime;
	private int mTime24;
	private int mFont;
	private boolean mCheckStroke;

	/**
	 * Prepends the "level" extra (0 if absent), then lets loadingTime add the time and redraw.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			mText = String.valueOf(level) + "% " + mText;
			loadingTime();
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Other orientation values leave mOrientation unchanged, but the overlay is still rebuilt.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mOrientation = 0;
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mOrientation = 1;
		}
		reCreate();
	}

	private BroadcastReceiver mTimeTick = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The base text is re-read each tick so prefixes do not pile up: "14:06 memo" replaces
			// "14:05 memo".
			mText = sp.getString(TEXT, "");
			// The battery path calls loadingTime itself, so both prefixes apply, for example
			// "14:05 80% memo".
			if (mBattery == 1) {
				loadingBattery();
			} else {
				loadingTime();
			}
		}
	};

	public void makeNotification() {
		// do a new notification
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Tapping the notification opens BeyondMemo.
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(
				this, BeyondMemo.class), 0);
		Notification notification = new Notification(R.drawable.noti_icon,
				getString(R.string.app_name), System.currentTimeMillis());
		notification.setLatestEventInfo(this,
				getString(R.string.Notification_title),
				getString(R.string.Notification_text), intent);
		notification.flags = Notification.FLAG_NO_CLEAR;
		// The priority field exists from API 16, hence the SDK check.
		if (Build.VERSION.SDK_INT > 15) {
			notification.priority = Notification.PRIORITY_MIN;
		}
		// Id 1234 matches the cancel in Destroy.
		startForeground(1234, notification);
	}

	public void loadingSetting() {
		/** 取值 **/
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		mTextSize = sp.getInt(TEXT_SIZE, 10);
		mTime = sp.getInt(TIME, 0);
		mTime24 = sp.getInt(TIME24, 0);
		mBattery = sp.getInt(BATTERY, 0);
		
		// Converts the stored size step into pixels before the value is used below.
		setTextSize(mTextSize);
		
		mButtonSize = sp.getInt(BUTTONSIZE, 50);
		mColor = sp.getInt(COLOR, 0xffff0000);
		mStrokeColor = sp.getInt(STROKE_COLOR, 0xffff0000);
		mStrokeSize = sp.getFloat(STROKE_SIZE, 2);
		mTransSize = sp.getFloat(TRANS_SIZE, 100);
		mCheckStroke = sp.getBoolean(STROKE, false);
		mStatusBar = sp.getInt(STATUS_BAR, 0);
		mText = sp.getString(TEXT, "");
		mLocation = sp.getInt(LOCATION, 0);
		mDisplayWidth = sp.getInt(DISPLAY_WIDTH, 0);
		// mTextSize already holds pixels here, so the default height is the pixel text size.
		mDisplayHeight = sp.getInt(DISPLAY_HEIGHT, mTextSize);
		mFont = sp.getInt(FONT, 0);

		/** 抓出可能用到的資訊 **/
		WindowManager localWM = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = localWM.getDefaultDisplay();
		// Uses the button height stored by the activity, or 50 if none was stored.
		displayHeight = display.getHeight() - mButtonSize;
		displayWidth = display.getWidth();
		
		if (mBattery == 1) {
			loadingBattery();
		} else {
			loadingTime();
		}
		// Runs last because HUDView.Setting needs the finished text.
		Create();
	}

	public void loadingBattery() {
		if (mBattery == 1) {
			// A null receiver returns the last sticky battery intent without registering anything;
			// level is -1 if the extra is missing.
			Intent battery = registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			int battery_level = battery.getIntExtra("level", -1);
			mText = String.valueOf(battery_level) + "% " + mText;
			loadingTime();
		}
	}
	public void loadingTime() {
		if (mTime == 1) {
			if (mTime24 == 1) {
				// 24-hour form, for example "09:07 memo".
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				long time = System.currentTimeMillis();
				Date dd = new Date(time);
				mText = sdf.format(dd) + " " + mText;
			} else {
				Calendar c = Calendar.getInstance();
				// HOUR is the 12-hour field from 0 to 11, so 0 is shown as 12 ("12:05"). Minutes are
				// padded, so 7 becomes "07".
				int Hour = c.get(Calendar.HOUR);
				if (Hour == 0)
					Hour = 12;
				int Minute = c.get(Calendar.MINUTE);
				mText = Hour + ":" + String.format("%02d", Minute) + " " + mText;
			}
		}

		// During the first load mView is still null, so only the text is built.
		if(mView != null){
			mView.TextSetting(mText);
			mView.invalidate();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started and stopped.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		
		loadingSetting();
	}


	public void Create() {
		mView = new HUDView(this);	

		
		WindowManager localWM = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = localWM.getDefaultDisplay();
		mView.Setting(mCheckStroke, mStrokeColor, mTextSize, mColor, mText,
				mLocation, displayHeight, displayWidth, mDisplayWidth,
				mDisplayHeight, mFont,mOrientation,mStrokeSize,mTransSize);
		
		// Full display width and height minus the button size, anchored at the top left.
		params = new WindowManager.LayoutParams(display.getWidth(),
				display.getHeight() - mButtonSize,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		
		params.gravity = Gravity.TOP| Gravity.LEFT;
		params.setTitle("Load Average");
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.addView(mView, params);

		/** 時間或電量需要每分鐘更新 **/
		if (mTime == 1 || mBattery == 1) {
			registerReceiver(mTimeTick, new IntentFilter(Intent.ACTION_TIME_TICK));
		} 
		if (mStatusBar == 1) {
			makeNotification();
		}

		
	}
	
	public void Destroy(){
		// reCreate calls Destroy before loadingSetting reloads the fields, so the test below uses
		// the values Create registered with.
		if (mView != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.removeView(mView);
			mView = null;
		}
		if (mTime == 1 || mBattery == 1) {
			unregisterReceiver(mTimeTick);
		}
		// nm is set only by makeNotification.
		if(nm!=null)
			nm.cancel(1234);
	
	}
	public void reCreate(){
		// The old view is removed before Create adds a new one.
		Destroy();
		loadingSetting();
	}	
	public void onDestroy() {
		super.onDestroy();
		Destroy();
	}

	/** 顯示字體大小調整 **/
	public void setTextSize(int size) {

		// Maps size steps 9 to 29 to dimension pixels; any other value stays the raw stored
		// number, so 30 is used as 30 px.
		switch (size) {
		case 9:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font9);
			break;
		case 10:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
			break;
		case 11:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font11);
			break;
		case 12:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
			break;
		case 13:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
			break;
		case 14:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font14);
			break;
		case 15:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font15);
			break;
		case 16:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font16);
			break;
			
		case 17:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font17);
			break;
		case 18:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font18);
			break;
		case 19:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font19);
			break;
		
		case 20:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font20);
			break;
		case 21:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font21);
			break;
		case 22:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font22);
			break;
		case 23:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font23);
			break;
		case 24:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font24);
			break;
		case 25:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font25);
			break;
			
		case 26:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font26);
			break;
		case 27:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font27);
			break;
		
		case 28:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font28);
			break;
		
			
		case 29:
			mTextSize = getResources().getDimensionPixelSize(R.dimen.font29);
			break;
			
		default:
			break;

		}
	}
}

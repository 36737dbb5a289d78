/*
 * On the boot-completed broadcast, this starts BeyondService only if the "save_set" preference is
 * true. The preference is read from the default shared preferences and counts as false when
 * absent.
 */
package soo.project.BeyondMemo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Reboot extends BroadcastReceiver {
	private static final String SAVE = "save_set";
	private boolean mSave;
	
	// restarts the service after boot when the preference is enabled
	public void onReceive(Context context, Intent intent){
		 SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		 mSave = sharedPref.getBoolean(SAVE, false);
		 // Other actions are ignored, though the preference is read first either way.
		 if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) { 
			 if(mSave){
				 ComponentName cn = new ComponentName(context.getPackageName(), BeyondService.class.getName());
				 context.startService(new Intent().setComponent(cn));
			 }
		 }
	}
}

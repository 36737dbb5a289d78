// Stand-in for the ad-mediation SDK's AdlibActivity: a plain Activity that adds nothing.
package com.mocoplex.adlib;

import android.app.Activity;

public class AdlibActivity extends Activity {
}

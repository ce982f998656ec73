/*
 * Caches display metrics from the first WindowManager passed in and returns that same object
 * afterwards. The no-argument getter returns null until then, and on one device model the height
 * is reduced by 20 px.
 */
package com.bradezo.voice.games;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GetScreenResolution {
	
	private static DisplayMetrics dm;
	
	public static DisplayMetrics GetDispMetrics() {
		return dm;
	}

	public static DisplayMetrics GetDispMetrics(WindowManager wm) {
		if (dm == null) {
			 dm = new DisplayMetrics();
			 wm.getDefaultDisplay().getMetrics(dm);
			 if("Kindle Fire".equals(Build.MODEL)) {
				 dm.heightPixels=dm.heightPixels-20; 
				 }
			 }
		return dm;
	}
}

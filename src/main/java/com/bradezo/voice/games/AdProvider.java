/*
 * Static helpers for banner and interstitial ads. setAndLoadAd inflates an activity layout, posts
 * the banner load onto the ad container, and returns the banner height in pixels, or -1 on
 * failure. The interstitial methods share AdsData.AdmobInterstitial and its counters.
 * ShowInterstitial decides when an ad is due and then calls LoadInterstitial to request the next
 * one. canFit compares a width in dp against the screen width in pixels.
 */
package com.bradezo.voice.games;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdProvider {
	
	public final static int MED_BANNER_WIDTH = 480;
	public final static int IAB_LEADERBOARD_WIDTH = 728;
	
	public static boolean canFit(int width, Resources resources) {
		// The dp width is converted to pixels at the display density. For example, 728 at density
		// 2.0 gives 1456 px, which does not fit a 1080 px screen.
		int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.getDisplayMetrics());
		int screenWidthPx = resources.getDisplayMetrics().widthPixels;
		return screenWidthPx >= widthPx;
	}


	private static void loadBanner(Activity act, AdView adView, FrameLayout adContainerView, String AdMobId) {
		// Create an ad view.
		adView = new AdView(act);
		adView.setAdUnitId(AdMobId);
		// The container is emptied before the new view is added, so a repeated load leaves a
		// single banner in it.
		adContainerView.removeAllViews();
		adContainerView.addView(adView);

		// Determine the screen width (less decorations) to use for the ad width.
		AdSize adSize = getAdSize(act, adContainerView);

		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Create an ad request to load an ad view.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	private static AdSize getAdSize(Activity act, FrameLayout adContainerView) {
		// Determine the screen width to use for the ad width.
		Display display = act.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		// The container width reads 0 until the view has been laid out, so the screen width in
		// pixels is used instead. The chosen width is then divided by density to get dp; for
		// example, 1080 / 2.625 gives 411.
		float widthPixels = adContainerView.getWidth();
		if (widthPixels==0)
			widthPixels = outMetrics.widthPixels;

		// Determine the ad size to use for the ad banner.
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, (int) (widthPixels / density));
		return adSize;
	}

	public static int setAndLoadAd(AdView adView, Resources resources, Activity act,
			int layoutId, int containerViewId, String AdMobBannerId) {
		int result=-1;
		try {
			act.setContentView(layoutId);
			FrameLayout adContainerView = act.findViewById(containerViewId);
			// The banner load runs later on the UI thread, after this method returns, when the
			// container can have a measured width.
			adContainerView.post(new Runnable() {
				@Override
				public void run() {
					loadBanner(act,adView,adContainerView,AdMobBannerId);
				}
			});
			// The height is computed now, before the posted load runs, so it uses the screen width
			// if the container has no width yet. getHeight is in dp and is converted to pixels;
			// for example, 50 at density 3.0 gives 150.
			result = getAdSize(act,adContainerView).getHeight();
			result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, result, resources.getDisplayMetrics());
		} catch (Exception ex) {
			
		}
		return result;
	}
		
	public static void LoadInterstitial() {
		if (AdsData.AdmobInterstitial == null) {	
			return;
		}
		try {
			try {
				AdsData.AdmobInterstitial.loadAd(new AdRequest.Builder().build());
				Log.d("ADS","AdsData.AdmobInterstitial == "+AdsData.AdmobInterstitial);
			} 	    		 		 
			catch (Exception e) {
				e.printStackTrace();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public static void ShowInterstitial() {

		AdsData.CountToNextInterstitialShow--;
		// An ad is due on every third call, or once InterstitialShowPeriod ms have passed since
		// the last one. For example, starting from 3, the third call inside the period brings the
		// counter to 0 and triggers it. Either way, both the counter and the timestamp reset.
		if ((AdsData.CountToNextInterstitialShow == 0)
				||  ((SystemClock.elapsedRealtime() - AdsData.mLastInterstitialTime) >= AdsData.InterstitialShowPeriod)) {
			AdsData.mLastInterstitialTime = SystemClock.elapsedRealtime();
			AdsData.CountToNextInterstitialShow = 3;
			try {
				// An ad is shown only if one is already loaded. A new load is requested whether or
				// not an ad was shown.
				if (AdsData.AdmobInterstitial.isLoaded()) {
					AdsData.AdmobInterstitial.show();
				}
				LoadInterstitial();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Holds the ad unit ids, the shared interstitial and the timing state that AdProvider reads, all
 * as static fields. init must run after the id fields are set, because it reads
 * AdMobInterstitialId. It starts the ad SDKs with child-directed and under-age-of-consent tags,
 * then creates the interstitial and begins loading it.
 */
package com.bradezo.voice.games;

import android.app.Activity;
import android.os.SystemClock;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public final class AdsData {
	
	public static String AdMobInterstitialId;
	public static String AdMobBannerId;
	public static String AdMobAppId;
	
	/**
	 * This is the elapsedRealtime of the last show decision. init sets it 60000 ms in the past and
	 * the period is 120000 ms, so the first time-based show is due about one minute after init.
	 */
	public static long mLastInterstitialTime;
	public static long InterstitialShowPeriod=20000*6; // 2 min
	public static int CountToNextInterstitialShow=3;
	public static  long mLastClickTime = 0;
	
	/**
	 * Set to false when an interstitial opens and to true when it closes, by the listener in init.
	 */
	public static boolean isAdFinished = false;
	
	static AdRequest adRequest;
	public static InterstitialAd AdmobInterstitial;

	public static void init(Activity act) {		
		
		AppLovinSdk.initializeSdk(act);
		RequestConfiguration.Builder COPPA = MobileAds.getRequestConfiguration().toBuilder()
				.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
		MobileAds.setRequestConfiguration(COPPA.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE).build());
		MobileAds.initialize(act);
		
		mLastInterstitialTime = SystemClock.elapsedRealtime()-60000;
		AdmobInterstitial = new InterstitialAd(act);
		AdmobInterstitial.setAdUnitId(AdMobInterstitialId);
		
		AdmobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}	        	              
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
			@Override
			public void onAdOpened() {
				isAdFinished = false;
			}
			@Override
			public void onAdClosed() {
				isAdFinished = true;
			}
		}); 
				
		try {
			 adRequest = new AdRequest.Builder().build();
			 AdmobInterstitial.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		AdProvider.LoadInterstitial();
	}
}

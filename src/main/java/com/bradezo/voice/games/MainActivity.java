/*
 * Start screen of the app. It sets full-screen portrait mode, initialises ads, inflates its layout
 * together with a banner through AdProvider, and sizes two animated image buttons from the screen
 * width. Tapping either image opens WordMain or WordYesNo after a one-second debounce. The public
 * click handlers open those screens or the speech sample.
 */
package com.bradezo.voice.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final String PREFS_NAME = "VoiceGamesPrefs";
    public static final String TAG = MainActivity.class.getName();
    private ViewGroup.LayoutParams params;

    public static boolean SoundIsOn = true,
            EffectIsOn = true;

    private AdView adView;
    public Activity activity;

    public static SharedPreferences settings;
    public static SharedPreferences.Editor editor;
    /**
     * Banner height in pixels from AdProvider.setAndLoadAd, or -1 when that call failed.
     */
    public static int adparams_height;


    /**
     * The layout is inflated by AdProvider together with the banner. On -1 or any exception the
     * activity finishes and onCreate stops, because its view lookups need that layout.
     */
    private void SetContentViewAD() {
        try {
            Resources resources = getResources();
            adparams_height = AdProvider.setAndLoadAd(adView, resources, activity,
                    R.layout.open,
                    R.id.ad_view_container,
                    AdsData.AdMobBannerId);
            if (adparams_height == -1) {
                finish();
            }
        } catch (Exception ex) {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // requestWindowFeature has to be called before any content is set, which is why it comes
        // before SetContentViewAD.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar

        activity = this;

        AdsData.AdMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
        AdsData.AdMobBannerId = "ca-app-pub-0000000000000000/1111111111";
        AdsData.AdMobAppId = "ca-app-pub-0000000000000000~2222222222";

        // Must follow the id assignments above, because init reads AdMobInterstitialId.
        AdsData.init(this);

        SetContentViewAD();
        // SetContentViewAD calls finish on failure. Returning here avoids findViewById on a layout
        // that may never have been set.
        if (isFinishing()) {
            return;
        }
        final ImageView yesNoImageView = findViewById(R.id.animationYesNo);
        params = yesNoImageView.getLayoutParams();
        // Each image is half the screen width wide and a quarter of it tall; for example, a 1080
        // px screen gives 540 by 270. The metrics object is cached after the first call.
        params.height = GetScreenResolution.GetDispMetrics(getWindowManager()).widthPixels / 4;
        params.width = GetScreenResolution.GetDispMetrics(getWindowManager()).widthPixels / 2;
        yesNoImageView.setLayoutParams(params);
        yesNoImageView.setBackgroundResource(R.drawable.animation_yes_no);
        // The background set from the animation resource is an AnimationDrawable, so the cast
        // holds and start begins its frames.
        AnimationDrawable animationYesNo = (AnimationDrawable) yesNoImageView.getBackground();
        animationYesNo.start();
        yesNoImageView.setOnClickListener(this);


        final ImageView voiceGameImageView = findViewById(R.id.animationVoiceGame);
        params = voiceGameImageView.getLayoutParams();
        params.height = GetScreenResolution.GetDispMetrics(getWindowManager()).widthPixels / 4;
        params.width = GetScreenResolution.GetDispMetrics(getWindowManager()).widthPixels / 2;
        voiceGameImageView.setLayoutParams(params);
        voiceGameImageView.setBackgroundResource(R.drawable.animation_voice_game);
        AnimationDrawable animationVoiceGame = (AnimationDrawable) voiceGameImageView.getBackground();
        animationVoiceGame.start();
        voiceGameImageView.setOnClickListener(this);

        // Initialised with the application context rather than this activity.
        TTS.init(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the check repeats each time the screen becomes visible again.
        checkAudioRecordPermission();
    }

    public void serviceSampleClick(final View view) {
        startActivity(AIServiceSampleActivity.class);
    }

    public void WordGameClick(final View view) {
        startActivity(WordMain.class);
    }

    public void YesNoClick(final View view) {
        startActivity(WordYesNo.class);
    }

    private void startActivity(final Class<?> targetActivityClass) {
        startActivity(new Intent(this, targetActivityClass));
    }

    private long mLastClickTime = 0;

    @Override
    public void onClick(final View v) {
        System.gc();

        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.animationVoiceGame:
                startActivity(WordMain.class);
                break;
            case R.id.animationYesNo:
                startActivity(WordYesNo.class);
                break;
            default:
                break;
        }
    }

}

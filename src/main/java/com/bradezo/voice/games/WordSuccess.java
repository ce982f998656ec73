/*
 * Handles the step after a solved word. On creation it advances the static WordMain.CurLevel and
 * saves the highest level reached. It then shows an interstitial ad and reopens WordMain after 700
 * ms. It also keeps listening for speech, and saying "next" runs the same advance again.
 */
package com.bradezo.voice.games;

import ai.api.AIConfiguration;
import ai.api.AIListener;
import ai.api.android.AIService;
import ai.api.android.GsonFactory;
import ai.api.model.AIError;
import ai.api.model.AIResponse;
import ai.api.model.Result;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.Gson;

public class WordSuccess extends BaseActivity implements AIListener, WordConstants{
	private SharedPreferences settings;
	private int level;
	Button next;
    private Gson gson = GsonFactory.getGson();
	private final Handler mHandler = new Handler();
	private AIService aiService;
	Timer tmr;
	static Activity activity;
	private static boolean isHomePress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hide the title bar and go full screen; must come before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	    	                          WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		setContentView(R.layout.word_success);
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		next = findViewById(R.id.btn_success_next);
		// settings and next must already be set, because GoToNextLevel reads both.
		GoToNextLevel();

		// Listens for "next" as the games listen, in the first configured language.
		final ai.api.android.AIConfiguration config = new ai.api.android.AIConfiguration(Config.languages[0].getAccessToken(),
				AIConfiguration.SupportedLanguages.fromLanguageTag(Config.languages[0].getLanguageCode()),
				ai.api.android.AIConfiguration.RecognitionEngine.System);
		config.setServiceUrl(Config.serviceUrl);
		aiService = AIService.getService(this, config);
		aiService.setListener(this);
		// Same listening loop as in WordMain, with the same 500 and 4000 values; failures from
		// startListening are swallowed.
		tmr = new Timer(500, new Runnable() {
			@Override
			public void run() {
				try {
					aiService.startListening();
				} catch (Exception e) {}
			}
		});
		tmr.setInterval(4000);
		tmr.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		aiService.pause();
		tmr.stop();
	}

	void GoToNextLevel()
	{
		// The level being left; at or past the stored count the game is finished.
		level = WordMain.CurLevel;
		// The stored count defaults to -1, so when no count was saved every level counts as
		// finished. With a count of 10, CurLevel 10 finishes and resets to 1, while CurLevel 4
		// becomes 5.
		if (level >= getLevelsNumber()) {
			// game finished
			next.setBackgroundResource(R.drawable.repeat);
	        // Reset to 1, so the next WordMain opens level index 1.
	        WordMain.CurLevel = 1;	
			AdProvider.ShowInterstitial();		
		   	mHandler.postDelayed(mLaunchTask, 700);
		} else {
			WordMain.CurLevel = WordMain.CurLevel + 1;
			// The saved level defaults to 0 and is written only when the new CurLevel is higher.
			if (WordMain.CurLevel > getLevel())
				// max value
				setLevel(WordMain.CurLevel);
			AdProvider.ShowInterstitial();		
	       	mHandler.postDelayed(mLaunchTask, 700);
		}
	}
	private WordSuccess getContext() {    	
		return this;
	}
	private int getLevelsNumber()
	{
		return settings.getInt(NO_LEVELS, -1);
	}
	private void setLevel(int lnumber)
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LEVEL_EN, lnumber);
		editor.commit();
		
	}
	
	private int getLevel()
	{
		return settings.getInt(LEVEL_EN, 0);
	}
	@Override
	public void onBackPressed() {
		// Goes back to WordMain without changing CurLevel again, since onCreate already advanced
		// it.
		isHomePress = false;
		Intent intent = new Intent(getContext(), WordMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	public void onError(final AIError error) {
	}
    private final Runnable mLaunchTask = new Runnable() {
        public void run() {
            Intent intent = new Intent(getContext(), WordMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
        }
    };
        
	@Override
	public void onResult(final AIResponse response) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				gson.toJson(response);
				final Result result = response.getResult();
		        Log.i("VOICE", "Resolved query: " + result.getResolvedQuery());
		        // Only "next" in any letter case matches. Each match runs GoToNextLevel once more,
		        // advancing CurLevel again and posting another launch.
		        if (result.getResolvedQuery().equalsIgnoreCase("Next"))
		        {
		        	GoToNextLevel();
		        }
			}
		});
	}
	
	@Override
	public void onListeningStarted() {
	}
	@Override
	public void onAudioLevel(final float level) {
	}
	@Override
	public void onListeningCanceled() {
	}
	@Override
	public void onListeningFinished() {
	}	
}

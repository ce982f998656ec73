/*
 * Runs one round of a spoken-word game. It loads the level list through JsonProcessor, picks the
 * level by the shared static CurLevel, shows that level's image and sizes the image area. It then
 * starts a Timer whose task keeps calling the speech service's startListening. Each recognised
 * phrase is compared with the level's word and three alternatives. A match, or the word "skip",
 * opens WordSuccess after 200 ms, and any other phrase shakes the image. WordSuccess advances
 * CurLevel before it brings this activity back. Touching the screen sprays particle stars that
 * follow the finger.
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.bradezo.voice.games.data.ConfigData;
import com.bradezo.voice.games.data.LevelData;
import com.bradezo.voice.games.json.JsonProcessor;
import com.plattysoft.leonids.ParticleSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Speech callbacks may arrive off the UI thread, so every listener method that touches views wraps
 * its work in runOnUiThread.
 */
public class WordMain extends BaseActivity implements AIListener, AdapterView.OnItemSelectedListener, WordConstants{	
	
    private Gson gson = GsonFactory.getGson();

    private static final int WORD_SPACE = 2;
	LinearLayout l_backfill;
	private SharedPreferences settings;
	/**
	 * Static so that WordSuccess can advance it or reset it to 1. onCreate clamps it before using
	 * it as an index into the level list.
	 */
	public static int CurLevel;   
	private final SparseIntArray mapping = new SparseIntArray();	
	/**
	 * Holds the particle system made on the last touch-down; later move and up events act on this
	 * same instance.
	 */
	private ParticleSystem ps;
	private Random r ;
	private Button[] bWord;
	private String[] attempt;
	private int screenHeight;
	private int screenWidth;
	private float screenDensity;
	private LevelData ld;
	Context context ;
	private AIService aiService;
	Timer tmr;
	LinearLayout l ;
	private final Handler mHandler = new Handler();
	private ImageView recIndicator;

	private AdView admob_adview;
	public static int adparams_height;
	static android.view.ViewGroup.LayoutParams adparams;

	public View backfill_adview;

	    /**
	     * AdProvider.setAndLoadAd receives the word_scene layout and the ad container id and
	     * returns a height; a result of -1 closes the activity.
	     */
	    private void SetContentViewAD(){
	        try {
	         	    	Resources resources = getResources();
	         	    	
	         	    	adparams_height = AdProvider.setAndLoadAd
	        	        (adView, resources, activity, R.layout.word_scene, R.id.ad_view_container, AdsData.AdMobBannerId);
	        	    	if (adparams_height == -1)
	        	    		finish();
	        } catch (Exception e) {
	        	// Any exception while setting up the ad also closes the activity instead of
	        	// letting it run.
	        	finish();
	        }
	 
	    }

	   
	    private AdView adView ;
	    public Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be assigned before SetContentViewAD, which passes this field to AdProvider.
		activity = this;
    	SetContentViewAD();
		context = this;
		

		// settings must be set before setLevelsNumbers, which reads and writes it.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				
		ConfigData cd = JsonProcessor.readConfig(this);
		// lNumber becomes the larger of the stored count and the configured count. For example,
		// stored 12 and configured 10 gives 12.
		int lNumber = setLevelsNumbers(cd.getNoLevels());
        int lLevel = CurLevel;
        // past the level count: use the count; exactly at it: start over
        if (lLevel > lNumber)
        	lLevel = lNumber;
        else if (lLevel == lNumber)
        	lLevel = 0;
		
		// With lNumber 10 and CurLevel 12, the clamp gives index 10. In a list of 10 levels that
		// index throws, so the first level is used instead. The same fallback covers a stored
		// count that is larger than the list.
		try {
			ld = cd.getLevels().get(lLevel);	
		} catch (IndexOutOfBoundsException e) {
			ld = cd.getLevels().get(0);
		}
		ImageView iv = findViewById(R.id.image_view);
		
		readScreenSize();

		r = new Random();		

		// The row is at least 8 buttons wide and grows to word length plus one for longer words; a
		// 10-letter word gives 11.
		int letterButtonsWide = 8; 
		int wordLength = ld.getWord().length();
		if (wordLength > letterButtonsWide)
			letterButtonsWide = wordLength + 1;
		
		// sizes for letter buttons
		int letterButtonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		// 60 dp is capped so the row fits the screen minus 18 px. At density 3 that is 180 px, but
		// on a 1080 px wide screen with 8 buttons the cap is (1080-18)/8 = 132 px.
		if (letterButtonSize > (screenWidth - 18)/letterButtonsWide)
			letterButtonSize = (screenWidth - 18)/letterButtonsWide;
		int letterButtonSpace = letterButtonSize/3;
		
		RelativeLayout rl = findViewById(R.id.layout_image);
		
	    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
	    rl.startAnimation(animation);
	    // The image area takes the screen height minus four button heights. At 1920 px with 132 px
	    // buttons that is 1920-528 = 1392 px.
	    rl.getLayoutParams().height = screenHeight - 4*letterButtonSize;

	    attempt = new String[ld.getWord().length()];
		bWord = new Button[ld.getWord().length()];
			
		// Load the level image from the drawable resources.
		String sImage = ld.getImage();
		// The image name from the level data is trimmed and looked up as a drawable in this
		// package; getIdentifier returns 0 when no such name exists.
		int imageResource = getResources().getIdentifier(sImage.trim(), "drawable", "com.bradezo.voice.games");
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
		iv.setImageBitmap(bitmap);	

		recIndicator = this.findViewById(R.id.recIndicator);
		
		// The task swallows every exception, including the null aiService it meets if it fires
		// before initService at the end of onCreate.
		tmr = new Timer(500, new Runnable ( ) {
			   @Override
			  public void run ( ) {
			    try {
			    	  aiService.startListening();
			    } catch (Exception e) {}
			   }
			  });
			  tmr.setInterval(4000);
			  tmr.start();
			

		 // The first configured language is used until the user selects another through
		 // onItemSelected.
		 initService(Config.languages[0]);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Each selection rebuilds the speech service for the chosen language.
		initService((LanguageConfig) parent.getItemAtPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}

	/**
	 * Opens the asset at the given path, decodes it and closes the stream; an IOException from
	 * open reaches the caller.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}
	
	/**
	 * Reads the screen size and density.
	 */
	private void readScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// From API 13 the sizes come from DisplayMetrics. The older path uses the Display getters
		// and leaves screenDensity at 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			screenDensity = metrics.density;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	}
	
	// ---------------------------------------------------------------
	// Level settings
	// ---------------------------------------------------------------

	// Saves the level count if it is larger than the stored one; returns the larger.
	private int setLevelsNumbers(int LevelsNumber)
	{
		int ln = settings.getInt(NO_LEVELS, -1);
		// A stored value of -1 means nothing was saved yet. With stored -1 and 10 configured, 10
		// is written and returned; with stored 12 and 10 configured, nothing is written and 12 is
		// returned.
		if (ln < 0 || ln < LevelsNumber)
		{	
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(NO_LEVELS, LevelsNumber);
			editor.commit();			
			return LevelsNumber;
		}
		
		return ln;
	}

	// ---------------------------------------------------------------
	// Touch handlers
	// ---------------------------------------------------------------

	@Override 
	public boolean onTouchEvent(MotionEvent event)
	{
		
		try {

			switch(event.getAction())
			{ 
				case MotionEvent.ACTION_DOWN : { 
					
					// nextInt(5) yields 0 to 4, so one of the first five star colours is chosen.
					int i = r.nextInt(5);
					switch(i) 	
				    {
				        case 0:
				        	ps = new ParticleSystem(this, 100, R.drawable.star_pink, 800);
				        	break;
				        case 1:
				        	ps = new ParticleSystem(this, 100, R.drawable.star_red, 800);
				        	break;
				        case 2:
				        	ps = new ParticleSystem(this, 100, R.drawable.star_blue, 800);
				        	break;
				        case 3:
				        	ps = new ParticleSystem(this, 100, R.drawable.star_green, 800);
				        	break;
				        case 4:
				        	ps = new ParticleSystem(this, 100, R.drawable.star_yellow, 800);
				        	break;
				        case 5:
				        	ps = new ParticleSystem(this, 100, R.drawable.star_white, 800);
				        	break;
				    }
					// Each system allows up to 100 stars that live 800 ms each, and emits 40 per
					// second from the touch point until the finger lifts.
					ps.setScaleRange(0.7f, 1.3f);
					ps.setSpeedRange(0.05f, 0.1f);
					ps.setRotationSpeedRange(90, 180);
					ps.setFadeOut(200, new AccelerateInterpolator());
					ps.emit((int)event.getX(), (int)event.getY(), 40);
	
				} break;
				
				case MotionEvent.ACTION_MOVE: {
					// ps is null until the first touch-down, so move and up events before it are
					// ignored.
					if (ps != null)
						ps.updateEmitPoint((int) event.getX(), (int) event.getY());
				} break;
					
				case MotionEvent.ACTION_UP: {
					if (ps != null)	ps.stopEmitting();
				} break;
				
			}			
		} catch (IllegalArgumentException e) {
			
			// The error is only printed, and the method still returns true.
			e.printStackTrace();
		}
		// Returning true consumes the down event, which is needed for Android to deliver the move
		// and up events that follow it.
		return true;
	}
	
	@Override
	public void onAudioLevel(final float level) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	/**
	 * Builds a configuration from the language's access token and language code, using the System
	 * recognition engine and Config.serviceUrl. Any previous service is paused before it is
	 * replaced, and results come back to this activity's listener methods.
	 */
	private void initService(final LanguageConfig selectedLanguage) {

        final ai.api.android.AIConfiguration config = new ai.api.android.AIConfiguration(selectedLanguage.getAccessToken(),
                AIConfiguration.SupportedLanguages.fromLanguageTag(selectedLanguage.getLanguageCode()),
                ai.api.android.AIConfiguration.RecognitionEngine.System);
        config.setServiceUrl(Config.serviceUrl);

        if (aiService != null) {
            aiService.pause();
        }
        aiService = AIService.getService(this, config);
        aiService.setListener(this);
	}
	// ---------------------------------------------------------------
	// Menu handlers
	// ---------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_aiservice_sample, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Calls the private overload below, which wraps the class in an Intent.
			startActivity(AISettingsActivity.class);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void startActivity(final Class<?> activityClass) {
		final Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	
	@Override
	protected void onPause() {		
	    if (admob_adview != null)
	    	admob_adview.pause();
	    
		super.onPause();
		// Pausing the service and stopping the timer stops the repeated listening while the
		// activity is hidden; onResume starts both again.
		if (aiService != null)
		    aiService.pause();
		if (tmr != null)
			tmr.stop();
	}
	@Override
	protected void onResume() {
		super.onResume();
	    if (admob_adview != null)
	    	admob_adview.resume();
	    
		if (aiService != null)
			aiService.resume();
		if (tmr != null)
			tmr.start();
	}
	
	private final Runnable mLaunchTask = new Runnable() {
		public void run() {
			// CLEAR_TOP lets an existing WordSuccess in the task be reused, with the activities
			// above it cleared.
			Intent intent = new Intent(getContext(), WordSuccess.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};
	/**
	 * Needed inside the anonymous Runnable, where this refers to the Runnable rather than the
	 * activity.
	 */
	private WordMain getContext() {    	
		return this;
	}
    /**
     * Click handler that advances without speech, using the same 200 ms delay as a spoken match.
     */
    public void nextWord(View view) {
		mHandler.postDelayed(mLaunchTask, 200);
    }
    public void startRecognition(View view) {
        aiService.startListening();
    }

    public void stopRecognition(View view) {
        aiService.stopListening();
    }

    public void cancelRecognition(View view) {
    	aiService.cancel();
    }
	@Override
	public void onResult(final AIResponse response) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gson.toJson(response);
				final Result result = response.getResult();
                Log.i("VOICE", "Resolved query: " + result.getResolvedQuery());
				Toast toast = Toast.makeText(context, result.getResolvedQuery(), Toast.LENGTH_LONG);
				String word = ld.getWord();
				String word2 = ld.getOption2();
				String word3 = ld.getOption3();
				String word4 = ld.getOption4();
				String uword = result.getResolvedQuery();
				TextView userInput1 = WordMain.this.findViewById(R.id.user_input);
				TextView userInput2 = WordMain.this.findViewById(R.id.user_input2);
				// Each result first enlarges the main text and clears the second line before the
				// match is checked.
				userInput1.setTextSize(50);
				userInput2.setText("");

				// Matching ignores case against the word and all three options. When nothing
				// matches, "skip" reveals the word and advances, and any other phrase is shown as
				// heard while the image shakes.
				if (!word.equalsIgnoreCase(uword) &&
					!word2.equalsIgnoreCase(uword)&&
					!word3.equalsIgnoreCase(uword)&&
					!word4.equalsIgnoreCase(uword)) {
					if ("skip".equalsIgnoreCase(uword)) {
						userInput1.setText(word);
						mHandler.postDelayed(mLaunchTask, 200);
					}
					else {
						userInput1.setText(uword);
						RelativeLayout rl = findViewById(R.id.layout_image);				
						rl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
					}
				} else {
					// The level's own spelling is shown, not the recognised casing. For example,
					// hearing "cat" for the word "Cat" displays "Cat" and then opens WordSuccess.
					if (word.equalsIgnoreCase(uword))
						userInput1.setText(word);
					else if (word2.equalsIgnoreCase(uword))
						userInput1.setText(word2);
					else if (word3.equalsIgnoreCase(uword))
						userInput1.setText(word3);
					else 
						userInput1.setText(word4);				
					mHandler.postDelayed(mLaunchTask, 200);
				}
				
			}
		});
	}

	@Override
	public void onError(final AIError error) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}

		});
	}

	@Override
	public void onListeningStarted() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The indicator stays visible from the start of listening until it finishes or is
				// cancelled.
				recIndicator.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onListeningCanceled() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				recIndicator.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void onListeningFinished() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				recIndicator.setVisibility(View.INVISIBLE);
			}
		});
	}
}

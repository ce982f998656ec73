/*
 * Runs a spoken yes/no matching game: it shows a picture and a word drawn from the configured
 * levels, and the player says "yes" when they belong to the same level and "no" when they don't.
 * onCreate loads the config, sizes the layout from banner-ad heights, draws the first pair and
 * starts a 10-second countdown that fills the progress bar and calls Fail when it runs out. A
 * repeating timer keeps restarting speech recognition, and onResult judges each answer on the UI
 * thread, calling NextWord (score up, new pair, fresh countdown) or Fail (interstitial, then
 * finish). onPause and onResume pause and resume both the recognizer and that timer, and touches
 * spray star particles.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bradezo.voice.games.data.ConfigData;
import com.bradezo.voice.games.data.LevelData;
import com.bradezo.voice.games.json.JsonProcessor;
import com.plattysoft.leonids.ParticleSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class WordYesNo extends BaseActivity implements AIListener, AdapterView.OnItemSelectedListener, WordConstants {
    public static final int BANNER_AD_HEIGHT = 50;
    public static final int BANNER_AD_WIDTH = 320;
    public static final int IAB_LEADERBOARD_WIDTH = 728;
    public static final int IAB_LEADERBOARD_HEIGHT = 90;
    public static final int MED_BANNER_HEIGHT = 60;
    public static final int MED_BANNER_WIDTH = 480;

    /**
     * Level index read in onCreate; it is clamped against the stored level count before use.
     */
    public static int CurLevel;

    private ProgressBar mProgress;
    private Handler mProgressHandler = new Handler();
    private int mProgressStatus = 0;

    Timer tmr;

    int button_size;
    int text_size;

    private int screenHeight, screenWidth;
    private float screenDensity;
    private ParticleSystem ps;
    private Random r;

    private TextView tWord;
    ConfigData config;
    private LevelData ld;
    /**
     * Holds the word of each level, so wordInd indexes both this array and config.getLevels().
     */
    private String[] Words;
    /**
     * When these two are equal the shown word and picture match, and "yes" is the correct answer.
     */
    int wordInd, imageInd;

    String word, image;
    boolean isFailed;
    /**
     * Counts correct answers; onCreate resets it to 0 and NextWord increments it.
     */
    static int score;

    /**
     * Kept so the recognition callback can show a Toast with this activity as context.
     */
    static Activity activity;

    private AIService aiService;
    private Gson gson = GsonFactory.getGson();
    private ImageView recIndicator;

    int ticks;
    int TimeToThink;


    private static boolean isHomePress = false;

    public static boolean canFit(int sizeDips, Resources resources)
    {
        // Converts the dip size to pixels with the display density, e.g. 728 dp at density 2.0 is
        // 1456 px, and compares it with the screen width.
        int sizePx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDips, resources.getDisplayMetrics());
        if (resources.getDisplayMetrics().widthPixels >= sizePx)
            return true;
        else
            return false;
    }

    ImageView imageView;

     CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_yes_no);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        MainActivity.settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        config = JsonProcessor.readConfig(this);
        // Returns the larger of the stored and configured level counts.
        int cnt = setLevelsNumbers(config.getNoLevels());
        int levelIndex = WordYesNo.CurLevel;
        // A level past the count is clamped to the count, and exactly the count wraps to 0, e.g.
        // cnt 5 with CurLevel 7 gives index 5.
        if (levelIndex > cnt)
            levelIndex = cnt;
        else if (levelIndex == cnt)
            levelIndex = 0;

        try{
            ld = config.getLevels().get(levelIndex);
        }
        catch(IndexOutOfBoundsException e){
            ld = config.getLevels().get(0);
        }

        isFailed=false;
        Words = new String[config.getLevels().size()];
        for (int i=0; i<config.getLevels().size(); i++)
            Words[i]=config.getLevels().get(i).getWord();



        imageView = findViewById(R.id.image_view);
        score=0;

        readScreenSize();
        activity = this;

        r = new Random();

        // Starts from the 50 dp banner height, then takes 90 dp if a 728 dp leaderboard fits the
        // screen width, else 60 dp if a 480 dp banner fits.
        int bsize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                BANNER_AD_HEIGHT, getResources().getDisplayMetrics());
        if (canFit(IAB_LEADERBOARD_WIDTH, getResources()))
            bsize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    IAB_LEADERBOARD_HEIGHT, getResources().getDisplayMetrics());
        else if (canFit(MED_BANNER_WIDTH, getResources()))
            bsize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    MED_BANNER_HEIGHT, getResources().getDisplayMetrics());

        button_size = bsize;
        // Text takes two thirds of the button height converted back to density units, e.g. 180 px
        // at density 2.0 gives (180-60)/2 = 60.
        text_size = (int)((button_size-(button_size/3))/screenDensity);


        final RelativeLayout image_layout = findViewById(R.id.layout_image);

        final Animation slideDown= AnimationUtils.loadAnimation(this, R.anim.slide_down);
        image_layout.startAnimation(slideDown);

        // The picture gets the screen height minus four button heights.
        image_layout.getLayoutParams().height = (screenHeight-(4*button_size));


            // Half the time word and picture come from the same level; otherwise both indices are
            // redrawn until they differ, which needs at least two levels or the loop never ends.
            if (r.nextBoolean())
        {
            wordInd = r.nextInt(Words.length);
            imageInd = wordInd;
            image = config.getLevels().get(wordInd).getImage();
            word = config.getLevels().get(wordInd).getImage();
        }
            else
            {
                wordInd = r.nextInt(Words.length);
                imageInd = r.nextInt(Words.length);
                while (wordInd == imageInd)
                {
                    wordInd = r.nextInt(Words.length);
                    imageInd = r.nextInt(Words.length);
                }
                image = config.getLevels().get(imageInd).getImage();
                word = config.getLevels().get(wordInd).getImage();
            }

        // The level's image string, trimmed, is looked up as a drawable resource name in the app
        // package.
        int resID = this.getResources().getIdentifier(image.trim(), "drawable", "com.bradezo.voice.games");
        Bitmap orig= BitmapFactory.decodeResource(this.getResources(), resID);
        imageView.setImageBitmap(orig);


        recIndicator = findViewById(R.id.recIndicator);

        RelativeLayout bar_layout = findViewById(R.id.layout_progress);

        bar_layout.getLayoutParams().height = button_size/2;

        mProgress = findViewById(R.id.play_process);

        mProgress.setProgress(mProgressStatus);

        // Ten seconds to answer, with a tick every 100 ms.
        TimeToThink=10000;

        countDownTimer = new CountDownTimer(TimeToThink, 100) {

            public void onTick(long millisUntilFinished) {


                // Each tick adds one, so the bar reaches about 100 by the time the countdown ends.
                mProgressStatus++;

                // Update the progress bar
                mProgress.setProgress(mProgressStatus);

            }

            public void onFinish() {
                // Running out of time counts as a wrong answer.
                Fail();
            }
        }.start();


        RelativeLayout q_layout = findViewById(R.id.wordlayout);

        tWord = findViewById(R.id.wordtext);

        tWord.setText(Words[wordInd]);

        tWord.setTextSize(text_size);
        tWord.setPadding(0, 0, 0, 0);

        q_layout.getLayoutParams().height = button_size;


        RelativeLayout pool_layout = findViewById(R.id.poollayout);

        pool_layout.getLayoutParams().height = button_size;

        // Periodically restarts speech recognition
        tmr = new Timer(500, new Runnable() {

        // Any exception from startListening is swallowed, so a failed restart just waits for the
        // next timer run.
        @Override
            public void run() {
                try {
                    aiService.startListening();
                } catch (Exception e) {
                }
            }
        });
        tmr.setInterval(4000);
        tmr.start();


        // The recognizer is created with the first configured language; a spinner selection can
        // replace it later through onItemSelected.
        initService(Config.languages[0]);
    }

    /**
     * Ends the round: marks it failed, stops the countdown so it cannot call back again, shows an
     * interstitial and closes the activity.
     */
    void Fail()
    {
        isFailed=true;
        countDownTimer.cancel();

        try{


            AdProvider.ShowInterstitial();

            finish();
        }
        catch(NumberFormatException e){
            e.printStackTrace();
            AdProvider.ShowInterstitial();
            finish();
        }
    }

    /**
     * Called on a correct answer; the old countdown must be cancelled first or its onFinish would
     * still call Fail.
     */
    void NextWord()
    {
        countDownTimer.cancel();
        countDownTimer= null;
        score++;

        if (r.nextBoolean())
        {
            wordInd = r.nextInt(Words.length);
            imageInd = wordInd;
            image = config.getLevels().get(wordInd).getImage();
            word = config.getLevels().get(wordInd).getImage();
        }
        else{
            wordInd = r.nextInt(Words.length);
            imageInd = r.nextInt(Words.length);
            while (wordInd == imageInd)
            {
                wordInd = r.nextInt(Words.length);
                imageInd = r.nextInt(Words.length);
            }
            image = config.getLevels().get(imageInd).getImage();
            word = config.getLevels().get(wordInd).getImage();
        }

        int resID = this.getResources().getIdentifier(image.trim(), "drawable", "com.bradezo.voice.games");
        Bitmap orig= BitmapFactory.decodeResource(this.getResources(), resID);
        imageView.setImageBitmap(orig);


        // Shows the word of the new word index; the picture was set above from the image index.
        tWord = findViewById(R.id.wordtext);

        tWord.setText(Words[wordInd]);

        tWord.setTextSize(text_size);

        mProgressStatus=0;

        mProgress.setProgress(0);
        // Both counters restart at zero so the new countdown fills the bar from empty.
        ticks=0;

        countDownTimer = new CountDownTimer(TimeToThink, 100) {

            public void onTick(long millisUntilFinished) {
                ticks++;

                // With TimeToThink at 10000 this is ticks*10000/10000, one step per 100 ms tick,
                // e.g. 50 after five seconds.
                mProgressStatus= ticks * 10000/TimeToThink;
                // Update the progress bar
                mProgress.setProgress(mProgressStatus);

            }

            public void onFinish() {
                Fail();
            }
        }.start();

    }

    /**
     * Opens the named asset, decodes it into a bitmap and closes the stream; an IOException from
     * open reaches the caller.
     */
    private Bitmap getBitmapFromAsset(String strName) throws IOException
    {
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    /*
     *
     * This method gets height, width and density of display
     */
    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        this.screenDensity = metrics.density;
    }



    @Override
    public void onBackPressed() {
        // Stops the countdown before finishing so it cannot call Fail on a closed screen.
        countDownTimer.cancel();

            AdProvider.ShowInterstitial();

        finish();

        WordYesNo.isHomePress=false;
        super.onBackPressed();

    }

    /**
     * Keeps the largest level count seen in shared preferences; a missing key reads as -1, so the
     * configured count is saved on first run.
     */
    private int setLevelsNumbers(int NoLevels) {
        MainActivity.settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        MainActivity.editor = MainActivity.settings.edit();

        int levelNumber = MainActivity.settings.getInt(NO_LEVELS, -1);

        if (levelNumber<0)
        {
            MainActivity.editor.putInt(NO_LEVELS, NoLevels);
            MainActivity.editor.commit();

            return NoLevels;
        }
        else
        {
            // A larger configured count replaces the stored one, e.g. stored 3 and config 5 saves
            // and returns 5, while stored 8 and config 5 returns 8 unchanged.
            if (levelNumber<NoLevels)
            {

                MainActivity.editor.putInt(NO_LEVELS, NoLevels);
                MainActivity.editor.commit();

                return NoLevels;

            }
            else
                return levelNumber;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction())
        {

            // A touch picks a random star colour and starts emitting 40 particles a second at the
            // touch point, from a pool of 100 that each live 800 ms.
            case MotionEvent.ACTION_DOWN:

                int v = r.nextInt(5);

                switch(v)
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
                ps.setScaleRange(0.7f, 1.3f);
                ps.setSpeedRange(0.05f, 0.1f);
                ps.setRotationSpeedRange(90, 180);
                ps.setFadeOut(200, new AccelerateInterpolator());
                ps.emit((int)event.getX(), (int)event.getY(), 40);

            break;

            // Lifting the finger stops emission; particles already in flight fade out.
            case MotionEvent.ACTION_UP:
                    ps.stopEmitting();
            break;

            // Dragging moves the emitter so particles follow the finger.
            case MotionEvent.ACTION_MOVE:
            ps.updateEmitPoint((int)event.getX(), (int)event.getY());
                break;

        }
            // Returning true consumes every touch event so later move and up events arrive here.
            return true;
    }

    /**
     * These take a View so they can be wired as click handlers.
     */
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
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The selected list item is cast to LanguageConfig and the recognizer is rebuilt for that
        // language.
        final LanguageConfig languageConfig = (LanguageConfig) parent.getItemAtPosition(position);
        initService(languageConfig);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }

    /**
     * Builds a recognizer that uses the system speech engine with the language's access token and
     * the configured service URL.
     */
    private void initService(final LanguageConfig languageConfig) {
        final AIConfiguration.SupportedLanguages lang = AIConfiguration.SupportedLanguages.fromLanguageTag(languageConfig.getLanguageCode());
        final ai.api.android.AIConfiguration config = new ai.api.android.AIConfiguration(languageConfig.getAccessToken(),
                lang, ai.api.android.AIConfiguration.RecognitionEngine.System);
        config.setServiceUrl(Config.serviceUrl);

        // The previous service is paused before being replaced so two recognizers are not active
        // at once.
        if (aiService != null) {
            aiService.pause();
        }

        aiService = AIService.getService(this, config);
        aiService.setListener(this);

    }


    @Override
    public void onResult(final AIResponse response) {
        // Recognition results are handled on the UI thread because they change views and timers.
        WordYesNo.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gson.toJson(response);

                final Result result = response.getResult();

                android.util.Log.i("VOICE", "Resolved query: " + result.getResolvedQuery());


                Toast.makeText(activity, result.getResolvedQuery(), Toast.LENGTH_LONG).show();


                final String query = result.getResolvedQuery();

                {

                    // "yes" is correct only when the word and picture share an index; "no" is
                    // correct only when they differ.
                    if ("yes".equalsIgnoreCase(query))
                    {
                        if (imageInd == wordInd)
                            NextWord();
                        else
                            Fail();
                    };
                }
                {

                    // Any other phrase matches neither check, so the countdown keeps running and
                    // the timer starts listening again.
                    if ("no".equalsIgnoreCase(query))
                    {
                        if (imageInd == wordInd)
                            Fail();
                        else
                            NextWord();
                    };
                }

            }

        });
    }

    /**
     * Recognition errors are ignored; the repeating timer restarts listening.
     */
    @Override
    public void onError(final AIError error) {
    }

    @Override
    public void onAudioLevel(final float level) {
        WordYesNo.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }

        });
    }

    @Override
    public void onListeningStarted() {
        WordYesNo.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recIndicator.setVisibility(ImageView.VISIBLE);
            }
        });
    }

    @Override
    public void onListeningCanceled() {
        WordYesNo.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recIndicator.setVisibility(ImageView.INVISIBLE);
            }
        });
    }

    @Override
    public void onListeningFinished() {
        WordYesNo.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                recIndicator.setVisibility(ImageView.INVISIBLE);

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An IllegalArgumentException from pausing the service is printed and not rethrown, so the
        // timer below is still stopped.
        try {
            if (aiService != null) {
                aiService.pause();
            }
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        // Stopping the timer keeps it from restarting recognition while the activity is in the
        // background.
        if (tmr!=null)
            tmr.stop();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the recognizer and the listening timer that onPause stopped.
        if (aiService != null) {
            aiService.resume();
        }

        if (tmr!=null)
            tmr.start();
    }

}

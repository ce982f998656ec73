/*
 * Runs speech recognition through an AIService and shows the recognized text, the live audio level
 * and a recording indicator. Choosing a language in the spinner builds the service from that
 * language's access token and code, and the activity registers itself as the service's listener.
 * Each listener callback posts its view update through runOnUiThread, so views are only touched on
 * the UI thread. A timer repeatedly calls startListening, and onPause/onResume pause and resume
 * both the service and the timer.
 */
package com.bradezo.voice.games;

import ai.api.AIConfiguration;
import ai.api.AIListener;
import ai.api.android.AIService;
import ai.api.android.GsonFactory;
import ai.api.model.AIError;
import ai.api.model.AIResponse;
import ai.api.model.Result;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

public class AIServiceSampleActivity extends BaseActivity implements AIListener, AdapterView.OnItemSelectedListener {

    public static final String TAG = AIServiceSampleActivity.class.getName();

    private EditText contextEditText;
    private TextView resultTextView;
    private ProgressBar progressBar;
    private ImageView recIndicator;

    private AIService aiService;

    /**
     * Gson from the library's GsonFactory, used in onResult to serialize the response.
     */
    private Gson gson = GsonFactory.getGson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiservice_sample);

        progressBar = findViewById(R.id.progressBar);
        recIndicator = findViewById(R.id.recIndicator);
        resultTextView = findViewById(R.id.resultTextView);

        contextEditText = findViewById(R.id.contextEditText);

        final Spinner langSelect = findViewById(R.id.selectLanguageSpinner);
        // The items are the LanguageConfig entries from Config.languages. The spinner shows each
        // one through its toString, and onItemSelected casts the chosen one back.
        langSelect.setAdapter(new ArrayAdapter<LanguageConfig>(this,
                android.R.layout.simple_spinner_dropdown_item,
                Config.languages));
        // Selection is what creates aiService, so aiService stays null until a language has been
        // selected.
        langSelect.setOnItemSelectedListener(this);
        // Periodically restart listening
        tmr = new Timer(500, new Runnable() {
            @Override
            public void run() {
                try {
                    // aiService is null before any language is chosen. The catch keeps that
                    // failure, and any other failure on a tick, from propagating out of the
                    // runnable.
                    aiService.startListening();
                } catch (Exception ex) {

                }
            }
        });
        tmr.setInterval(5000);
        // Started here and again in onResume, and stopped in onPause.
        tmr.start();

    }

    /**
     * Created in onCreate and used by onResume/onPause, which null-check it.
     */
    Timer tmr;

    private void initService(final LanguageConfig config) {
        // The config's language code is parsed as a language tag. Together with the access token
        // and the System recognition engine it forms the configuration, and the service URL comes
        // from Config.
        final AIConfiguration.SupportedLanguages lang = AIConfiguration.SupportedLanguages.fromLanguageTag(config.getLanguageCode());
        final ai.api.android.AIConfiguration aiConfig = new ai.api.android.AIConfiguration(config.getAccessToken(),
                lang, ai.api.android.AIConfiguration.RecognitionEngine.System);
        aiConfig.setServiceUrl(Config.serviceUrl);

        // The old service is paused before its reference is replaced. On the first selection there
        // is no old service.
        if (aiService != null) {
            aiService.pause();
        }

        // getService builds a service for this context and configuration. Setting the listener
        // routes result, error, audio-level and listening callbacks back to this activity.
        aiService = AIService.getService(this, aiConfig);
        aiService.setListener(this);
    }

    /**
     * These three handlers take a View so they fit the click-handler signature. Each acts on the
     * current aiService, which is null before a language is chosen.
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
    public void onResult(final AIResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onResult");

                gson.toJson(response);
                // The resolved query is the recognized text. It is both logged and shown in
                // resultTextView.
                final Result result = response.getResult();
                Log.i(TAG, "Resolved query: " + result.getResolvedQuery());
                resultTextView.setText(result.getResolvedQuery());

            }
        });
    }

    @Override
    public void onError(final AIError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error's toString replaces the result text.
                AIServiceSampleActivity.this.resultTextView.setText(error.toString());
            }
        });
    }

    @Override
    public void onAudioLevel(final float level) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The level is made non-negative and capped at 100 for the progress bar. For
                // example, -130 becomes 100, and 42.7 becomes 42 after the int cast.
                float val = Math.abs(level);
                if (val > 100)
                    val = 100;
                progressBar.setProgress((int) val);
            }
        });
    }

    @Override
    public void onListeningStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recIndicator.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onListeningCanceled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cancel hides the indicator and also clears the last result.
                // onListeningFinished only hides the indicator, so the result stays visible.
                recIndicator.setVisibility(View.INVISIBLE);
                AIServiceSampleActivity.this.resultTextView.setText("");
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

    @Override
    protected void onResume() {
        super.onResume();

        // The check is needed because onResume can run before any language has produced a service.
        if (null != aiService) {
            aiService.resume();
        }
        if (null != tmr) {
            tmr.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the service and stopping the timer together keeps the timer from calling
        // startListening while paused.
        if (null != aiService) {
            aiService.pause();
        }
        if (null != tmr) {
            tmr.stop();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aiservice_sample, menu);
        return true;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The cast holds because the adapter was built from LanguageConfig items. Each new
        // selection rebuilds the service through initService.
        final LanguageConfig config = (LanguageConfig) parent.getItemAtPosition(position);
        initService(config);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // ignore
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Opens the settings screen through the private helper below.
            startActivity(AISettingsActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the class in an explicit Intent for this activity's context.
     */
    private void startActivity(final Class<?> targetActivityClass) {
        startActivity(new Intent(this, targetActivityClass));
    }
}

/*
 * Shows one dictionary entry picked by the launching screen, lets the user mark or unmark it as a
 * favorite, reads it aloud, and shows a banner ad when a network is present and no purchase is
 * recorded. onCreate reads the "language" and "record_word" extras, loads the record through
 * DBManager and places word and hint so the visible speaker always sits beside the view holding
 * getWord(). dictionaryData is shared by the layout code and favorite(), and speaker points at
 * whichever speaker view is visible. The TextToSpeech engine is built after onCreate and calls
 * back into onInit, which enables that speaker; speakOut then reads the text back from the same
 * view. onDestroy stops and shuts the engine down.
 */
package com.example.ninesol.learnhindi;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.preferences.PurchasePreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;

public class DictionaryDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    TextView textView_top;
    TextView textView_bottom;
    DictionaryData dictionaryData;
    /**
     * True when the entry was opened in English-to-Hindi mode; it picks the DBManager lookup,
     * which text view holds the word, which speaker is shown and whether favorite() stores 1 or 2.
     */
    boolean dictionaryLanguage;
    TextView toolbarTitle;
    ImageView favIcon;
    /**
     * Alias set in onCreate to speaker_top or speaker_bottom; onInit enables it on success and its
     * click runs speakOut.
     */
    ImageView speaker;
    ImageView speaker_top;
    ImageView speaker_bottom;
    private AdView mAdView;
    Context context;
    Toolbar toolbar;
    private TextToSpeech textToSpeech;
    private PurchasePreferences purchasePreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_detail);
        FirebaseAnalytics mFirebaseAnalytics;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "dictionary detail screen", null);
        context = this;
        purchasePreferences = new PurchasePreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        findViewById(R.id.toggle).setVisibility(View.GONE);

        toolbarTitle = (TextView) findViewById(R.id.toolBar_title);
        favIcon = (ImageView) findViewById(R.id.toolBar_image);
        favIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favorite();
                    }
                }
        );
        textView_top = (TextView) findViewById(R.id.textview_top);
        textView_bottom = (TextView) findViewById(R.id.textview_bottom);
        speaker_top = (ImageView) findViewById(R.id.speaker_top);
        speaker_bottom = (ImageView) findViewById(R.id.speaker_bottom);
        // Defaults to true, so an intent without this extra is treated as English to Hindi.
        dictionaryLanguage = getIntent().getBooleanExtra("language", true);
        if (dictionaryLanguage) {
            toolbarTitle.setText("English to Hindi");
            // The record is used below without a null check, so the launcher must pass a word that
            // exists; EnglishDictionaryFragment.showSelectedWord looks the word up before starting
            // this activity.
            dictionaryData = new DBManager(this).getRecordEnglish(getIntent().getStringExtra("record_word"));
        } else {
            toolbarTitle.setText("Hindi to English");
            dictionaryData = new DBManager(this).getRecordHindi(getIntent().getStringExtra("record_word"));
        }

        // English mode puts the word on top and the hint below; Hindi mode swaps them, so in both
        // cases the shown speaker is next to getWord().
        if (dictionaryLanguage) {
            speaker_top.setVisibility(View.VISIBLE);
            speaker_bottom.setVisibility(View.INVISIBLE);
            textView_top.setText(dictionaryData.getWord());
            textView_bottom.setText(dictionaryData.getHint());
            speaker = speaker_top;
        } else {
            speaker_top.setVisibility(View.INVISIBLE);
            speaker_bottom.setVisibility(View.VISIBLE);
            textView_top.setText(dictionaryData.getHint());
            textView_bottom.setText(dictionaryData.getWord());
            speaker = speaker_bottom;
        }
        // Both codes count as favorited: favorite() writes 1 from English mode and 2 from Hindi
        // mode.
        if (dictionaryData.getFavorite() == 1 || dictionaryData.getFavorite() == 2) {
            favIcon.setImageResource(R.drawable.favorite);
        } else {
            favIcon.setImageResource(R.drawable.un_fav);
        }
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakOut();
            }
        });

        // Posting to the main thread's queue creates the engine after onCreate returns; the cast
        // works because this activity implements OnInitListener, and onInit runs once the engine
        // is ready.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                textToSpeech = new TextToSpeech(context, (TextToSpeech.OnInitListener) context);
            }
        });
    }

    /**
     * Toggles the shown record: a stored 0 becomes 1 (English mode) or 2 (Hindi mode), any other
     * value becomes 0, and each branch logs a "favorite" analytics event, swaps the icon and shows
     * a toast. For example, an English entry at 0 becomes 1 and a second tap returns it to 0.
     */
    public void favorite() {
        if (dictionaryData.getFavorite() == 0) {

            FirebaseAnalytics favorite;
            // Obtain the FirebaseAnalytics instance.
            favorite = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("value", "mark favorite");
            favorite.logEvent("favorite", bundle);
            if (dictionaryLanguage) {
                dictionaryData.setFavorite(1);
            } else {
                dictionaryData.setFavorite(2);
            }
            favIcon.setImageResource(R.drawable.favorite);
            showShortToast("Marked as Favorite", 500);
        } else {
            FirebaseAnalytics unfavorite;
            // Obtain the FirebaseAnalytics instance.
            unfavorite = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("value", "unmark favorite");
            unfavorite.logEvent("favorite", bundle);
            dictionaryData.setFavorite(0);
            favIcon.setImageResource(R.drawable.un_fav);
            showShortToast("Removed from Favorite", 500);
        }
        // Written after the in-memory change so the stored row matches the icon just set.
        DBManager dbm = new DBManager(this);
        dbm.setFavorite(dictionaryData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
// pass selected menu item to parent
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested only with an active network and no recorded purchase; otherwise
        // the view is hidden.
        if (isNetworkConnected() && !purchasePreferences.getPurchased()) {
            mAdView = (AdView) findViewById(R.id.adView_dictionary);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView = (AdView) findViewById(R.id.adView_dictionary);
            mAdView.setVisibility(View.GONE);
        }
        // Attached in both branches; a failed load hides the banner so no empty ad space remains,
        // while the other callbacks only defer to the superclass.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    //Text To Speech Functions
    @Override
    public void onInit(int status) {
        // Sets US English; if its data is missing or unsupported only an error is logged and the
        // speaker is not enabled here.
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                speaker.setEnabled(true);
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Reads whichever view holds getWord() for the current mode, so the spoken text matches the
     * screen; API 21 and later use the four-argument speak, older versions the map-based one, and
     * both flush any utterance still playing.
     */
    private void speakOut() {
        String text;
        if (dictionaryLanguage) {
            text = textView_top.getText().toString();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(text);
            } else {
                ttsUnder20(text);
            }
        } else {
            text = textView_bottom.getText().toString();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(text);
            } else {
                ttsUnder20(text);
            }
        }

    }

    /**
     * Before API 21 the utterance id travels in the params map under KEY_PARAM_UTTERANCE_ID.
     */
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The activity's hash code serves as the utterance id, so every call from this screen
        // reuses the same id.
        String utteranceId = this.hashCode() + "";
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Counts the device as online whenever getActiveNetworkInfo returns a network, without
     * checking that it reaches the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Shows a LENGTH_SHORT toast and cancels it after milliesTime ms, so the callers' 500 hides it
     * after half a second instead of the usual short duration.
     */
    private void showShortToast(String message, int milliesTime) {
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, milliesTime);
    }
}

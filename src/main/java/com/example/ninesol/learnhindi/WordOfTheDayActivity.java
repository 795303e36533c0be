/*
 * Shows the stored word of the day and its Hindi meaning; when none is stored yet it stores one
 * first, as the daily alarm does. Opened from the notification, Back leads into the app.
 */
package com.example.ninesol.learnhindi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.example.ninesol.learnhindi.alarmrecievers.DailyWordNotification;
import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.preferences.WordOfTheDayPref;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WordOfTheDayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_of_the_day);
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "word of the day screen", null);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolBar_title)).setText("Word of the Day");
        WordOfTheDayPref pref = new WordOfTheDayPref(this);
        if (!pref.exist()) {
            new DailyWordNotification().storeWordOfTheDay(this);
        }
        DictionaryData wordOfTheDay = pref.getWordOfTheDay();
        ((TextView) findViewById(R.id.word_of_the_day_word)).setText(wordOfTheDay.getWord());
        ((TextView) findViewById(R.id.word_of_the_day_meaning)).setText(wordOfTheDay.getHint());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The notification opens this screen in a task of its own, so Back starts the app.
        if (getIntent().getBooleanExtra("notification", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}

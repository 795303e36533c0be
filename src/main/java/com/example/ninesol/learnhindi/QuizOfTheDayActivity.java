/*
 * Asks the stored quiz of the day: the Hindi word and four English choices in mixed order, and
 * tells whether the one picked is right, showing the right answer. When no quiz is stored yet it
 * stores one first. Opened from the notification, Back leads into the app.
 */
package com.example.ninesol.learnhindi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ninesol.learnhindi.datamodel.QuizModel;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.preferences.QuizOfTheDayPref;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuizOfTheDayActivity extends AppCompatActivity implements View.OnClickListener {
    QuizModel quizModel;
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_of_the_day);
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "quiz of the day screen", null);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolBar_title)).setText("Quiz of the Day");
        QuizOfTheDayPref pref = new QuizOfTheDayPref(this);
        if (!pref.exist()) {
            pref.setQuizPref(new DBManager(this).getDailyWord(pref.getRandomNumber()));
        }
        quizModel = pref.getQuizOfTheDay();
        ((TextView) findViewById(R.id.quiz_question)).setText(quizModel.getWord());
        result = (TextView) findViewById(R.id.quiz_result);
        List<String> choices = Arrays.asList(quizModel.getResult(), quizModel.getOpt1(), quizModel.getOpt2(), quizModel.getOpt3());
        Collections.shuffle(choices);
        int[] options = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
        for (int i = 0; i < options.length; i++) {
            Button option = (Button) findViewById(options[i]);
            option.setText(choices.get(i));
            option.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        String answer = quizModel.getResult();
        if (((Button) view).getText().toString().equals(answer)) {
            result.setText("Right! " + quizModel.getWord() + " means " + answer);
        } else {
            result.setText("Wrong. The right answer is " + answer);
        }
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

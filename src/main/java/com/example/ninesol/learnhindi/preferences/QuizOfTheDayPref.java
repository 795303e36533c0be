/*
 * Stores and reads one quiz question (a hint, the answer word and three option words) in the
 * "learn_hindi" preferences file, which WordOfTheDayPref and SwapingTempPref also use. setQuizPref
 * fills each option with a word fetched from the database by a random id, and getQuizOfTheDay
 * reads the stored values back into a QuizModel, with null for any key that was never written.
 * exist reports whether a question is stored.
 */
package com.example.ninesol.learnhindi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.datamodel.QuizModel;
import com.example.ninesol.learnhindi.dbhelper.DBManager;

import java.util.Random;

public class QuizOfTheDayPref {

    private static final String PREFS_NAME = "learn_hindi";

    SharedPreferences sharedPreferences;

    /**
     * These keys are also written by SwapingTempPref.updateQuiz, which moves a staged quiz into
     * them.
     */
    public static final String QUESTION = "question";
    public static final String ANSWER = "answer";
    public static final String OPT1 = "opt1";
    public static final String OPT2 = "opt2";
    public static final String OPT3 = "opt3";
    Context context;

    public QuizOfTheDayPref(Context _context){
        context = _context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setQuizPref(DictionaryData dictionaryData){
        SharedPreferences.Editor _editor = sharedPreferences.edit();
        _editor.putString(QUESTION,dictionaryData.getHint());
        _editor.putString(ANSWER,dictionaryData.getWord());
        // Each option makes its own random draw and opens its own database connection.
        _editor.putString(OPT1,getOption());
        _editor.putString(OPT2,getOption());
        _editor.putString(OPT3,getOption());
        // apply updates the in-memory values at once and writes to disk in the background.
        _editor.apply();

    }
    public QuizModel getQuizOfTheDay(){
        QuizModel quizModel = new QuizModel();
        // The stored hint becomes the model's word and the stored answer its result.
        quizModel.setWord(sharedPreferences.getString(QUESTION,null));
        quizModel.setResult(sharedPreferences.getString(ANSWER,null));
        quizModel.setOpt1(sharedPreferences.getString(OPT1,null));
        quizModel.setOpt2(sharedPreferences.getString(OPT2,null));
        quizModel.setOpt3(sharedPreferences.getString(OPT3,null));
        return quizModel;
    }
    public String getOption(){

        DBManager db = new DBManager(context);
        db.open();

        // Opens the database, reads the row for one random id, then closes it before returning.
        DictionaryData dictionaryData = db.getDailyWord(getRandomNumber());

        db.close();
        return dictionaryData.getWord();

    }

    public int getRandomNumber(){

        Random r = new Random();
        int Low = 1;
        // nextInt(28590) yields 0 to 28589, so adding 1 gives ids 1 to 28590.
        int id = r.nextInt(28590) + Low;
        return id;
    }

    public boolean exist() {
        return sharedPreferences.contains(QUESTION);
    }




}

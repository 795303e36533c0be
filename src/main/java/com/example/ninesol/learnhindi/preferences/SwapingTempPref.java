/*
 * Stages the next quiz in the shared "learn_hindi" file under underscore-prefixed keys so it can
 * later be promoted into the keys QuizOfTheDayPref reads. setTempPref records a pending hint and
 * word under the "new" keys. saveQuiz moves that pending pair into the staged quiz, draws three
 * random option words, and makes the current word of the day the new pending pair. updateQuiz
 * copies the staged quiz into the live quiz keys. The staged quiz therefore lags one word behind:
 * if saveQuiz runs after word X1 and then after X2, the second call stages X1 and leaves X2
 * pending.
 */
package com.example.ninesol.learnhindi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.dbhelper.DBManager;

import java.util.Random;

public class SwapingTempPref {

    private static final String PREFS_NAME = "learn_hindi";

    /**
     * Kept apart from QuizOfTheDayPref's keys by the leading underscore, since both classes use
     * the same file.
     */
    private final String TEMP_QUESTION = "_question";
    private final String TEMP_ANSWER = "_answer";
    private final String TEMP_OPT1 = "_opt1";
    private final String TEMP_OPT2 = "_opt2";
    private final String TEMP_OPT3 = "_opt3";
    private final String TEMP_QUESTION_NEW = "_questionnew";
    private final String TEMP_ANSWER_NEW = "_answernew";

    SharedPreferences sharedPreferences;


    Context context;

    public SwapingTempPref(Context _context){
        context = _context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setTempPref(DictionaryData _data){
        SharedPreferences.Editor _editor = sharedPreferences.edit();
        _editor.putString(TEMP_QUESTION_NEW,_data.getHint());
        _editor.putString(TEMP_ANSWER_NEW,_data.getWord());
        _editor.apply();

    }

    public void saveQuiz(){
        SharedPreferences.Editor _editor = sharedPreferences.edit();
        // Reads come from sharedPreferences, not the editor, so they return the pending pair from
        // before this edit even though the same edit overwrites those keys below.
        _editor.putString(TEMP_QUESTION,sharedPreferences.getString(TEMP_QUESTION_NEW,null));
        _editor.putString(TEMP_ANSWER,sharedPreferences.getString(TEMP_ANSWER_NEW,null));
        _editor.putString(TEMP_OPT1,getOption());
        _editor.putString(TEMP_OPT2,getOption());
        _editor.putString(TEMP_OPT3,getOption());
        // WordOfTheDayPref writes HINT and WORD to this same file, so its current word becomes the
        // next pending pair.
        _editor.putString(TEMP_QUESTION_NEW,sharedPreferences.getString(WordOfTheDayPref.HINT,null));
        _editor.putString(TEMP_ANSWER_NEW,sharedPreferences.getString(WordOfTheDayPref.WORD,null));
        _editor.apply();
    }

    public void updateQuiz(){
        SharedPreferences.Editor _editor = sharedPreferences.edit();
        // Nothing is drawn here; a staged key that was never set copies as null, and putString
        // with null removes the live key, so QuizOfTheDayPref.exist can then return false.
        _editor.putString(QuizOfTheDayPref.QUESTION,sharedPreferences.getString(TEMP_QUESTION,null));
        _editor.putString(QuizOfTheDayPref.ANSWER,sharedPreferences.getString(TEMP_ANSWER,null));
        _editor.putString(QuizOfTheDayPref.OPT1,sharedPreferences.getString(TEMP_OPT1,null));
        _editor.putString(QuizOfTheDayPref.OPT2,sharedPreferences.getString(TEMP_OPT2,null));
        _editor.putString(QuizOfTheDayPref.OPT3,sharedPreferences.getString(TEMP_OPT3,null));
        _editor.apply();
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

}

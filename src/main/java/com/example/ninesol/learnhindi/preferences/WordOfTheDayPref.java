/*
 * Persists the current word of the day (id, word, hint and favorite flag) in the shared
 * "learn_hindi" file and reads it back as DictionaryData. Saving also calls
 * SwapingTempPref.saveQuiz, which picks up the word just stored as its next pending quiz question.
 * exist checks only the id key.
 */
package com.example.ninesol.learnhindi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ninesol.learnhindi.datamodel.DictionaryData;

public class WordOfTheDayPref {

    public static final String PREFS_NAME = "learn_hindi";

    SharedPreferences sharedPreferences;

    public static final String ID = "id";
    public static final String WORD = "word";
    public static final String HINT = "hint";
    public static final String FAV = "favorite";
    Context context;

    public WordOfTheDayPref(Context _context){
        context = _context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setWordOfTheDay(DictionaryData dictionaryData){
        SharedPreferences.Editor _editor = sharedPreferences.edit();
        _editor.putInt(ID,dictionaryData.getId());
        _editor.putString(WORD,dictionaryData.getWord());
        _editor.putString(HINT,dictionaryData.getHint());
        _editor.putInt(FAV,dictionaryData.getFavorite());
        _editor.apply();
        // Must come after apply: apply updates the shared in-memory values at once, so saveQuiz
        // reads this new HINT and WORD rather than the previous ones.
        new SwapingTempPref(context).saveQuiz();

    }

    public DictionaryData getWordOfTheDay(){
        DictionaryData dictionaryData = new DictionaryData();
        // Unset keys come back as id 0, favorite 0 and null word and hint.
        dictionaryData.setId(sharedPreferences.getInt(ID,0));
        dictionaryData.setWord(sharedPreferences.getString(WORD,null));
        dictionaryData.setHint(sharedPreferences.getString(HINT,null));
        dictionaryData.setFavorite(sharedPreferences.getInt(FAV,0));
        return dictionaryData;
    }

    public boolean exist() {
        // A saved word always has an id key, so this is true after the first setWordOfTheDay.
        return sharedPreferences.contains(ID);
    }

}

package com.example.ninesol.learnhindi.datamodel;

/**
 * One hindi_dictionary row: the English word, its Hindi meaning as hint and the favorite flag
 * (0 none, 1 English, 2 Hindi). language is true for an entry read as English.
 */
public class DictionaryData {
    private int id;
    private String word;
    private String hint;
    private int favorite;
    private boolean language;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public boolean isLanguage() {
        return language;
    }

    public void setLanguage(boolean language) {
        this.language = language;
    }
}

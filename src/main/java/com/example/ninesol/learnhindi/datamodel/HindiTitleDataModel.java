/*
 * Plain mutable holder pairing a Hindi string with its transliteration. Both fields stay null
 * until set and are returned exactly as stored.
 */
package com.example.ninesol.learnhindi.datamodel;

public class HindiTitleDataModel {
    private String hindi;
    private String transliteration;

    public String getHindi() {
        return hindi;
    }

    public void setHindi(String hindi) {
        this.hindi = hindi;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }
}

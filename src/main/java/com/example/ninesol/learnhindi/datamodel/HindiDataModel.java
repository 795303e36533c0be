/*
 * Plain holder with no logic or checks: values go in through the setters and come out unchanged
 * through the getters, and a field never set reads as null, or 0 for id. Each object carries one
 * phrase in three forms, English, Hindi and transliteration, together with the category and
 * sub-category it is filed under.
 */
package com.example.ninesol.learnhindi.datamodel;

/**
 * One hindiDB row of a lesson: its category, sub-category and the English, Hindi and
 * transliterated text.
 */
public class HindiDataModel {
    private int id;
    private String category;
    private String subCategory;
    private String english;
    private String hindi;
    private String transliteration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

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

/*
 * Callback that receives a word the user submits for a search.
 */
package com.example.ninesol.learnhindi.interfaces;

public interface SearchListener {
    void searchResult(String findWord);
}

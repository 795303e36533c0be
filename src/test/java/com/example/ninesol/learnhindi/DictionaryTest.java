/*
 * Drives the Hindi and English dictionary screens of MainActivity under Robolectric, along with
 * the DictionaryDetailActivity entry screen and the favourites list. Most tests start at the home
 * category list and tap its fifth row, then read whatever fragment sits in main_category_container
 * through shown. The in-app keyboard is reached by fetching KeyboardView's listener through
 * reflection and is driven with raw key codes, while the English search goes through the field's
 * editor action. Tests that flip the dictionary toggle first zero
 * HindiDictionaryFragment.mLastClickTime and let time pass, since a second switch within a second
 * is refused. Favourites are written and read back through DBManager.
 */
package com.example.ninesol.learnhindi;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.dbhelper.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.example.ninesol.learnhindi.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * The fragment is looked up fresh on each call, after idle(0), so the lookup follows what the
     * preceding tap or toggle put on screen; no test keeps a fragment reference across steps.
     */
    private static Fragment shown(MainActivity activity) {
        idle(0);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_category_container);
    }

    /**
     * Row 4 of the home category list is the Hindi dictionary; the tests assert
     * HindiDictionaryFragment is then shown, so reordering that list breaks every caller.
     */
    private static MainActivity openHindiDictionary() {
        MainActivity activity = start();
        tap(list(activity, R.id.category_list), 4);
        return activity;
    }

    /**
     * Rows of the dictionary lists are DictionaryData; for the Hindi list the headword checked
     * against the letter index comes from getHint, while the English test reads getWord.
     */
    private static String word(ListView list, int position) {
        return ((DictionaryData) list.getItemAtPosition(position)).getHint();
    }

    /** The search icon, a tap on the field, and the in-app keyboard's key handler. */
    private static KeyboardView.OnKeyboardActionListener openKeyboard(MainActivity activity) throws Exception {
        // The toolbar image opens the search bar first; the tap on the field then brings up the
        // in-app keyboard, which must be visible before its listener is used.
        click(activity, R.id.toolBar_image);
        activity.findViewById(R.id.edit_search_hin).performClick();
        KeyboardView keyboard = (KeyboardView) shown(activity).getView().findViewById(R.id.keyboardview);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // KeyboardView keeps its action listener behind a non-public getter, so reflection fetches
        // it; the tests then call onKey with raw codes, as the keyboard would, without touching
        // any key view.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        return (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard);
    }

    /**
     * Builds the entry screen straight from an Intent carrying the two extras it reads: language
     * true for an English headword and false for a Hindi one, and record_word for the word itself.
     * The activity from start() serves as the Intent's context.
     */
    private static ActivityController<DictionaryDetailActivity> openEntry(String word, boolean english) {
        MainActivity activity = start();
        return Robolectric.buildActivity(DictionaryDetailActivity.class, new android.content.Intent(activity, DictionaryDetailActivity.class)
                .putExtra("language", english).putExtra("record_word", word)).setup();
    }

    @Test
    public void theHindiDictionaryIndexesByHindiLettersAndOpensAWordHindiToEnglish() {
        MainActivity activity = openHindiDictionary();
        assertTrue(shown(activity) instanceof HindiDictionaryFragment);
        View view = shown(activity).getView();
        ListView letters = (ListView) view.findViewById(R.id.indexing);
        ListView words = (ListView) view.findViewById(R.id.data);
        // The Hindi index has 49 letter rows with अ first, and the word list opens on words
        // beginning with that letter.
        assertEquals(49, letters.getCount());
        assertEquals("अ", letters.getItemAtPosition(0));
        assertTrue(word(words, 0).startsWith("अ"));

        // Index row 13 must jump the word list to words starting with क; tapping the first of them
        // opens it in Hindi to English mode with that headword on top.
        tap(letters, 13);
        assertTrue(word(words, 0).startsWith("क"));
        tap(words, 0);
        DictionaryDetailActivity entry = next(activity, DictionaryDetailActivity.class);
        assertEquals("Hindi to English", text(entry, R.id.toolBar_title));
        assertEquals(word(words, 0), text(entry, R.id.textview_top));
    }

    @Test
    public void aLetterWithNoWordsShowsTheMessage() {
        MainActivity activity = openHindiDictionary();
        View view = shown(activity).getView();
        // Index row 17 has no words, so the message view is shown and the word list is hidden
        // rather than left empty.
        tap((ListView) view.findViewById(R.id.indexing), 17);
        assertEquals(View.VISIBLE, view.findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.data).getVisibility());
    }

    @Test
    public void theHindiKeyboardTypesDeletesShiftsSwitchesLayoutsAndOpensTheWord() throws Exception {
        MainActivity activity = openHindiDictionary();
        KeyboardView.OnKeyboardActionListener keys = openKeyboard(activity);
        AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.edit_search_hin);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hindi_search).getVisibility());
        // The search field's suggestion adapter holds 30510 Hindi words, so this count moves with
        // the database contents.
        assertEquals(30510, field.getAdapter().getCount());
        // Four letter codes with the -5 code among them, which removes one typed character, leave
        // the three-letter word asserted below.
        for (int code : new int[]{2325, 2350, 2325, -5, 2354}) {
            keys.onKey(code, null);
        }
        assertEquals("कमल", field.getText().toString());

        KeyboardView keyboard = (KeyboardView) shown(activity).getView().findViewById(R.id.keyboardview);
        // Shift marks the keyboard shifted; -10 and -2 then swap the Keyboard object. Only
        // identities are compared, so any three distinct layouts pass, while a second -2 must
        // bring back the very first one.
        keys.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertTrue(keyboard.isShifted());
        Object qwerty = keyboard.getKeyboard();
        keys.onKey(-10, null);
        Object moreAlphabets = keyboard.getKeyboard();
        keys.onKey(-2, null);
        Object symbols = keyboard.getKeyboard();
        assertTrue(qwerty != moreAlphabets && moreAlphabets != symbols && symbols != qwerty);
        keys.onKey(-2, null);
        assertTrue(keyboard.getKeyboard() == qwerty);

        // -4 submits the field; a known word opens its entry with the English meaning beneath the
        // Hindi headword.
        keys.onKey(-4, null);
        DictionaryDetailActivity entry = next(activity, DictionaryDetailActivity.class);
        assertEquals("कमल", text(entry, R.id.textview_top));
        assertEquals("lotus", text(entry, R.id.textview_bottom));
    }

    @Test
    public void doneOnTheKeyboardWithAnEmptyFieldOrAnUnknownWordOnlyToasts() throws Exception {
        MainActivity activity = openHindiDictionary();
        KeyboardView.OnKeyboardActionListener keys = openKeyboard(activity);
        // An empty field and then a one-letter word not in the list each only toast their message,
        // and no activity is started.
        keys.onKey(-4, null);
        assertEquals("Please Enter a Word", ShadowToast.getTextOfLatestToast());
        keys.onKey(2329, null);
        keys.onKey(-4, null);
        assertEquals("Word Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theToggleSwitchesDictionariesAndRefusesASecondSwitchWithinASecond() {
        MainActivity activity = openHindiDictionary();
        // mLastClickTime is static and so carries over between tests; zeroing it and letting 2000
        // ms pass keeps the first toggle outside the one-second guard.
        HindiDictionaryFragment.mLastClickTime = 0;
        idle(2000);
        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.toggle);
        toggle.setChecked(true);
        assertTrue(shown(activity) instanceof EnglishDictionaryFragment);
        // A switch back at once is refused: the English fragment stays and the toggle is set back
        // to checked. After 1100 ms the same switch goes through.
        toggle.setChecked(false);
        assertTrue(shown(activity) instanceof EnglishDictionaryFragment);
        assertTrue(toggle.isChecked());
        idle(1100);
        toggle.setChecked(false);
        assertTrue(shown(activity) instanceof HindiDictionaryFragment);
    }

    @Test
    public void leavingADictionaryByTheToggleOrBackLeavesNoSearchBar() {
        MainActivity activity = openHindiDictionary();
        HindiDictionaryFragment.mLastClickTime = 0;
        idle(2000);
        // The search bar is opened before each exit, so the assertions show that leaving by toggle
        // or by back hides it again.
        click(activity, R.id.toolBar_image);
        ((ToggleButton) activity.findViewById(R.id.toggle)).setChecked(true);
        assertTrue(shown(activity) instanceof EnglishDictionaryFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.hindi_search).getVisibility());
        click(activity, R.id.toolBar_image);
        // Back from a dictionary returns to CategoryFragment.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof CategoryFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.eng_search).getVisibility());
    }

    @Test
    public void theEnglishDictionaryIndexesAToZAndSearches() {
        MainActivity activity = openHindiDictionary();
        HindiDictionaryFragment.mLastClickTime = 0;
        idle(2000);
        ((ToggleButton) activity.findViewById(R.id.toggle)).setChecked(true);
        View view = shown(activity).getView();
        ListView letters = (ListView) view.findViewById(R.id.indexing);
        ListView words = (ListView) view.findViewById(R.id.data);
        // The English index has 26 letters; row 22 is W, and the word list jumps to words whose
        // lowercase form starts with w.
        assertEquals(26, letters.getCount());
        tap(letters, 22);
        assertEquals("W", letters.getItemAtPosition(22));
        assertTrue(((DictionaryData) words.getItemAtPosition(0)).getWord().toLowerCase().startsWith("w"));

        click(activity, R.id.toolBar_image);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eng_search).getVisibility());
        AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.edit_search_eng);
        // The search action is fired on the field directly: an empty field toasts, an unknown word
        // toasts, and a known word opens in English to Hindi mode.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please Enter a Word", ShadowToast.getTextOfLatestToast());
        field.setText("qqqq");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Word Not Found", ShadowToast.getTextOfLatestToast());
        field.setText("water");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DictionaryDetailActivity entry = next(activity, DictionaryDetailActivity.class);
        assertEquals("English to Hindi", text(entry, R.id.toolBar_title));
        assertEquals("water", text(entry, R.id.textview_top));
    }

    @Test
    public void anEntryIsReadAloudMarkedAndUnmarkedAsFavouriteAndShutsItsSpeechDownOnLeaving() {
        ActivityController<DictionaryDetailActivity> screen = openEntry("lotus", true);
        DictionaryDetailActivity entry = screen.get();
        assertEquals("कमल", text(entry, R.id.textview_bottom));
        assertTrue(entry.findViewById(R.id.speaker_top).isEnabled());
        click(entry, R.id.speaker_top);
        // textToSpeech is a private field, so it is read by reflection to check the spoken text
        // and, after teardown, that the engine was shut down.
        TextToSpeech tts = (TextToSpeech) org.robolectric.util.ReflectionHelpers.getField(entry, "textToSpeech");
        assertEquals("lotus", shadowOf(tts).getLastSpokenText());

        ImageView star = (ImageView) entry.findViewById(R.id.toolBar_image);
        // Two clicks on the star toggle the favourite. Each click shows its toast, swaps the
        // drawable, and adds or removes the word in the English favourites.
        click(entry, R.id.toolBar_image);
        assertEquals("Marked as Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("lotus", new DBManager(entry).getFavorites().get(0).getWord());
        click(entry, R.id.toolBar_image);
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.un_fav, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(new DBManager(entry).getFavorites().isEmpty());
        // Pausing, stopping and destroying the screen is the step that shuts the speech engine
        // down.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void aHindiEntryIsStoredAsAHindiFavourite() {
        DictionaryDetailActivity entry = openEntry("कमल", false).get();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.speaker_bottom).getVisibility());
        click(entry, R.id.toolBar_image);
        // A Hindi entry is stored with favourite flag 2 and appears only among Hindi favourites,
        // leaving the English list empty; the favourites test below uses 1 for English.
        assertEquals(2, new DBManager(entry).getRecordHindi("कमल").getFavorite());
        assertEquals("कमल", new DBManager(entry).getFavoritesHindi().get(0).getHint());
        assertTrue(new DBManager(entry).getFavorites().isEmpty());
    }

    @Test
    public void favouritesListBothKindsAndOpenEachInItsOwnMode() {
        MainActivity activity = start();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        View view = shown(activity).getView();
        // With no favourites stored, the screen shows its message.
        assertEquals(View.VISIBLE, view.findViewById(R.id.message).getVisibility());

        DBManager db = new DBManager(activity);
        DictionaryData english = db.getRecordEnglish("salt");
        // One favourite of each kind is written through DBManager, with flags 1 and 2, and the
        // menu item is fired again so the list is rebuilt.
        english.setFavorite(1);
        db.setFavorite(english);
        DictionaryData hindi = db.getRecordHindi("कमल");
        hindi.setFavorite(2);
        db.setFavorite(hindi);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        view = shown(activity).getView();
        assertEquals("Favorites", text(activity, R.id.toolBar_title));
        ListView favourites = (ListView) view.findViewById(R.id.fav_list);
        assertEquals(View.GONE, view.findViewById(R.id.message).getVisibility());
        assertEquals(2, favourites.getCount());
        // The Hindi favourite is listed first: row 0 opens in Hindi to English mode, and row 1
        // opens the English salt entry. The main activity is not finishing at the end.
        tap(favourites, 0);
        assertEquals("Hindi to English", text(next(activity, DictionaryDetailActivity.class), R.id.toolBar_title));
        tap(favourites, 1);
        DictionaryDetailActivity entry = next(activity, DictionaryDetailActivity.class);
        assertEquals("English to Hindi", text(entry, R.id.toolBar_title));
        assertEquals("salt", text(entry, R.id.textview_top));
        assertFalse(activity.isFinishing());
    }
}

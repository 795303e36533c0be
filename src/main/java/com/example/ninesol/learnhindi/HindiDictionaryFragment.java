/*
 * Browses Hindi words by first letter and opens the detail screen for a chosen word. onCreate
 * loads the index letters from DBManager and then the words for the first letter. A tap on a
 * letter swaps in that letter's words. A tapped word, a submitted search, a picked autocomplete
 * suggestion and the custom keyboard's searchResult callback all go through showSelectedWord. That
 * method confirms the word exists in the database before it starts DictionaryDetailActivity and
 * may show an interstitial ad. The toggle, search toolbar and search field belong to the
 * activity's layout, not to this fragment's view, so the lifecycle methods show, reset and hide
 * them.
 */
package com.example.ninesol.learnhindi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.ninesol.learnhindi.adapters.ThesaurusDetailAdapterHindi;
import com.example.ninesol.learnhindi.ads.InterstitialAdSingleton;
import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.interfaces.SearchListener;
import com.example.ninesol.learnhindi.keyboard.CustomKeyboard;
import com.example.ninesol.learnhindi.preferences.PurchasePreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class HindiDictionaryFragment extends Fragment implements SearchListener {

    /**
     * Index letters in display order; getHindiWords reads this list by position, so it has to be
     * filled first.
     */
    ArrayList<String> alphabets = new ArrayList<>();

    ListView data, indexing;
    /**
     * Words for the currently selected letter; getHindiWords replaces this object on every call.
     */
    ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
    ThesaurusDetailAdapterHindi hindiAdapter;
    TextView message;
    private PurchasePreferences purchasePreferences;
    ToggleButton toggleButton;

    /**
     * Static, so the debounce time survives the new fragment that each accepted toggle creates.
     */
    public static long mLastClickTime = 0;



    /**
     * Created anew each time the toolbar search icon is tapped; it is null until the first tap.
     */
    private CustomKeyboard mCustomKeyboard;

    Toolbar toolbar;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Filled by getSuggestionList; search() reads it right after filling it.
     */
    String[] autoCompleteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setCurrentScreen(getActivity(), "dictionary hindi", null);
        // Letters are loaded before words because getHindiWords(0) reads alphabets.get(0), which
        // throws if no letters were returned.
        getAlphabets();
        getHindiWords(0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hindi_dictionary, container, false);
        toolbar = getActivity().findViewById(R.id.hindi_search);
        toggleButton = getActivity().findViewById(R.id.toggle);

        message = view.findViewById(R.id.message);

        purchasePreferences = new PurchasePreferences(getContext());
        autoCompleteTextView = getActivity().findViewById(R.id.edit_search_hin);
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; other actions return false and
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String val = autoCompleteTextView.getText().toString();
                    if (val.equals("") || val.equals(null)) {
                        showShortToast("Please Enter a Word", 500);
                    } else
                        showSelectedWord(autoCompleteTextView.getText().toString());

                    handled = true;
                }
                return handled;
            }
        });

        toggleButton.setVisibility(View.VISIBLE);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A change within 1000 ms of the last accepted one is undone and ignored; for
                // example, an accept at 5000 ms followed by a tap at 5600 ms gives 600 < 1000, so
                // the second tap is rejected.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    toggleButton.setChecked(false);
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                FragmentManager fm = getFragmentManager();
                // Checked switches to the English fragment; unchecked loads a fresh Hindi
                // fragment. Both branches pop the current back-stack entry before adding one, so
                // the dictionary entry is swapped rather than stacked.
                if (b) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("value", "english dictionary");
                    firebaseAnalytics.logEvent("dictionary", bundle);
                    fm.popBackStack();
                    Fragment dictionaryFragment = new EnglishDictionaryFragment();
                    FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction1.replace(R.id.main_category_container, dictionaryFragment).addToBackStack(null);
                    transaction1.commit();
                } else {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("value", "hindi dictionary");
                    firebaseAnalytics.logEvent("dictionary", bundle);
                    fm.popBackStack();
                    Fragment dictionaryFragment = new HindiDictionaryFragment();
                    FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction1.replace(R.id.main_category_container, dictionaryFragment).addToBackStack(null);
                    transaction1.commit();
                }

            }
        });

        data = view.findViewById(R.id.data);
        indexing = view.findViewById(R.id.indexing);
        indexing.setAdapter(new myAdapter(getContext(), alphabets));
        indexing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                getHindiWords(pos);
                if (dictionaryDataArrayList.size() > 0) {
                    message.setVisibility(View.GONE);
                    data.setVisibility(View.VISIBLE);

                    hindiAdapter = new ThesaurusDetailAdapterHindi(getContext(), dictionaryDataArrayList);
                    data.setAdapter(hindiAdapter);
                    data.setSelection(0);

                    data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            // Words are looked up by their hint text, not their display word.
                            showSelectedWord(dictionaryDataArrayList.get(pos).getHint());
                        }
                    });
                } else {
                    message.setVisibility(View.VISIBLE);
                    data.setVisibility(View.GONE);

                }

            }
        });

        // Simulates a tap on the first letter. This reloads its words and attaches the word-click
        // listener, which would otherwise stay missing until the user tapped a letter.
        indexing.performItemClick(indexing, 0, 0);

        if (dictionaryDataArrayList.size() > 0) {
            message.setVisibility(View.GONE);
            data.setVisibility(View.VISIBLE);
            hindiAdapter = new ThesaurusDetailAdapterHindi(getContext(), dictionaryDataArrayList);
            data.setAdapter(hindiAdapter);
        } else {
            message.setVisibility(View.VISIBLE);
            data.setVisibility(View.GONE);
        }
        return view;
    }

    private void getAlphabets() {
        alphabets.clear();
        String[] temp = new DBManager(getContext()).getHindiAlphabets();
        for (String aTemp : temp) alphabets.add(aTemp);
    }

    public void getHindiWords(int pos) {
        // The old list is emptied and its adapter notified first, so the screen drops stale rows
        // before the field is pointed at the new query result.
        dictionaryDataArrayList.clear();
        if (hindiAdapter != null)
            hindiAdapter.notifyDataSetChanged();

        DBManager db = new DBManager(getContext());
        dictionaryDataArrayList = db.getHindiWord(alphabets.get(pos));

    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
        // Unchecked hindi selection on navigation bar
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(false);
        // If the toggle was checked, this fires its change listener with false, which goes through
        // the 1000 ms guard and may reload this fragment.
        toggleButton.setChecked(false);
        toggleButton.setVisibility(View.VISIBLE);

        autoCompleteTextView.setText("");

        TextView tv = getActivity().findViewById(R.id.toolBar_title);
        tv.setText("Dictionary");
        ImageView toolbar_image = getActivity().findViewById(R.id.toolBar_image);
        toolbar_image.setImageResource(R.drawable.search);
        toolbar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                Bundle bundle = new Bundle();
                bundle.putString("value", "hindi search");
                firebaseAnalytics.logEvent("dictionary", bundle);
                // Tapping the search icon shows the Hindi search toolbar and wires its back arrow.
                // It then clears and focuses the field, creates a custom keyboard that reports
                // back to this fragment, and loads the suggestions.
                toolbar.setVisibility(View.VISIBLE);

                getActivity().findViewById(R.id.back_arrow_hin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbar.setVisibility(View.GONE);

                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden using the back arrow's window token, and only
                            // when some view in the activity has focus.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                    }
                });

                autoCompleteTextView.setText("");
                autoCompleteTextView.setFocusable(true);
                autoCompleteTextView.requestFocus();
                mCustomKeyboard = new CustomKeyboard(getView(), getActivity(), R.id.keyboardview, R.xml.qwerty, HindiDictionaryFragment.this);
                handleKeyboard(true);
                search();
            }
        });


    }

    @Override
    public void onPause() {
        // Focus is cleared and the soft keyboard hidden so that neither stays on screen after the
        // fragment is left.
        autoCompleteTextView.clearFocus();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onPause();
    }

    /**
     * Search the word
     */
    public void search() {
        getSuggestionList();

        autoCompleteTextView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.english_suggestion_layout, R.id.text1, autoCompleteList));
        // A threshold of 1 shows suggestions as soon as one character has been typed.
        autoCompleteTextView.setThreshold(1);

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Choosing a suggestion puts its text into the field, so the field text is what
                // gets looked up.
                showSelectedWord(autoCompleteTextView.getText().toString());
            }

        });


    }

    private void showShortToast(String message, int milliesTime) {

        final Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        // The toast is cancelled early on this thread's looper; with 500 ms it disappears after
        // half a second, sooner than LENGTH_SHORT alone.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, milliesTime);
    }

    public void getSuggestionList() {
        DBManager db = new DBManager(getContext());
        autoCompleteList = db.getHindiSuggestion();

    }

    /**
     * Renders each index letter with its own layout, which is why the super constructor gets
     * resource 0.
     */
    private class myAdapter extends ArrayAdapter<String> {

        public myAdapter(Context context, ArrayList<String> alphabets) {
            super(context, 0, alphabets);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.thesaurus_fragment_index, parent, false);

            TextView subCatTitle = view.findViewById(R.id.index_text);
            subCatTitle.setText(alphabets.get(position));

            return view;
        }
    }


    @Override
    public void onDestroyView() {
        // These views belong to the activity and outlive this view, so they are hidden before
        // another screen takes over.
        toggleButton.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        toggleButton.setVisibility(View.GONE);
        super.onDestroy();
    }

    public void handleKeyboard(boolean showKeyboard) {
        // Any exception, such as a missing keyboard, is caught and ignored, which leaves the field
        // without the custom keyboard.
        try {
            if (showKeyboard) {
                autoCompleteTextView.setVisibility(View.VISIBLE);
                initializeKeyboard(autoCompleteTextView);
            } else {
                autoCompleteTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    public void initializeKeyboard(EditText editText) {
        try {
            mCustomKeyboard.registerEditText(editText);
        } catch (Exception e) {

        }
    }

    @Override
    public void searchResult(String word) {
        // The word argument is not used; the lookup reads the search field's current text.
        showSelectedWord(autoCompleteTextView.getText().toString());
    }

    /**
     * Show word detail that is selected from suggestion
     *
     * @param selectedWord the Hindi word to look up and show
     */
    private void showSelectedWord(String selectedWord) {

        // A null record means the word is not in the database; the detail screen opens only for
        // words that exist, with the language extra set to false.
        DictionaryData _temp = new DBManager(getContext()).getRecordHindi(selectedWord);
        if (_temp != null) {
            Intent intent = new Intent(getContext(), DictionaryDetailActivity.class);
            intent.putExtra("language", false);
            intent.putExtra("record_word", selectedWord);
            startActivity(intent);
            /** Show interstitial ad after the detail page is opened */
            showInterstitialAd();
        } else {
            showShortToast("Word Not Found", 500);
        }
    }

    /**
     * Show interstitial ad when online and not purchased
     */

    private void showInterstitialAd() {

        // The purchase preference is read on every call rather than taken from a cached flag.
        if (isNetworkConnected() && !purchasePreferences.getPurchased()) {
            InterstitialAdSingleton mInterstitialAdSingleton = InterstitialAdSingleton.getInstance(getActivity().getApplicationContext());
            mInterstitialAdSingleton.showInterstitial();

        }
    }

    /**
     * Check for internet connection of user mobile
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // True whenever any default network exists, whether or not it has working internet access.
        return cm.getActiveNetworkInfo() != null;
    }
}

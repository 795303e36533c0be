/*
 * Lists English dictionary words by first letter, offers a search field with autocomplete, and
 * opens DictionaryDetailActivity in English mode for a chosen word. onCreate loads the letters
 * from the eng_alphabets resource and the words for the first letter; onCreateView wires the side
 * index so each tap reloads dictionaryDataArrayList through getEnglishWord and rebuilds the word
 * list adapter. The search toolbar, search field, toggle and toolbar icon belong to the host
 * activity's layout and are rewired here and in onResume. The toggle swaps this fragment for
 * HindiDictionaryFragment (or a fresh copy of itself), rate-limited by the static
 * HindiDictionaryFragment.mLastClickTime both fragments share, and every path that opens a word
 * goes through showSelectedWord.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.ninesol.learnhindi.adapters.ThesaurusDetailAdapterEnglish;
import com.example.ninesol.learnhindi.ads.InterstitialAdSingleton;
import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.preferences.PurchasePreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class EnglishDictionaryFragment extends Fragment {
    /**
     * Letters from eng_alphabets in resource order; a row's position in the index list is the
     * position passed to getEnglishWord.
     */
    ArrayList<String> alphabets = new ArrayList<>();
    /**
     * Words for the selected letter; getEnglishWord replaces this reference instead of refilling
     * it, which is why the index click builds a new adapter after each reload.
     */
    ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
    ListView indexing;
    ListView data;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Filled by getSuggestionList when search() runs and null before that.
     */
    String[] autoCompleteList;
    ThesaurusDetailAdapterEnglish englishAdapter;
    Toolbar toolbar;
    ToggleButton toggleButton;
    private PurchasePreferences purchasePreferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "dictionary english", null);
        // getAlphabets must run first because getEnglishWord(0) reads alphabets.get(0); an empty
        // eng_alphabets array would make that get throw.
        getAlphabets();
        getEnglishWord(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_english_dictionary, container, false);
        // These views come from the host activity, so its layout must already contain them; their
        // listeners are replaced each time this fragment builds its view.
        toolbar = getActivity().findViewById(R.id.eng_search);
        toggleButton = getActivity().findViewById(R.id.toggle);
        purchasePreferences = new PurchasePreferences(getContext());
        autoCompleteTextView = getActivity().findViewById(R.id.edit_search_eng);
        autoCompleteTextView.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the IME search action is consumed; other actions return false so
                        // the default handling still runs.
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String val = autoCompleteTextView.getText().toString();
                            // Empty text gives a toast; any other text, known or not, goes to
                            // showSelectedWord, which does the database check.
                            if (val.equals("") || val.equals(null)) {
                                showShortToast("Please Enter a Word", 500);
                            } else {
                                showSelectedWord(autoCompleteTextView.getText().toString());
                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
        toggleButton.setVisibility(View.VISIBLE);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A change within 1000 ms of the last accepted switch is refused and the toggle is
                // set back to checked; the shared timestamp gives both dictionary fragments one
                // cooldown.
                if (SystemClock.elapsedRealtime() - HindiDictionaryFragment.mLastClickTime < 1000) {
                    toggleButton.setChecked(true);
                } else {
                    HindiDictionaryFragment.mLastClickTime = SystemClock.elapsedRealtime();

                    // Checked means English. The current back-stack entry is popped before the new
                    // fragment is added with addToBackStack, so switching back and forth replaces
                    // the top entry rather than adding one per switch.
                    FragmentManager fm = getFragmentManager();
                    if (b) {
                        FirebaseAnalytics dictionary;
                        // Obtain the FirebaseAnalytics instance.
                        dictionary = FirebaseAnalytics.getInstance(getContext());
                        Bundle bundle = new Bundle();
                        bundle.putString("value", "english dictionary");
                        dictionary.logEvent("dictionary", bundle);
                        fm.popBackStack();
                        Fragment dictionaryFragment = new EnglishDictionaryFragment();
                        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction1.replace(R.id.main_category_container, dictionaryFragment).addToBackStack(null);
                        transaction1.commit();
                    } else {
                        FirebaseAnalytics dictionary;
                        // Obtain the FirebaseAnalytics instance.
                        dictionary = FirebaseAnalytics.getInstance(getContext());
                        Bundle bundle = new Bundle();
                        bundle.putString("value", "hindi dictionary");
                        dictionary.logEvent("dictionary", bundle);
                        fm.popBackStack();
                        Fragment dictionaryFragment = new HindiDictionaryFragment();
                        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction1.replace(R.id.main_category_container, dictionaryFragment).addToBackStack(null);
                        transaction1.commit();

                    }

                }
            }
        });
        data = view.findViewById(R.id.data);
        indexing = view.findViewById(R.id.indexing);
        // One index row per letter; tapping a row reloads that letter's words and sets a fresh
        // adapter and click listener on the word list.
        myAdapter adapter = new myAdapter(getContext(), alphabets);
        indexing.setAdapter(adapter);
        indexing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getEnglishWord(i);
                englishAdapter = new ThesaurusDetailAdapterEnglish(getContext(), dictionaryDataArrayList);
                data.setAdapter(englishAdapter);
                // Each new letter's list starts at its first word.
                data.setSelection(0);
                data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Reads the word at the tapped row from the current list and opens it
                        // through showSelectedWord, which repeats the lookup before launching.
                        showSelectedWord(dictionaryDataArrayList.get(i).getWord());
                    }
                });
            }
        });
        // A simulated tap on the first letter fills the word list and sets its click listener
        // before the user touches anything.
        indexing.performItemClick(indexing, 0, 0);


        // After that tap the adapter is built again from the same list; if the first letter has no
        // words, "No data found" is shown instead.
        if (dictionaryDataArrayList.size() > 0) {
            englishAdapter = new ThesaurusDetailAdapterEnglish(getContext(), dictionaryDataArrayList);
            data.setAdapter(englishAdapter);
        } else {
            Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Index rows come from thesaurus_fragment_index with the label taken from alphabets; the 0
     * passed as resource is never used because getView inflates its own layout for every row.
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

    /**
     * Clears alphabets first so a second call doesn't duplicate the letters, then copies the
     * resource array in order.
     */
    private void getAlphabets() {
        alphabets.clear();
        String[] temp = getActivity().getResources().getStringArray(R.array.eng_alphabets);

        for (String aTemp : temp) {
            alphabets.add(aTemp);
        }

    }

    /**
     * Clears the old list and notifies its adapter so a visible list empties, then points
     * dictionaryDataArrayList at DBManager's words for alphabets.get(pos); pos must be a valid
     * index into alphabets.
     */
    public void getEnglishWord(int pos) {
        dictionaryDataArrayList.clear();

        if (englishAdapter != null) {
            englishAdapter.notifyDataSetChanged();
        }
        DBManager db = new DBManager(getContext());
        dictionaryDataArrayList = db.getEnglishWord(alphabets.get(pos));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(false);

        //toggle 
        toggleButton.setChecked(true);
        toggleButton.setVisibility(View.VISIBLE);

        //toolbar
        autoCompleteTextView.setText("");
        ((TextView) getActivity().findViewById(R.id.toolBar_title)).setText("Dictionary");
        // toolBar_image is the host's shared toolbar icon; here it becomes the search button,
        // replacing any click listener set on it before.
        ImageView toolbar_image = getActivity().findViewById(R.id.toolBar_image);
        toolbar_image.setImageResource(R.drawable.search);
        toolbar_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseAnalytics search;
                        // Obtain the FirebaseAnalytics instance.
                        search = FirebaseAnalytics.getInstance(getContext());
                        Bundle bundle = new Bundle();
                        bundle.putString("value", "english search");
                        search.logEvent("dictionary", bundle);

                        // Showing the search toolbar also rewires its back arrow to hide the
                        // toolbar again and close the keyboard when something has focus.
                        toolbar.setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.back_arrow).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toolbar.setVisibility(View.GONE);
                                        View view = getActivity().getCurrentFocus();
                                        if (view != null) {
                                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                        }
                                    }
                                }
                        );
                        // Clears leftover text, focuses the field and forces the keyboard open,
                        // then search() loads the suggestions.
                        autoCompleteTextView.setText("");
                        autoCompleteTextView.setFocusable(true);
                        autoCompleteTextView.requestFocus();
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        search();

                    }
                });
    }

    @Override
    public void onPause() {
        // Focus is cleared and the keyboard hidden before pausing so it doesn't stay open over the
        // next screen.
        autoCompleteTextView.clearFocus();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onPause();
    }

    /**
     * Loads all English suggestions through getSuggestionList and binds them to the search field;
     * threshold 1 shows matches after one typed character, and picking one opens it through
     * showSelectedWord.
     */
    public void search() {
        getSuggestionList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.english_suggestion_layout, R.id.text1, autoCompleteList);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showSelectedWord(autoCompleteTextView.getText().toString());
            }
        });
    }

    /**
     * Same timing as in DictionaryDetailActivity: the toast is cancelled after milliesTime ms, 500
     * for the callers here.
     */
    private void showShortToast(String message, int milliesTime) {
        final Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();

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
        autoCompleteList = db.getEnglishSuggestion();
    }

    @Override
    public void onDestroyView() {
        // The toggle and the search toolbar live in the host activity, so they are hidden here or
        // they would stay visible on screens without this dictionary; onDestroy hides the toggle again.
        toggleButton.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        toggleButton.setVisibility(View.GONE);
        super.onDestroy();
    }

    /**
     * A null record from getRecordEnglish is treated as not found and only a toast is shown;
     * otherwise the detail activity starts in English mode with the same word, which it looks up
     * again, and an interstitial may show.
     */
    private void showSelectedWord(String selectedWord) {
        DBManager dbm = new DBManager(getContext());
        DictionaryData existingRecord = dbm.getRecordEnglish(selectedWord);
        if (existingRecord != null) {
            Intent intent = new Intent(getContext(), DictionaryDetailActivity.class);
            intent.putExtra("language", true);
            intent.putExtra("record_word", selectedWord);
            startActivity(intent);
            showInterstitialAd();
        } else {
            showShortToast("Word Not Found", 500);
        }
    }

    private void showInterstitialAd() {
        // Same rule as the banner: the interstitial is shown only with an active network and no
        // recorded purchase, through the singleton built from the application context.
        if (isNetworkConnected() && !purchasePreferences.getPurchased()) {
            InterstitialAdSingleton mInterstitialAdSingleton;
            mInterstitialAdSingleton = InterstitialAdSingleton.getInstance(getActivity()
                    .getApplicationContext());
            mInterstitialAdSingleton.showInterstitial();
        }
    }

    /**
     * Same check as in DictionaryDetailActivity: any active network counts as connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

}

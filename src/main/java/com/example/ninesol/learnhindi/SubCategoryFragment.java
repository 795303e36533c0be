/*
 * Lists the subcategories of one category, pairing each English subcategory name with its Hindi
 * title from the database, and opens DetailActivity for the row the user taps. onCreateView reads
 * the "category" argument, reports that category as the current screen to Firebase Analytics,
 * loads the names and builds the adapter. onResume then sets the host toolbar title to the same
 * category. After each tap, an interstitial ad is shown only when a network is present and the
 * user has not purchased.
 */
package com.example.ninesol.learnhindi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ninesol.learnhindi.adapters.SubCategoryListAdapter;
import com.example.ninesol.learnhindi.ads.InterstitialAdSingleton;
import com.example.ninesol.learnhindi.datamodel.HindiTitleDataModel;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.preferences.PurchasePreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment {

    ListView subCategoryList;
    /**
     * Stays empty until onCreateView reads the argument; onResume uses it as the toolbar title.
     */
    String category = "";
    private PurchasePreferences purchasePreferences;

    public SubCategoryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        // The fragment must be created with an arguments bundle holding "category". That value
        // drives the subcategory query, the analytics screen name, the toolbar title and the extra
        // passed to DetailActivity.
        category = getArguments().getString("category");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setCurrentScreen(getActivity(), category, null);

        purchasePreferences = new PurchasePreferences(getContext());

        // Declared final so the click listener can map a tapped position back to its subcategory
        // name.
        final ArrayList<String> subCategories = new DBManager(getContext()).getSubCategories(category);

        ArrayList<HindiTitleDataModel> hindiSubCategories = new ArrayList<>();
        // Fetches one Hindi title per subcategory, in the same order, so index i in both lists
        // describes the same subcategory. The adapter relies on this pairing.
        for (int i = 0; i < subCategories.size(); i++) {
            hindiSubCategories.add(new DBManager(getContext()).getHindiSubCategories(subCategories.get(i)));
        }

        SubCategoryListAdapter adapter = new SubCategoryListAdapter(getContext(), subCategories, hindiSubCategories);

        subCategoryList = view.findViewById(R.id.subcategory_listview);
        subCategoryList.setAdapter(adapter);

        subCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                // pos indexes subCategories directly, because that list is the adapter's backing
                // list.
                intent.putExtra("subcategory", subCategories.get(pos));
                intent.putExtra("category", category);
                startActivity(intent);
                // The ad is requested after the detail activity has been started.
                showInterstitialAd();


            }
        });


        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(false);
        TextView title = getActivity().findViewById(R.id.toolBar_title);
        title.setText(category);

        ImageView toolbar_image = getActivity().findViewById(R.id.toolBar_image);
        // Resource id 0 clears the toolbar image on this screen.
        toolbar_image.setImageResource(0);
    }

    private void showInterstitialAd() {
        // Both conditions must hold; purchased users and offline devices never reach the ad
        // singleton.
        if (isNetworkConnected() && !purchasePreferences.getPurchased()) {
            InterstitialAdSingleton mInterstitialAdSingleton = InterstitialAdSingleton.getInstance(getActivity().getApplicationContext());
            mInterstitialAdSingleton.showInterstitial();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts the device as connected whenever any active network is reported.
        return cm.getActiveNetworkInfo() != null;
    }
}

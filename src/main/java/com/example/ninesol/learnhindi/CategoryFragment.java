/*
 * Builds the main category list from the database and routes each tap by list position. The first
 * three rows open DetailActivity, followed by an interstitial ad when the user is online and has
 * not purchased. Position 4 swaps in HindiDictionaryFragment, and the remaining rows swap in
 * SubCategoryFragment with the category name as an argument. On resume it claims the host
 * activity's toolbar, whose image opens a single-choice dialog; the dialog stores the daily
 * notification setting in the "learn_hindi" SharedPreferences and logs the choice to Firebase
 * Analytics. The preferences and purchase state are loaded in onCreateView, so the dialog and ad
 * helpers depend on the view having been created first.
 */
package com.example.ninesol.learnhindi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.example.ninesol.learnhindi.adapters.CategoryListAdapter;
import com.example.ninesol.learnhindi.ads.InterstitialAdSingleton;
import com.example.ninesol.learnhindi.datamodel.HindiTitleDataModel;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.preferences.PurchasePreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {
    ListView categoryList;
    /**
     * Index of the option currently chosen in the notification dialog. It is reloaded from
     * preferences each time the dialog opens and updated as options are tapped, so Cancel leaves
     * the stored value unchanged.
     */
    int checkedItem=0;
    SharedPreferences preferences;
    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setCurrentScreen(getActivity(), "index screen", null);
    }

    /**
     * Created in onCreateView and read by showInterstitialAd, which only runs from a list click
     * after the view exists.
     */
    PurchasePreferences purchasePreferences;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_category, container, false);
        DBManager hDbManager=new DBManager(getContext());
        preferences =  getContext().getSharedPreferences("learn_hindi",Context.MODE_PRIVATE);
        purchasePreferences =new PurchasePreferences(getContext());
        // Category names from the database. Their order decides both the image and the click
        // branch each row gets, so reordering the rows in the table changes navigation.
        final ArrayList<String>categoryNames=hDbManager.getCategories();
        ArrayList<HindiTitleDataModel>hindiCategories=new ArrayList<>();
        // Images are matched to rows by index, in the same order as the category names.
        int []images = {R.drawable.alphabets,R.drawable.numbers,R.drawable.order,R.drawable.vocabulary,R.drawable.dictionary,R.drawable.phrases,R.drawable.grammar,R.drawable.coversation};
        // Each name's Hindi title data is fetched separately and added at the same index, so
        // categoryNames and hindiCategories stay parallel lists.
        for(int i=0;i<categoryNames.size();i++){
            hindiCategories.add(hDbManager.getHindiCategories(categoryNames.get(i)));

        }
        CategoryListAdapter adapter=new CategoryListAdapter(getContext(),categoryNames,hindiCategories,images);
        categoryList=view.findViewById(R.id.category_list);
        categoryList.setAdapter(adapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
          ((MainActivity)getActivity()).setSelectedId(0);
                    // Routing is purely positional: positions 0 to 2 open the detail screen, 4
                    // opens the dictionary, and 3 or 5 and above open the subcategory list. For
                    // example, a tap on position 3 falls through to the last branch.
                    if (pos < 3) {
                        Intent intent = new Intent(getContext(), DetailActivity.class);
                        intent.putExtra("subcategory", categoryNames.get(pos));
                        // The same name goes in as both extras: DetailActivity takes its title and
                        // rows from "subcategory" and reads "category" only to decide whether to
                        // use the conversation adapter.
                        intent.putExtra("category", categoryNames.get(pos));
                        startActivity(intent);
                        // Called right after startActivity, so the detail screen is already
                        // launching when the ad is asked to show.
                        showInterstitialAd();
                    } else if(pos==4){
                        Fragment _fragment = new HindiDictionaryFragment();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().
                                beginTransaction();
                        fragmentTransaction.replace(R.id.main_category_container, _fragment);
                        // Added to the back stack so Back returns to this list instead of leaving
                        // the activity.
                        fragmentTransaction.addToBackStack(null).
                                commit();
                    }else {
                        Bundle bundle = new Bundle();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        SubCategoryFragment _fragment = new SubCategoryFragment();
                        // The chosen category name is handed over under the "category" key in the
                        // fragment arguments.
                        bundle.putString("category", categoryNames.get(pos));
                        _fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.main_category_container, _fragment).addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
        });
        return view;
    }
    void showNotificationDialog(View view){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title = getResources().getString(R.string.dailyNotification);
        // Defaults to 0 (off) when nothing is stored, as the daily receivers read a missing value.
        checkedItem=preferences.getInt("notification_status",0);
        AlertDialog dialog = builder
                .setCancelable(true)
                .setTitle(title)
                .setSingleChoiceItems(R.array.multichoiceItems, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // Only records the tapped index; nothing is saved until OK is pressed.
                        checkedItem=position;

                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 1 is saved as on and 0 as off, as the logged values show; any
                        // other index saves and logs nothing.
                        if(checkedItem==1){
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("notification_status",1);
                            // commit writes synchronously, so the new value is stored before the
                            // analytics event is sent.
                            editor.commit();
                            FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(getContext());
                            Bundle bundle= new Bundle();
                            bundle.putString("value", "Notification ON");
                            firebaseAnalytics.logEvent("Notification Status", bundle);
                        }else if(checkedItem==0){
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("notification_status",0);
                            editor.commit();
                            FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(getContext());
                            Bundle bundle= new Bundle();
                            bundle.putString("value", "Notification OFF");
                            firebaseAnalytics.logEvent("Notification Status", bundle);
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                    }
                })
                .create();
        dialog.show();


    }
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
        TextView toolbar_title = getActivity().findViewById(R.id.toolBar_title);
        toolbar_title.setText("Learn Hindi");
        ImageView toolbar_image = getActivity().findViewById(R.id.toolBar_image);
        // The shared toolbar image becomes the notification button while this screen is shown.
        toolbar_image.setImageResource(R.drawable.notification);
        // A fresh listener is set on each resume, replacing any listener a previous screen left on
        // the shared view.
        toolbar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotificationDialog(view);
            }
        });
    }
    private void showInterstitialAd(){
        // Ads are skipped when there is no active network or when PurchasePreferences reports a
        // purchase.
        if(isNetworkConnected()&&!purchasePreferences.getPurchased()) {
            InterstitialAdSingleton mInterstitialAdSingleton=InterstitialAdSingleton.getInstance(getActivity().getApplicationContext());
            mInterstitialAdSingleton.showInterstitial();
        }
    }
    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Treats any active network as connected, without checking whether it actually reaches the
        // internet.
        return cm.getActiveNetworkInfo() != null;
    }
}

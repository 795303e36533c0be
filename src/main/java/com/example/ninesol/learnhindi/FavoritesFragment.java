/*
 * Lists the user's saved dictionary entries and opens the detail screen for a tapped one.
 * getFavorites builds a single list from two DBManager queries, with the Hindi favorites first and
 * the other favorites after them. onCreate fills the list before any view exists, onCreateView
 * binds it, and onResume reloads and rebinds it so that changes made elsewhere appear when the
 * screen returns. When the list is empty, the list view is hidden and a message is shown in its
 * place.
 */
package com.example.ninesol.learnhindi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ninesol.learnhindi.adapters.FavoritesAdapter;
import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

    ListView favList;
    TextView message;
    /**
     * getFavorites replaces this list rather than refilling it, so an adapter has to be rebuilt
     * after every reload to see the new contents.
     */
    ArrayList<DictionaryData> favItemsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setCurrentScreen(getActivity(), "favorite screen", null);
        super.onCreate(savedInstanceState);
        getFavorites();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        message = view.findViewById(R.id.message);
        favList = view.findViewById(R.id.fav_list);
        // Only the empty case changes visibility here; onResume, which runs after this, sets both
        // views in either case.
        if (favItemsList.size() > 0)
            favList.setAdapter(new FavoritesAdapter(getContext(), favItemsList));
        else {
            favList.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
        }

        favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getContext(), DictionaryDetailActivity.class);
                intent.putExtra("language", favItemsList.get(position).isLanguage());
                // The lookup key sent to the detail screen depends on the entry's language flag:
                // getWord() when isLanguage() is true, getHint() otherwise. The same flag travels
                // as the language extra.
                if (favItemsList.get(position).isLanguage())
                    intent.putExtra("record_word", favItemsList.get(position).getWord());
                else
                    intent.putExtra("record_word", favItemsList.get(position).getHint());

                startActivity(intent);

            }

        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(1).setChecked(true);
        // A new adapter is built below because getFavorites points the field at a different list
        // object.
        getFavorites();
        if (favItemsList.size() > 0) {
            favList.setAdapter(new FavoritesAdapter(getContext(), favItemsList));
            favList.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
        } else {
            favList.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
        }

        TextView tv = getActivity().findViewById(R.id.toolBar_title);
        tv.setText("Favorites");
        ImageView toolbar_image = getActivity().findViewById(R.id.toolBar_image);
        // Resource id 0 clears the shared toolbar image, so no search icon is left over from the
        // previous screen.
        toolbar_image.setImageResource(0);
        getActivity().findViewById(R.id.eng_search).setVisibility(View.GONE);
        getActivity().findViewById(R.id.hindi_search).setVisibility(View.GONE);


    }

    public void getFavorites() {
        // The old list is emptied before the field is reassigned, so an adapter still bound to it
        // shows no stale rows.
        favItemsList.clear();
        favItemsList = new DBManager(getContext()).getFavoritesHindi();
        ArrayList<DictionaryData> _temp = new DBManager(getContext()).getFavorites();
        // The second query's entries go after the Hindi ones; for example, 2 Hindi and 3 other
        // favorites give 5 rows in that order.
        for (int i = 0; i < _temp.size(); i++)
            favItemsList.add(_temp.get(i));

    }

}

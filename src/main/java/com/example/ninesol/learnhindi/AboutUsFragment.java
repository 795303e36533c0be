/*
 * Shows a static about screen: onCreate records the screen view with Firebase Analytics,
 * onCreateView inflates a layout without binding any data, and onResume adapts the host
 * MainActivity's shared drawer and toolbar to this screen.
 */
package com.example.ninesol.learnhindi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AboutUsFragment extends Fragment {
    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(getContext());
        // Sits in onCreate, so the screen view is logged once per fragment instance rather than on
        // every return to it.
        firebaseAnalytics.setCurrentScreen(getActivity(), "about us screen", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_about_us, container, false);

        return view;
    }

    @Override
    public void onResume() {
        // After the base call, drawer item 5 is checked and the host activity's shared toolbar is
        // reset, because other fragments change these same views when they resume.
        super.onResume();
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(5).setChecked(true);
        TextView toolbar_title = getActivity().findViewById(R.id.toolBar_title);
        toolbar_title.setText("About Us");
        ImageView toolbar_image = getActivity().findViewById(R.id.toolBar_image);
        // Resource id 0 clears the toolbar image, removing whatever icon the previous screen set.
        toolbar_image.setImageResource(0);
        // Both search views stay hidden until another screen shows them again in its own onResume.
        getActivity().findViewById(R.id.eng_search).setVisibility(View.GONE);
        getActivity().findViewById(R.id.hindi_search).setVisibility(View.GONE);
    }
}

/*
 * Shows a conversation as chat bubbles that alternate sides by position, with English, Hindi and
 * transliteration text in each. The bubble at DetailActivity.highlightListPosition turns green,
 * and the others keep the bubble selector drawable.
 */
package com.example.ninesol.learnhindi.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ninesol.learnhindi.DetailActivity;
import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.datamodel.HindiDataModel;

import java.util.ArrayList;

public class ConversationListAdapter extends ArrayAdapter<HindiDataModel>
{
    ArrayList<HindiDataModel> subCategories;

    public ConversationListAdapter(Context context, ArrayList<HindiDataModel> modelClassArrayList)
    {
        super(context, 0, modelClassArrayList);
        subCategories = modelClassArrayList;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        // Even positions (0, 2, 4) use the left layout and odd positions use the right one. A new
        // view is inflated every call, so the alternation never depends on convertView's type.
        if (position % 2 == 0) {
             view = LayoutInflater.from(getContext()).inflate(R.layout.conversation_left, parent, false);
        }
        else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.conversation_right, parent, false);
        }

        // Only the bubble's background changes for highlighting, not the whole row.
        RelativeLayout messageBubble = view.findViewById(R.id.message_bubble);
        TextView subCatTitle = view.findViewById(R.id.list_title);
        TextView hindiCatTitle = view.findViewById(R.id.list_title_hindi);
        TextView hindiTransliteration = view.findViewById(R.id.list_title_hindi_transliteration);


        subCatTitle.setText(subCategories.get(position).getEnglish());
        hindiCatTitle.setText(subCategories.get(position).getHindi());
        hindiTransliteration.setText(subCategories.get(position).getTransliteration());

        // Compared against the static position in DetailActivity, so the highlight updates when
        // the list is redrawn.
        if (position == DetailActivity.highlightListPosition) {
            messageBubble.setBackgroundColor(view.getResources().getColor(R.color.green));
        }
        else {
            // Restores the selector, so a bubble that was highlighted earlier loses the green.
            messageBubble.setBackground(view.getResources().getDrawable(R.drawable.message_bubble_selector));

        }
        return view;
    }

}

/*
 * Renders alphabet entries for the detail list as rows with English, Hindi and transliteration
 * text. The English line is prefixed with the quoted transliteration, so transliteration "a" and
 * English "apple" become "'a' apple". The row whose position equals
 * DetailActivity.highlightListPosition gets a grey background, and every other row gets the
 * selection drawable. Each call inflates a fresh row and ignores convertView.
 */
package com.example.ninesol.learnhindi.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.ninesol.learnhindi.DetailActivity;
import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.datamodel.HindiDataModel;

import java.util.ArrayList;

public class AlphabetDetailListAdapter extends ArrayAdapter<HindiDataModel>
{
    /**
     * Same list handed to the superclass, so the item count and this field always agree.
     */
    ArrayList<HindiDataModel> subCategories;

    public AlphabetDetailListAdapter(Context context, ArrayList<HindiDataModel> modelClassArrayList)
    {
        super(context, 0, modelClassArrayList);
        subCategories = modelClassArrayList;
    }

    /**
     * setBackground requires API level 16, which the annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.detail_list_item, parent, false);
        TextView subCatTitle = view.findViewById(R.id.list_title);
        TextView hindiCatTitle = view.findViewById(R.id.list_title_hindi);
        TextView hindiTransliteration = view.findViewById(R.id.list_title_hindi_transliteration);

        subCatTitle.setText("'"+subCategories.get(position).getTransliteration()+"' "+subCategories.get(position).getEnglish());
        hindiCatTitle.setText(subCategories.get(position).getHindi());
        hindiTransliteration.setText(subCategories.get(position).getTransliteration());

        // highlightListPosition is a static field on DetailActivity, so the highlight changes only
        // when the list is redrawn.
        if (position == DetailActivity.highlightListPosition) {
            view.setBackgroundColor (view.getResources().getColor(R.color.grey));
        }
        else {
            view.setBackground(view.getResources().getDrawable(R.drawable.mainbgselection));

        }
        return view;
    }

}

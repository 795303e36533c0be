/*
 * Renders subcategory rows that pair each English name with its Hindi title and transliteration.
 * Both come from two parallel lists indexed by position.
 */
package com.example.ninesol.learnhindi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.datamodel.HindiTitleDataModel;

import java.util.ArrayList;

public class SubCategoryListAdapter extends ArrayAdapter<String>
{
    /**
     * The English names define the row count through the superclass. hindiSubCategories must hold
     * a matching entry at each index, or get throws.
     */
    ArrayList<String> subCategories;
    ArrayList<HindiTitleDataModel> hindiSubCategories;

    public SubCategoryListAdapter(Context context, ArrayList<String> modelClassArrayList, ArrayList<HindiTitleDataModel> _hindiCategories)
    {
        super(context, 0, modelClassArrayList);

        subCategories = modelClassArrayList;
        hindiSubCategories = _hindiCategories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.subcategory_item_row, parent, false);
        TextView subCatTitle = view.findViewById(R.id.list_title);
        TextView hindiCatTitle = view.findViewById(R.id.list_title_hindi);
        TextView hindiTransliteration = view.findViewById(R.id.list_title_hindi_transliteration);
        // Hindi and transliteration come from the same position in the parallel list.
        subCatTitle.setText(subCategories.get(position));
        hindiCatTitle.setText(hindiSubCategories.get(position).getHindi());
        hindiTransliteration.setText(hindiSubCategories.get(position).getTransliteration());

        return view;
    }

}

/*
 * Builds category rows from three parallel sources: the English name, a Hindi title and an icon
 * resource id, all picked by position. The transliteration line is blanked for categories.
 */
package com.example.ninesol.learnhindi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.datamodel.HindiTitleDataModel;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter<String>
{
    /**
     * hindiCategories and images must be at least as long as categories. The row count comes from
     * categories through the superclass, so a shorter list or array throws on get or index.
     */
    ArrayList<HindiTitleDataModel> hindiCategories;
    ArrayList<String> categories;
    int[] images;
    public CategoryListAdapter(Context context, ArrayList<String> modelClassArrayList, ArrayList<HindiTitleDataModel> _hindiCategories, int[] _images)
    {
        super(context, 0, modelClassArrayList);

        categories = modelClassArrayList;
        hindiCategories = _hindiCategories;
        images = _images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_list, parent, false);
        TextView subCatTitle = view.findViewById(R.id.list_title);
        TextView hindiCatTitle = view.findViewById(R.id.list_title_hindi);
        TextView hindiTransliteration = view.findViewById(R.id.list_title_hindi_transliteration);
        ImageView img = view.findViewById(R.id.list_img);

        subCatTitle.setText(categories.get(position));
        hindiCatTitle.setText(hindiCategories.get(position).getHindi());
        // Categories show no transliteration, so the field is set to an empty string.
        hindiTransliteration.setText("");
        // images holds drawable resource ids aligned with the category order.
        img.setImageResource(images[position]);

        return view;
    }

}

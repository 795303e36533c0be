/*
 * Shows saved dictionary entries in the thesaurus row layout, one word per row. isLanguage picks
 * the text: true shows getWord, false shows getHint.
 */
package com.example.ninesol.learnhindi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.datamodel.DictionaryData;

import java.util.ArrayList;

public class FavoritesAdapter extends ArrayAdapter<DictionaryData>
{
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter and its
     * superclass share one list.
     */
    ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
    public FavoritesAdapter(Context context, ArrayList<DictionaryData> dictionaryDataList)
    {
        super(context,0,dictionaryDataList);
        dictionaryDataArrayList = dictionaryDataList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thesaurus_fragment_data_eng, parent, false);
        TextView word = view.findViewById(R.id.detail_data_text);
        // A true entry shows the word, and a false entry shows the hint field instead.
        if(dictionaryDataArrayList.get(position).isLanguage())
            word.setText(dictionaryDataArrayList.get(position).getWord());
        else
            word.setText(dictionaryDataArrayList.get(position).getHint());
        return view;
    }

    @Override
    public int getCount() {
        // The count is read from the field, which is the same list the superclass holds.
        return dictionaryDataArrayList.size();
    }
}

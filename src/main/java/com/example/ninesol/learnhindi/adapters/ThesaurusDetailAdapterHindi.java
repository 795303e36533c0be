/*
 * Lists dictionary entries by their getHint text, one per row, using the same thesaurus row layout
 * as the English adapter.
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

public class ThesaurusDetailAdapterHindi extends ArrayAdapter<DictionaryData>
{
    /**
     * The empty initial list is replaced in the constructor by the list passed in.
     */
    ArrayList<DictionaryData> dictionaryDataArrayList = new ArrayList<>();
    public ThesaurusDetailAdapterHindi(Context context, ArrayList<DictionaryData> dictionaryDataList)
    {
        super(context,0,dictionaryDataList);
        dictionaryDataArrayList = dictionaryDataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thesaurus_fragment_data_eng, parent, false);
        TextView word = view.findViewById(R.id.detail_data_text);
        // Always shows getHint, the counterpart of the English adapter's getWord.
        word.setText(dictionaryDataArrayList.get(position).getHint());
        return view;
    }

    @Override
    public int getCount() {
        // The count comes from the field, which is the list given to the superclass.
        return dictionaryDataArrayList.size();
    }
}

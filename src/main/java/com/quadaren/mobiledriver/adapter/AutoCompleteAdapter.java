/*
 * Holds one list of place predictions and shows each row by its description. The filter always
 * hands back that same list whatever the text, and on publishing it only redraws; a chosen row is
 * turned back into its description for the field.
 */
package com.quadaren.mobiledriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quadaren.mobiledriver.model.PlacesLocationResponseNew.Prediction;

import java.util.ArrayList;

/**
 * Address suggestions. The list is already the server's match for the typed text, so its filter
 * keeps every entry.
 */
public class AutoCompleteAdapter extends ArrayAdapter<Prediction> {

    private final int textViewId;
    /**
     * The same list given to super is kept here, so the filter returns whatever it holds at
     * filtering time, including later changes.
     */
    private final ArrayList<Prediction> predictions;

    public AutoCompleteAdapter(Context context, int layout, int textViewId, ArrayList<Prediction> predictions) {
        super(context, layout, textViewId, predictions);
        this.textViewId = textViewId;
        this.predictions = predictions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(textViewId)).setText(getItem(position).getDescription());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are not copied anywhere: the adapter already holds the same list, so
                // a redraw is enough.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a row puts its description into the text field.
                return ((Prediction) resultValue).getDescription();
            }
        };
    }
}

/*
 * Shows a scrolling list of Wanted entries, each row with a name and a picture loaded by Picasso.
 * The adapter holds the very list passed to its constructor, so clearData empties the caller's
 * list too. Any other change to that list needs a matching notify call before the rows reflect it.
 */
package com.quadaren.mobiledriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CircleImageView;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.model.ModelWanted.Wanted;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class WantedListAdapter extends RecyclerView.Adapter<WantedListAdapter.ViewHolder> {

    private final List<Wanted> wantedList;
    private final Context mContext;

    public WantedListAdapter(Context context, List<Wanted> wantedList) {
        this.mContext = context;
        this.wantedList = wantedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int i) {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_wanted, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txtWanted.setText(wantedList.get(position).getName());

        // Gives the picture a rounded-rectangle look with 10dp corners, a 2dp transparent border
        // and no oval shape; the transformation is rebuilt on every bind.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.TRANSPARENT)
                .borderWidthDp(2)
                .cornerRadiusDp(10)
                .oval(false)
                .build();

        // fit() waits until imgVendor has been measured and resizes the image to that size; the
        // placeholder shows until the load finishes.
        Picasso.get()
                .load(wantedList.get(position).getImage())
                .fit()
                .transform(transformation)
                .placeholder(R.drawable.ic_user_placeholder)
                .into(holder.imgVendor);

    }

    @Override
    public int getItemCount() {
        return wantedList.size();
    }

    public void clearData() {
        // The size is read once before the loop because each remove(0) shrinks the list. The whole
        // range is then reported in one call so the RecyclerView drops exactly those rows; an
        // empty list is left untouched.
        int count = wantedList.size();
        if (count > 0) {
            for (int x = 0; x < count; x++) {
                wantedList.remove(0);
            }
            notifyItemRangeRemoved(0, count);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomBoldTextView txtWanted = null;
        private CircleImageView imgVendor;

        private ViewHolder(View itemView) {
            super(itemView);

            txtWanted = (CustomBoldTextView) itemView.findViewById(R.id.txtWanted);
            imgVendor = (CircleImageView) itemView.findViewById(R.id.imgVendor);

        }
    }
}

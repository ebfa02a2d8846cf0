/*
 * Binds a list of emergency contacts to RecyclerView rows, showing each contact's name, relation
 * and number, and makes a tap on a row open the phone dialer filled with that number.
 * onCreateViewHolder inflates a row, and the ViewHolder looks up its three text views once.
 * onBindViewHolder then fills them from the list entry at the row's position.
 */
package com.quadaren.mobiledriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.custom.CustomTextView;
import com.quadaren.mobiledriver.model.ModelEmeContact.Datum;

import java.util.ArrayList;

/**
 * Rows of emergency contacts: name, relation and number. Tapping a row opens the dialer with the
 * number.
 */
public class EmeContactAdapter extends RecyclerView.Adapter<EmeContactAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference, not copied, and read live by getItemCount and onBindViewHolder, so a
     * caller that changes the list must call one of this adapter's notify methods before the rows
     * show the change.
     */
    private final ArrayList<Datum> contacts;

    public EmeContactAdapter(Context context, ArrayList<Datum> contacts) {
        this.mContext = context;
        this.contacts = contacts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it, because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.raw_layout_eme_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click lambda below can capture the contact of this bind.
        final Datum contact = contacts.get(position);
        holder.txtName.setText(contact.getName());
        holder.txtRelation.setText(contact.getRelation());
        holder.txtContactNo.setText(contact.getContactNo());
        // The listener is set again on every bind because rows are reused for other positions and
        // must dial the number of their current contact. ACTION_DIAL only fills in the dialer and
        // places no call by itself.
        holder.itemView.setOnClickListener(view -> mContext.startActivity(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getContactNo()))));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CustomBoldTextView txtName;
        private final CustomTextView txtRelation;
        private final CustomTextView txtContactNo;

        private ViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder rather than once per bind, which is the point of
            // keeping them in fields.
            txtName = itemView.findViewById(R.id.txtName);
            txtRelation = itemView.findViewById(R.id.txtRelation);
            txtContactNo = itemView.findViewById(R.id.txtContactNo);
        }
    }
}

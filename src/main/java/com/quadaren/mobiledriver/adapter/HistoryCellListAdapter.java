/*
 * Fills folding list rows of trip history, one per Datum, showing fare, dates, rider name, pickup
 * and drop-off addresses, arrival and departure times, distance, vehicle and job id. getView
 * inflates or reuses a FoldingCell, caches its views in a ViewHolder kept as the cell's tag,
 * restores its folded or unfolded look from unfoldedIndexes, then binds the item. The drop-off
 * address is not read from the item but looked up from its coordinates through
 * getCompleteAddressString. Both addresses are split into display lines by counting commas with
 * countChar. Callers record which rows are open through registerToggle, registerFold and
 * registerUnfold, and those positions are applied the next time a reused cell is bound.
 */
package com.quadaren.mobiledriver.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.FoldingCell;
import com.quadaren.mobiledriver.model.ModelHistory.Datum;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class HistoryCellListAdapter extends ArrayAdapter<Datum> {

    Context mContext;

    /**
     * Caches the views found once per inflated cell so that reused cells skip findViewById; it is
     * stored on the cell as its tag.
     */
    private static class ViewHolder {
        TextView price;
        TextView time;
        TextView date;
        TextView fromAddress;
        TextView toAddress;
        TextView requestsCount;
        TextView pledgePrice;
        TextView contentRequestBtn;
        TextView title_weight;

        TextView content_name_view;
        TextView content_from_address_1;
        TextView content_from_address_2;

        TextView content_to_address_1;
        TextView content_to_address_2;

        TextView content_delivery_time;
        TextView content_delivery_date;

        TextView content_delivery_time1;
        TextView content_delivery_date1;


        TextView content_passanger_no;

        TextView head_image_left_text;
        TextView head_image_right_text;
        TextView conten_meter;
        TextView conten_vehicle_no;
        TextView txtTripId;
        TextView txtTripAmount;

        ImageView content_avatar;
    }

    /**
     * Positions of rows currently shown unfolded; adding a position already present has no effect.
     * Entries are keyed by list index, not by item, so they stay with the index if the list
     * changes.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    private View.OnClickListener defaultRequestBtnClickListener;
    /**
     * Set once in the constructor, so every row of one adapter takes the same name branch in
     * getView.
     */
    String job_type = "";
    Geocoder geocoder;
    List<Address> addresses;

    /**
     * Passing 0 as the resource id works here because getView inflates R.layout.cell itself; type
     * set to "offline" in any letter case swaps the rider name for a fixed string.
     */
    public HistoryCellListAdapter(Context context, List<Datum> objects,String type) {
        super(context, 0, objects);

        geocoder = new Geocoder(context, Locale.getDefault());
        job_type  = type;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get item for selected view
        Datum item = getItem(position);
        // if cell is exists - reuse it, if not - create the new one from resource
        FoldingCell cell = (FoldingCell) convertView;
        HistoryCellListAdapter.ViewHolder viewHolder;
        // A null convertView means there is no cell to recycle, so one is inflated and its views
        // cached; a freshly inflated cell keeps the layout's initial fold state.
        if (cell == null) {
            viewHolder = new HistoryCellListAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            cell = (FoldingCell) inflater.inflate(R.layout.cell, parent, false);
            // binding view parts to view holder

            viewHolder.price = (TextView) cell.findViewById(R.id.title_price);
            viewHolder.time = (TextView) cell.findViewById(R.id.title_time_label);

            viewHolder.date = (TextView) cell.findViewById(R.id.title_date_label);
            viewHolder.fromAddress = (TextView) cell.findViewById(R.id.title_from_address);
            viewHolder.toAddress = (TextView) cell.findViewById(R.id.title_to_address);
            viewHolder.requestsCount = (TextView) cell.findViewById(R.id.title_requests_count);

            viewHolder.title_weight = cell.findViewById(R.id.title_weight);

            viewHolder.content_name_view = (TextView) cell.findViewById(R.id.content_name_view);
            viewHolder.content_from_address_1 = (TextView) cell.findViewById(R.id.content_from_address_1);
            viewHolder.content_from_address_2 = (TextView) cell.findViewById(R.id.content_from_address_2);

            viewHolder.content_to_address_1 = (TextView) cell.findViewById(R.id.content_to_address_1);
            viewHolder.content_to_address_2 = (TextView) cell.findViewById(R.id.content_to_address_2);

            viewHolder.content_delivery_time = (TextView) cell.findViewById(R.id.content_delivery_time);
            viewHolder.content_delivery_date = (TextView) cell.findViewById(R.id.content_delivery_date);

            viewHolder.head_image_left_text = (TextView) cell.findViewById(R.id.head_image_left_text);
            viewHolder.conten_meter = (TextView) cell.findViewById(R.id.conten_meter);
            viewHolder.conten_vehicle_no = (TextView) cell.findViewById(R.id.conten_vehicle_no);
            viewHolder.head_image_right_text = (TextView) cell.findViewById(R.id.head_image_right_text);

            viewHolder.content_avatar = (ImageView) cell.findViewById(R.id.content_avatar);

            viewHolder.txtTripId = (TextView) cell.findViewById(R.id.txtTripId);
            viewHolder.txtTripAmount = (TextView) cell.findViewById(R.id.txtTripAmount);

            viewHolder.content_delivery_time1 = (TextView) cell.findViewById(R.id.content_delivery_time1);
            viewHolder.content_delivery_date1 = (TextView) cell.findViewById(R.id.content_delivery_date1);

            viewHolder.content_passanger_no = (TextView) cell.findViewById(R.id.content_passanger_no);

            cell.setTag(viewHolder);
        } else {
            // for existing cell set valid valid state(without animation)
            if (unfoldedIndexes.contains(position)) {
                cell.unfold(true);
            } else {
                cell.fold(true);
            }
            viewHolder = (HistoryCellListAdapter.ViewHolder) cell.getTag();
        }

        // A null item leaves the cell showing its previous row's text, with only the fold state
        // refreshed.
        if (null == item)
            return cell;

        // bind data from selected element to view through view holder
        viewHolder.price.setText("$ "+item.getTripData().getTotalAmount());
        viewHolder.txtTripAmount.setText("$ "+item.getTripData().getTotalAmount());

        viewHolder.time.setText(item.getTripData().getTrip_month_year());
        viewHolder.date.setText(item.getTripData().getTrip_date());

        // Because job_type is fixed per adapter, every row takes the same branch, so the text size
        // of 12 set here applies to all rows or to none.
        if (job_type.equalsIgnoreCase("offline")){
            viewHolder.content_name_view.setText(mContext.getResources().getString(R.string.offline_user));
            viewHolder.requestsCount.setText(mContext.getResources().getString(R.string.offline_user));
            viewHolder.requestsCount.setTextSize(12);
        }
        else {
            viewHolder.content_name_view.setText(item.getPassengerData().getFirstName()+" "+item.getPassengerData().getLastName());
            viewHolder.requestsCount.setText(item.getPassengerData().getFirstName()+" "+item.getPassengerData().getLastName());
        }

        // Coordinates arrive as strings; text that is not a number makes parseDouble throw
        // NumberFormatException out of getView.
        double destLatitude = Double.parseDouble(item.getTripData().getDestinationLatitude());
        double destLongitude = Double.parseDouble(item.getTripData().getDestinationLongitude());

        // Each call to getCompleteAddressString builds a new Geocoder and makes its own lookup,
        // including this one used only for the log.
        Log.d("=====>",getCompleteAddressString(destLatitude, destLongitude));

        // Counting commas picks how many address parts to show: "A, B, C" (2 commas) fills both
        // lines, "A, B" (1) fills only the first, and with none both lines are left blank.
        int result = countChar(item.getTripData().getSourceAddress(), ',');
        String str = item.getTripData().getSourceAddress();

        String[] items = str.split(",");

        viewHolder.content_from_address_1.setText("");
        viewHolder.content_from_address_2.setText("");
        if (result >= 2) {
            viewHolder.content_from_address_1.setText(items[0]);
            viewHolder.content_from_address_2.setText(items[1]);
        } else if (result == 1) {
            viewHolder.content_from_address_1.setText(items[0]);
        }
        // The title always shows the first comma-separated part, which is the whole string when
        // there is no comma.
        viewHolder.fromAddress.setText(items[0]);

        // An empty result still yields destinationItems[0] as "", so the title is blanked rather
        // than failing.
        String destinationAddress = getCompleteAddressString(destLatitude,destLongitude);
        // The lookup joins address lines with newlines but is split only on commas, so a part can
        // contain a newline.
        String[] destinationItems = destinationAddress.split(",");
        viewHolder.toAddress.setText(destinationItems[0]);


        // Counts commas in another lookup of the same coordinates to decide how many parts of
        // destinationItems fill the two lines, by the same rule as the pickup.
        result = countChar(getCompleteAddressString(destLatitude,destLongitude), ',');

        viewHolder.content_to_address_1.setText("");
        viewHolder.content_to_address_2.setText("");
        if (result >= 2) {
            viewHolder.content_to_address_1.setText(destinationItems[0]);
            viewHolder.content_to_address_2.setText(destinationItems[1]);
        } else if (result == 1) {
            viewHolder.content_to_address_1.setText(destinationItems[0]);
        }

        viewHolder.head_image_left_text.setText(item.getTripData().getPaymentType());
        viewHolder.head_image_right_text.setText(item.getVehicleData().getModel());


        // The hour is read from characters 11 to 12 of the timestamp and the colon with minutes
        // from 13 to 15, so shorter text makes substring throw.
        int arrived_hour = Integer.parseInt(item.getTripData().getArrivedTime().substring(11,13));
        // Shown in 12-hour form, so 14:30 shows "02:30 PM", 12:05 shows "12:05 PM", 00:30 shows
        // "12:30 AM" and 09:15 shows "09:15 AM".
        String arrived_time = String.format(Locale.US, "%02d", (arrived_hour + 11) % 12 + 1) + item.getTripData().getArrivedTime().substring(13,16);
        // Hours 12 to 23 get PM and hours 0 to 11 get AM.
        if(arrived_hour>=12){
            viewHolder.content_delivery_time.setText(arrived_time+" PM");
        }
        else{
            viewHolder.content_delivery_time.setText(arrived_time+" AM");
        }

        // Joins the trip date and month-year fields with a comma and no space.
        viewHolder.content_delivery_date.setText(item.getTripData().getTrip_date()+","+item.getTripData().getTrip_month_year());


        // Departure time uses the same character positions and 12-hour conversion as the arrival
        // time above.
        int departed_hour = Integer.parseInt(item.getTripData().getDepartedTime().substring(11,13));
        String departed_time = String.format(Locale.US, "%02d", (departed_hour + 11) % 12 + 1) + item.getTripData().getDepartedTime().substring(13,16);
        if(departed_hour>=12){
            viewHolder.content_delivery_time1.setText(departed_time+" PM");
        }
        else{
            viewHolder.content_delivery_time1.setText(departed_time+" AM");
        }

        viewHolder.content_delivery_date1.setText(item.getTripData().getTrip_date()+","+item.getTripData().getTrip_month_year());




        viewHolder.conten_meter.setText(item.getTripData().getTotalKilometer());
        viewHolder.conten_vehicle_no.setText(item.getVehicleData().getCarNumberPlate());

        viewHolder.txtTripId.setText("#"+item.getTripData().getJobId());
        // The job id appears with a "#" prefix in both the body and the title slot.
        viewHolder.title_weight.setText("#"+item.getTripData().getJobId());

        viewHolder.content_passanger_no.setText(item.getTripData().getNo_passenger());

        return cell;
    }

    // simple methods for register cell state changes
    public void registerToggle(int position) {
        // Only flips the recorded state for position; the cell itself changes when the caller
        // folds it or when getView next binds a recycled cell there.
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }

    public void registerFold(int position) {
        unfoldedIndexes.remove(position);
    }

    public void registerUnfold(int position) {
        unfoldedIndexes.add(position);
    }

    /**
     * Stored so callers can set it and read it back.
     */
    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }

    /**
     * Reverse-geocodes one coordinate pair into the first match's address lines, each followed by
     * a newline, so a single line "A, B" gives "A, B\n". It returns an empty string when the
     * Geocoder returns null or throws. That includes the IndexOutOfBoundsException from get(0) on
     * an empty list and an IOException from a failed network lookup.
     */
    public String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is an inclusive index, hence the <=; it is -1 when the
                // match has no lines, which leaves the result empty.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();

                Log.w("My Current lo", strReturnedAddress.toString());
            } else {
                Log.w("My Current lo", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current lo", "Canont get Address!");
        }
        return strAdd;
    }


    /**
     * Walks each character and counts exact matches of ch; an empty string gives 0, and "A, B, C"
     * with ',' gives 2.
     */
    public int countChar(String str, char ch) {
        int count = 0;

        for(int i=0; i < str.length(); i++){
            if( str.charAt(i) == ch)
                count++;
        }
        return count;
    }

}

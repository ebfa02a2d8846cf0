/*
 * Ties the GPS feed, the server and the fare meter together. init fills the driver's name and
 * photo, listens for the local "TravelKmCost" broadcast and starts GPS updates, first asking for
 * fine location if it is missing. Each fix then goes to updateDriverLocation and, paired with the
 * fix before it, to GoogleMatrixRequest.calculateKm, while travelKmCostReceiver writes the totals
 * it receives into the three meter views. The button handlers share driverParams for the driver_id
 * and ServerCallback for hiding the progress dialog and sorting the server's answer, and onDestroy
 * removes the location listener and the receiver.
 */
package com.quadaren.mobiledriver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.adapter.HistoryCellListAdapter;
import com.quadaren.mobiledriver.adapter.WantedListAdapter;
import com.quadaren.mobiledriver.custom.CircleImageView;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.custom.CustomTextView;
import com.quadaren.mobiledriver.custom.FoldingCell;
import com.quadaren.mobiledriver.model.ModelDriverOnBreak.DriverOnBreak;
import com.quadaren.mobiledriver.model.ModelHistory.HistoryResponse;
import com.quadaren.mobiledriver.model.ModelLogout.Logout;
import com.quadaren.mobiledriver.model.ModelPreText.PreText;
import com.quadaren.mobiledriver.model.ModelPreText.PreTextResponse;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;
import com.quadaren.mobiledriver.model.ModelUpdateLocation.UpdateLocation;
import com.quadaren.mobiledriver.model.ModelWanted.WantedModel;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.utills.GoogleMatrixRequest;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The driver's home screen. It follows the location fixes, reports each one to the server and
 * runs the fare meter on the moves between them, and leads to break, log out, navigation, the
 * emergency contacts, the trip history, the wanted list and the pre-written messages.
 */
public class DashboardActivity extends BaseActivity implements LocationListener {

    /**
     * Request code for the location permission; onRequestPermissionsResult starts updates only
     * when the answer carries this code.
     */
    private static final int LOCATION_CODE = 3;

    SlidingUpPanelLayout sliding_layout;
    ImageView ic_panel_arrow;
    CustomBoldTextView txtSettings;
    CustomBoldTextView txtWanted;
    CustomBoldTextView txtMessage;
    CustomBoldTextView txtTakingBreak;
    CustomBoldTextView txtEmeContact;
    CustomBoldTextView txtHistory;
    CircleImageView imgProfile;
    CustomTextView txtDriverName;
    ImageView imgLogout;
    CustomBoldTextView txtDurationTime;
    CustomBoldTextView txtTravelledKm;
    CustomBoldTextView txtTotalCost;
    CustomBoldTextView txtAutoDispatch;
    LinearLayout llAbove;
    LinearLayout llBelow;
    FloatingActionButton fabOfflineTaxi;
    FloatingActionButton imgNavigation;

    /**
     * The fix before the current one; it stays null until the first fix arrives, which is why the
     * first fix is only reported and never metered.
     */
    private Location previousLocation;

    /** Shows the meter's totals: km.hundredths, the cost and the waiting minutes. */
    private final BroadcastReceiver travelKmCostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras count as 0, giving "0.00"; for TotalKm 3 and TotalPoints 7 the text
            // reads "3.07". Locale.US keeps the digits ASCII on any device language.
            txtTravelledKm.setText(String.format(Locale.US, "%d.%02d",
                    intent.getIntExtra("TotalKm", 0), intent.getIntExtra("TotalPoints", 0)));
            txtTotalCost.setText(intent.getStringExtra("TotalCost"));
            txtDurationTime.setText(String.valueOf(intent.getIntExtra("TotalWaitingTime", 0)));
        }
    };

    /**
     * Reads the stored driver fields, so it must run after sign-in has saved them.
     */
    public void init() {
        txtDriverName.setText(fastSave.getString("com.quadaren.driverdriver_fname") + " "
                + fastSave.getString("com.quadaren.driverdriver_lname"));
        Picasso.get()
                .load(fastSave.getString("com.quadaren.driverdriver_photo"))
                .placeholder(R.drawable.ic_user_placeholder)
                .into(imgProfile);
        // Removing before adding keeps a single registration if init runs again, so each broadcast
        // updates the views once; removing a receiver that was never added does nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(travelKmCostReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(travelKmCostReceiver, new IntentFilter("TravelKmCost"));
        // Without the permission the request goes out, and updates start later from
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocationUpdates();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), LOCATION_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again rather than read from grantResults, so updates start
        // only if it is actually held now.
        if (requestCode == LOCATION_CODE && EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocationUpdates();
        }
    }

    /**
     * Both callers check ACCESS_FINE_LOCATION before calling, which is what makes the lint
     * suppression hold.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS only, at most one fix about every 5000 ms and a minimum distance of 0 m, so fixes
        // keep coming while the car stands still. They are delivered on the calling thread's
        // looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // Undoes the registration from init so the destroyed activity gets no more meter
        // broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(travelKmCostReceiver);
        super.onDestroy();
    }

    /** Sends the fix to the server and, from the second fix on, meters the move from the last. */
    @Override
    public void onLocationChanged(Location location) {
        // Kept as strings in the shared fields so imgNavigation can build its geo URI from the
        // latest fix.
        currentLat = String.valueOf(location.getLatitude());
        currentLng = String.valueOf(location.getLongitude());
        Map<String, String> params = driverParams();
        params.put("latitude", currentLat);
        params.put("longitude", currentLng);
        // Fire and forget: both callbacks are empty, so a failed update is dropped and the next
        // fix is the next attempt.
        RetrofitClient.getInstance().getmRestClient().updateDriverLocation(params, new Callback<UpdateLocation>() {
            @Override
            public void success(UpdateLocation updateLocation, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        // The meter works on pairs of fixes. With fixes A, B and C it gets A to B, then B to C.
        if (previousLocation != null) {
            try {
                GoogleMatrixRequest.calculateKm(this, previousLocation.getLatitude(), previousLocation.getLongitude(),
                        location.getLatitude(), location.getLongitude());
            } catch (IOException e) {
                // After an IOException the fix still becomes previousLocation below, so the next
                // move is measured from this fix.
                e.printStackTrace();
            }
        }
        previousLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * A new mutable map on each call, so callers can add their own keys without touching any other
     * request.
     */
    private Map<String, String> driverParams() {
        Map<String, String> params = new HashMap<>();
        params.put("driver_id", fastSave.getString("com.quadaren.driverdriver_id"));
        return params;
    }

    /**
     * Hides the progress dialog; a "success" answer goes to onSuccess, any other shows the
     * server's message, and a failed call the server error.
     */
    private abstract class ServerCallback<T extends SuccessResponse> implements Callback<T> {
        /**
         * The dialog is hidden before the status check, so every answer closes it. The status
         * compares case-insensitively, so "SUCCESS" also counts.
         */
        @Override
        public void success(T answer, Response response) {
            messageUtil.hideProgressDialog();
            if (answer.getStatus().equalsIgnoreCase("success")) {
                onSuccess(answer);
            } else {
                messageUtil.showErrorToast(answer.getMessage());
            }
        }

        /**
         * Receives only answers whose status is "success"; anything else has already been shown as
         * a toast.
         */
        abstract void onSuccess(T answer);

        @Override
        public void failure(RetrofitError error) {
            // Network and conversion errors end here, with the generic server error rather than
            // the server's text.
            messageUtil.hideProgressDialog();
            messageUtil.showErrorToast(getString(R.string.server_error));
        }
    }

    /** Shows the server's message. */
    private final ServerCallback<DriverOnBreak> showMessage = new ServerCallback<DriverOnBreak>() {
        // Shared by the break request and by sending a pre-written message; on success it shows
        // the server's message.
        @Override
        void onSuccess(DriverOnBreak answer) {
            messageUtil.showErrorToast(answer.getMessage());
        }
    };

    public void txtTakingBreak() {
        // The dialog opened here is closed by ServerCallback on either outcome.
        messageUtil.showProgressDialog(this);
        RetrofitClient.getInstance().getmRestClient().setDriverOnBreak(driverParams(), showMessage);
    }

    public void imgLogout() {
        messageUtil.showProgressDialog(this);
        RetrofitClient.getInstance().getmRestClient().getLogout(driverParams(), new ServerCallback<Logout>() {
            @Override
            void onSuccess(Logout logout) {
                // clear() wipes every stored value, so the device token is read first and written
                // back; it is the only value that survives logout.
                String deviceToken = fastSave.getString("com.quadaren.driverdevice_token");
                fastSave.clear();
                fastSave.saveString("com.quadaren.driverdevice_token", deviceToken);
                Intent intent = new Intent(DashboardActivity.this, LoginActivity_.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from sign-in
                // cannot return to this dashboard.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    public void imgNavigation() {
        // Uses the last fix for both centre and query. For 12.5 and 77.6 the URI is
        // "geo:12.5,77.6?q=12.5,77.6".
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + currentLat + "," + currentLng + "?q=" + currentLat + "," + currentLng)));
    }

    public void txtEmeContact() {
        startActivity(new Intent(this, EmergencyContactActivity_.class));
    }

    /** The driver's trips in folding cells; a tap folds or unfolds one. */
    public void txtHistory() {
        messageUtil.showProgressDialog(this);
        RetrofitClient.getInstance().getmRestClient().getHistory(driverParams(), new ServerCallback<HistoryResponse>() {
            @Override
            void onSuccess(HistoryResponse history) {
                // The list and dialog are built only after the data arrives, and a new set is made
                // for each tap on History.
                final HistoryCellListAdapter adapter = new HistoryCellListAdapter(DashboardActivity.this, history.getData(), "online");
                ListView list = new ListView(DashboardActivity.this);
                list.setAdapter(adapter);
                // The tapped row is cast to FoldingCell, so every row the adapter returns must be
                // one.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    FoldingCell cell = (FoldingCell) view;
                    if (cell.isUnfolded()) {
                        cell.fold(false);
                    } else {
                        cell.unfold(false);
                    }
                    // The cell is flipped in place and its position is then passed to
                    // registerToggle, so the adapter learns of every tap.
                    adapter.registerToggle(position);
                });
                new AlertDialog.Builder(DashboardActivity.this).setTitle(R.string.history).setView(list).show();
            }
        });
    }

    public void txtWanted() {
        messageUtil.showProgressDialog(this);
        RetrofitClient.getInstance().getmRestClient().getWantedUserList(driverParams(), new ServerCallback<WantedModel>() {
            @Override
            void onSuccess(WantedModel wanted) {
                // A RecyclerView shows nothing without a layout manager, so one is set before the
                // adapter.
                RecyclerView list = new RecyclerView(DashboardActivity.this);
                list.setLayoutManager(new LinearLayoutManager(DashboardActivity.this));
                list.setAdapter(new WantedListAdapter(DashboardActivity.this, wanted.getData()));
                new AlertDialog.Builder(DashboardActivity.this).setTitle(R.string.wanted).setView(list).show();
            }
        });
    }

    /** Lets the driver pick one of the pre-written messages and sends it. */
    public void txtMessage() {
        messageUtil.showProgressDialog(this);
        RetrofitClient.getInstance().getmRestClient().messagePretextList(driverParams(), new ServerCallback<PreTextResponse>() {
            @Override
            void onSuccess(PreTextResponse preTexts) {
                final List<PreText> list = preTexts.getData();
                // titles matches list index for index, so the chosen position `which` maps
                // straight back to list.get(which). An empty list gives a dialog with a title and
                // no choices.
                String[] titles = new String[list.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = list.get(i).getPreTextTitle();
                }
                new AlertDialog.Builder(DashboardActivity.this).setTitle(R.string.message)
                        .setItems(titles, (dialog, which) -> {
                            // Fresh params for each pick: the driver_id plus the chosen pretext's
                            // id and full message text, while the dialog shows only its title.
                            Map<String, String> params = driverParams();
                            params.put("pretext_id", list.get(which).getId());
                            params.put("message", list.get(which).getPreTextMessage());
                            // The dialog is opened again because the callback for the list already
                            // closed the first one.
                            messageUtil.showProgressDialog(DashboardActivity.this);
                            RetrofitClient.getInstance().getmRestClient().sendMessageNotification(params, showMessage);
                        })
                        .show();
            }
        });
    }
}

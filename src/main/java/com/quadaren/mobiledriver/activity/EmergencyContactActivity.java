/*
 * Shows the signed-in driver's emergency contacts in a vertical list, with four fixed public
 * numbers placed ahead of the contacts fetched from the server. Once views are bound, init sets
 * the title, the back button and the layout manager. Each onResume then reloads the list, so the
 * screen is current again after returning from the add-contact screen. The fetch runs only when a
 * connection is available and shows a progress dialog until the callback. On success it rebuilds
 * the whole list and sets a new adapter instead of updating the old one.
 */
package com.quadaren.mobiledriver.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.adapter.EmeContactAdapter;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.model.ModelEmeContact.Datum;
import com.quadaren.mobiledriver.model.ModelEmeContact.GetEmeContactResponse;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.utills.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_emergency_contact)
public class EmergencyContactActivity extends BaseActivity {

    @ViewById(R.id.tool_bar)
    Toolbar tool_bar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;

    @ViewById(R.id.rvContact)
    RecyclerView rvContact;

    @ViewById(R.id.fabAddContact)
    FloatingActionButton fabAddContact;
    @ViewById(R.id.imgBack)
    ImageView imgBack;


    private RecyclerView.LayoutManager layoutManager;
    EmeContactAdapter emeregencyContactAdapter;
    Context context;
    /**
     * Replaced with a fresh list on each successful load, so entries never pile up across repeated
     * resumes.
     */
    ArrayList<Datum> emergencyContactBeans = new ArrayList<>();

    /**
     * Filled by addDummyContact on each successful load with non-null data, and read only after
     * that call.
     */
    Datum policeBean, ambulanceBean, womenBean, fireBean;
    String userid;

    @AfterViews
    public void init() {
        context = this;
        txtTitle.setText(getResources().getString(R.string.emergency_contacts));

        imgBack.setOnClickListener(view -> finish());

        // Fixed size is off because the number of items can change with every reload.
        rvContact.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvContact.setLayoutManager(layoutManager);
    }

    @Click(R.id.fabAddContact)
    public void fabAddContact() {
        startActivity(new Intent(this, AddEmergencyContact_.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in init refreshes the list each time the screen comes back into
        // view, including after a contact has been added.
        getAllEmergencyContact();
    }

    public void getAllEmergencyContact() {

        // Without a connection no request is sent and the list already shown stays as it is.
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            // The driver id is read from local storage under this key and sent to the server as
            // user_id.
            params.put("user_id", fastSave.getString("com.quadaren.driverdriver_id"));

            RetrofitClient.getInstance().getmRestClient().getEmeContact(params, new Callback<GetEmeContactResponse>() {
                @Override
                public void success(GetEmeContactResponse emeContactResponse, Response response) {
                    // Hidden before the status check so the dialog closes on both branches; a
                    // status other than fail or success leaves the screen unchanged.
                    messageUtil.hideProgressDialog();
                    if (emeContactResponse.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(emeContactResponse.getMessage());
                    } else if (emeContactResponse.getStatus().equalsIgnoreCase("success")) {
                        emergencyContactBeans = new ArrayList<Datum>();

                        // An empty server list still replaces the adapter, so the fixed numbers
                        // show and contacts that are gone leave the screen.
                        if (emeContactResponse.getData() != null) {

                            // Must run before the adds below, since these fields are null until it
                            // assigns them.
                            addDummyContact();
                            // The order of these adds fixes the order on screen: police, fire,
                            // women helpline, ambulance, then the server contacts as received; two
                            // server contacts give a six-item list.
                            emergencyContactBeans.add(policeBean);
                            emergencyContactBeans.add(fireBean);
                            emergencyContactBeans.add(womenBean);
                            emergencyContactBeans.add(ambulanceBean);

                            for (int i = 0; i < emeContactResponse.getData().size(); i++) {
                                emergencyContactBeans.add(emeContactResponse.getData().get(i));
                            }

                            // A new adapter per load replaces the old one whole, so contacts
                            // removed on the server drop out of the list.
                            emeregencyContactAdapter = new EmeContactAdapter(EmergencyContactActivity.this, emergencyContactBeans);
                            rvContact.setAdapter(emeregencyContactAdapter);

                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("TAG", "failure: " + error.getLocalizedMessage());
                    // Hidden here as well, so the dialog does not stay up after a network or
                    // parsing error.
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    // Built-in public emergency numbers listed ahead of the user's own contacts
    public void addDummyContact() {
        // Each fixed entry gets its own id and an empty relation; names come from string
        // resources, so they follow the app's localized strings.
        policeBean = new Datum();
        policeBean.setName(getResources().getString(R.string.police));
        policeBean.setId("999");
        policeBean.setContactNo("100");
        policeBean.setRelation("");

        ambulanceBean = new Datum();
        ambulanceBean.setName(getResources().getString(R.string.ambulance));
        ambulanceBean.setId("888");
        ambulanceBean.setContactNo("108");
        ambulanceBean.setRelation("");

        fireBean = new Datum();
        fireBean.setName(getResources().getString(R.string.fire));
        fireBean.setId("777");
        fireBean.setContactNo("101");
        fireBean.setRelation("");

        womenBean = new Datum();
        womenBean.setName(getResources().getString(R.string.women_helpline));
        womenBean.setId("666");
        womenBean.setContactNo("1091");
        womenBean.setRelation("");


    }
}

/*
 * Drives a driver sign-up screen: it gathers personal, address, licence and device details, two
 * optional photos and a country choice, then submits them all as one multipart request. Typing in
 * the address box queries a places-autocomplete service; picking a suggestion geocodes it on a
 * worker thread and fills city, state, country and postcode. Submitting runs annotation-based
 * validation first, then a check that the geocoded country matches the country picker's country,
 * and only then calls the register endpoint. init must run before any handler, since it creates
 * the validator and wires every listener, and the photo flags and paths set by the picker result
 * are read at submit time.
 */
package com.quadaren.mobiledriver.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.rilixtech.Country;
import com.rilixtech.CountryCodePicker;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.adapter.AutoCompleteAdapter;
import com.quadaren.mobiledriver.custom.CustomEditText;
import com.quadaren.mobiledriver.custom.FilePicker.FilePickerBuilder;
import com.quadaren.mobiledriver.custom.FilePicker.utils.Orientation;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;
import com.quadaren.mobiledriver.model.PlacesLocationResponseNew.PlacesLocation;
import com.quadaren.mobiledriver.model.PlacesLocationResponseNew.Prediction;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.utills.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own validation listener, so calling validate() from txtRegister leads straight to
 * onValidationSucceeded or onValidationFailed.
 */
public class RegisterActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * Serves as both the permission request code and the file-picker request code, so one value
     * routes a profile-photo request through both callbacks.
     */
    private static final int PROFILE_CODE = 1;
    private static final int ADDRESS_CODE = 2;
    Validator validator;
    /**
     * The sequence numbers fix the order in which rules are checked and failures reported; the
     * password carries two rules, emptiness at 9 and minimum length 8 at 10.
     */
    @NotEmpty(sequence = 1, messageResId = R.string.val_fnm)
    CustomEditText edtFirstName;
    @NotEmpty(sequence = 2, messageResId = R.string.val_lnm)
    CustomEditText edtLastName;
    @NotEmpty(sequence = 3, messageResId = R.string.val_email)
    CustomEditText edtEmail;
    @NotEmpty(sequence = 4, messageResId = R.string.val_mobile)
    CustomEditText edtMobile;
    @NotEmpty(sequence = 5, messageResId = R.string.val_address)
    AutoCompleteTextView edtAddress;
    @NotEmpty(sequence = 6, messageResId = R.string.val_city)
    CustomEditText edtCity;
    @NotEmpty(sequence = 7, messageResId = R.string.val_state)
    CustomEditText edtState;
    @NotEmpty(sequence = 8, messageResId = R.string.val_coutry)
    CustomEditText edtCountry;
    @NotEmpty(sequence = 9, messageResId = R.string.val_pass)
    @Password(sequence = 10, min = 8, messageResId = R.string.password_min_8_char)
    CustomEditText edtPassword;
    @NotEmpty(sequence = 11, messageResId = R.string.val_dob)
    CustomEditText edtDob;
    @NotEmpty(sequence = 12, messageResId = R.string.val_license_no)
    CustomEditText edtLicenseNo;

    Spinner spnCartype;
    CountryCodePicker ccp;
    /**
     * Holds the phone dialling code of the picker's country; it is sent as country_mobile_code.
     */
    private String country_code = "";
    //UI
    CustomEditText edtPincode;
    ImageView imgProfile;
    ImageView imgAddress;

    /**
     * Passed to the picker as its preselected files; this class never adds to it.
     */
    ArrayList<String> filePath = new ArrayList<>();
    private ArrayList<String> photoPath = new ArrayList<>();
    private AutoCompleteAdapter adapter;
    /**
     * Holds the suggestions from the latest successful autocomplete reply; a clicked dropdown
     * position indexes into this list, so it must stay in step with the adapter.
     */
    private ArrayList<Prediction> predictionArrayList;
    //paths of the picked images
    private String profilePhotoPath = "";
    private String addressProofPath = "";
    /**
     * Starts at the first car-type code and is replaced by the spinner listener; it is the value
     * finally sent as sk_car_type.
     */
    private String sk_car_type = "skt";
    String[] car_type = {"skt", "sktg"};

    /**
     * These flags decide whether register attaches the matching photo as a file part; only a
     * result holding exactly one selected path sets them.
     */
    boolean isProfilePhotoAdded = false;
    boolean isAddressProofAdded = false;
    /**
     * Holds the ISO code of the picker's country, lowercased for the default and as returned for a
     * chosen one; onValidationSucceeded compares it ignoring case.
     */
    private String coutry_name = "";
    private String android_id;
    /**
     * Filled from the geocoder's country code; it stays empty until an address suggestion is
     * picked, which makes the country check in onValidationSucceeded fail.
     */
    private String add_country_name = "";

    /**
     * Wires validation, the country picker, the address and mobile watchers and the car-type
     * spinner; the views must already be bound, as ccp is used immediately.
     */
    public void init() {
        checkTabletOrNot();
        validator = new Validator(this);
        validator.setValidationListener(this);
        country_code = ccp.getDefaultCountryCode();
        coutry_name = ccp.getDefaultCountryNameCode().toLowerCase();
        ccp.setSelectionDialogShowSearch(false);
        // Each touch puts the picker back on its default country; returning false lets the touch
        // carry on to the picker's own handling.
        ccp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ccp.resetToDefaultCountry();
                return false;
            }
        });
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                country_code = selectedCountry.getPhoneCode();
                ccp.clearFocus();
                coutry_name = selectedCountry.getIso();

                Log.d("TAG", "onCountrySelected: " + country_code + "..." + coutry_name);

            }
        });


        // Every edit, including the setText done after a suggestion is clicked, sends a new
        // autocomplete query.
        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                getPlacesSelection(s.toString(), 1);
                // Clearing the address also clears the four fields derived from it, so stale
                // geocoded values cannot be submitted.
                if (edtAddress.getText().toString().length() == 0) {
                    edtCity.setText("");
                    edtState.setText("");
                    edtCountry.setText("");
                    edtPincode.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        edtAddress.setOnItemClickListener(mAutocompleteAddressClickListener);
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero wipes the whole field, so the number must be typed without it;
                // the dialling code is sent separately.
                if (edtMobile.getText().toString().startsWith("0")) {
                    edtMobile.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The spinner labels come from a resource array while the codes come from car_type, so a
        // position i maps to car_type[i]; the resource must list no more entries than car_type, in
        // the same order.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.layout_car_type_item,
                getResources().getStringArray(R.array.car_type));
        spnCartype.setAdapter(adapter1);
        spnCartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sk_car_type = car_type[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Opens the picker for the profile photo when storage permission is held, otherwise asks for
     * it with PROFILE_CODE so the permission callback can resume the pick.
     */
    public void imgProfile() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhoto(PROFILE_CODE);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker), PROFILE_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void imgAddress() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhoto(ADDRESS_CODE);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker), ADDRESS_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Resumes the pick that asked for permission, choosing the photo slot by the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PROFILE_CODE:
                pickPhoto(PROFILE_CODE);
                break;
            case ADDRESS_CODE:
                pickPhoto(ADDRESS_CODE);
                break;
        }
    }

    /**
     * Launches a single-selection image picker with camera support; its result arrives in
     * onActivityResult under the same request code.
     */
    public void pickPhoto(int requestCode) {
        FilePickerBuilder
                .getInstance()
                .setMaxCount(1)
                .setSelectedFiles(filePath)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle(getResources().getString(R.string.selct_media))
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.custom_camera)
                .withOrientation(Orientation.UNSPECIFIED)
                .pickPhoto(this, requestCode);
    }

    /**
     * Reads the chosen paths from the SELECTED_PHOTOS extra, shows the image in the matching view
     * and records its path and flag for register; a cancelled result or one with other than one
     * path leaves earlier choices untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PROFILE_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    photoPath = new ArrayList<>();
                    photoPath.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (photoPath.size() == 1) {
                        Picasso.get()
                                .load(new File(photoPath.get(0)))
                                .placeholder(R.drawable.ic_user_new)
                                .into(imgProfile);
                        isProfilePhotoAdded = true;
                        profilePhotoPath = photoPath.get(0);
                    }
                }
                break;
            case ADDRESS_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    photoPath = new ArrayList<>();
                    photoPath.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (photoPath.size() == 1) {
                        Picasso.get()
                                .load(new File(photoPath.get(0)))
                                .placeholder(R.drawable.ic_user_new)
                                .into(imgAddress);
                        isAddressProofAdded = true;
                        addressProofPath = photoPath.get(0);
                    }
                }
                break;
        }
    }

    /**
     * Runs only after every annotated field passes; registration also needs the geocoded address
     * country to equal the picker country, e.g. "in" against "IN" passes because case is ignored.
     */
    @Override
    public void onValidationSucceeded() {
        Log.d("TAG", "onValidationSucceeded: " + add_country_name + "..." + coutry_name);
        if (add_country_name.equalsIgnoreCase(coutry_name)) {
            register();
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.same_country));
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Utility.showErrors(this, errors);
    }

    /**
     * Builds one text part per form field, plus device and app details, then the optional image
     * parts, and posts them together; without a connection it only shows a toast.
     */
    public void register() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, RequestBody> map = new HashMap<>();
            // The device identifier and the app's version name are sent so the server can tie the
            // account to this install; versionName stays null if the package lookup fails.
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String versionName = null;
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            map.put("firstname", RequestBody.create(MediaType.parse("text/plain"), edtFirstName.getText().toString()));
            map.put("lastname", RequestBody.create(MediaType.parse("text/plain"), edtLastName.getText().toString()));
            map.put("email", RequestBody.create(MediaType.parse("text/plain"), edtEmail.getText().toString()));
            map.put("phone", RequestBody.create(MediaType.parse("text/plain"), edtMobile.getText().toString()));
            map.put("country_mobile_code", RequestBody.create(MediaType.parse("text/plain"), country_code));
            map.put("address_line_1", RequestBody.create(MediaType.parse("text/plain"), edtAddress.getText().toString()));
            map.put("city", RequestBody.create(MediaType.parse("text/plain"), edtCity.getText().toString()));
            map.put("state", RequestBody.create(MediaType.parse("text/plain"), edtState.getText().toString()));
            // Country is sent lowercased, and the same text is turned into a two-letter code by
            // getCountryCode, which returns an empty string when no locale name matches.
            map.put("country", RequestBody.create(MediaType.parse("text/plain"), edtCountry.getText().toString().toLowerCase()));
            map.put("country_code_alpha2", RequestBody.create(MediaType.parse("text/plain"), getCountryCode(edtCountry.getText().toString().toLowerCase())));
            map.put("pincode", RequestBody.create(MediaType.parse("text/plain"), edtPincode.getText().toString()));
            map.put("sk_car_type", RequestBody.create(MediaType.parse("text/plain"), ""));
            map.put("password", RequestBody.create(MediaType.parse("text/plain"), edtPassword.getText().toString()));
            map.put("date_of_birth", RequestBody.create(MediaType.parse("text/plain"), edtDob.getText().toString()));
            map.put("driver_license_number", RequestBody.create(MediaType.parse("text/plain"), edtLicenseNo.getText().toString()));
            map.put("device_serial_no", RequestBody.create(MediaType.parse("text/plain"), android_id));
            map.put("device_type", RequestBody.create(MediaType.parse("text/plain"), "android"));
            map.put("device_token", RequestBody.create(MediaType.parse("text/plain"), fastSave.getString("com.quadaren.driverdevice_token")));
            // nextInt(900000) yields 0 to 899999, so adding 100000 gives a six-digit id from
            // 100000 to 999999, e.g. 0 becomes 100000; a new id is drawn on every submit.
            int driver_id = new Random().nextInt(900000) + 100000;
            Log.d("TAG", "register: Driver ID" + driver_id);
            map.put("driver_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(driver_id)));
            // Putting the same key again replaces the empty sk_car_type placed earlier, so the
            // spinner's code is what gets sent.
            map.put("sk_car_type", RequestBody.create(MediaType.parse("text/plain"), sk_car_type));
            map.put("app_version", RequestBody.create(MediaType.parse("text/plain"), versionName));
            // The picked images go as file parts; a part name carrying a filename makes the PartMap
            // entry a file part.
            if (isProfilePhotoAdded) {
                File photo = new File(profilePhotoPath);
                map.put("driver_photo\"; filename=\"" + photo.getName(), RequestBody.create(MediaType.parse("image/*"), photo));
            }
            if (isAddressProofAdded) {
                File proof = new File(addressProofPath);
                map.put("address_proof\"; filename=\"" + proof.getName(), RequestBody.create(MediaType.parse("image/*"), proof));
            }

            Log.d("TAG", "updateProfile: " + map.toString());
            Log.d("TAG", "register: " + new Gson().toJson(map.toString()));
            // The callback runs on the main thread, so it can dismiss the progress dialog and
            // start activities directly.
            RetrofitClient.getApiInterface().register(map)
                    .enqueue(new Callback<SuccessResponse>() {
                        @Override
                        public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                            messageUtil.hideProgressDialog();
                            Log.d("TAG", "==>onResponseNEW: " + new Gson().toJson(response.body()));

                            // HTTP 500 and 502 and any code other than 200 show the same generic
                            // error; only a 200 reply reads the status field in the body.
                            if (response.code() == 500 || response.code() == 502) {
                                messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                            } else if (response.code() == 200) {
                                // On success the login screen opens and this activity finishes, so
                                // Back does not return to the filled-in form.
                                if (response.body().getStatus().equalsIgnoreCase("success")) {
                                    Intent i = new Intent(RegisterActivity.this, LoginActivity_.class);
                                    startActivity(i);
                                    finish();
                                } else if (response.body().getStatus().equalsIgnoreCase("version_fail")) {
                                    messageUtil.hideProgressDialog();
                                    messageUtil.showErrorToast(getResources().getString(R.string.kindlly_playstore));
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        // The store app is tried through its market scheme first;
                                        // if no activity handles that, the web store page opens
                                        // instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                } else {
                                    messageUtil.showMessage(getResources().getString(R.string.app_name), response.body().getMessage());
                                }
                            } else {
                                messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResponse> call, Throwable t) {
                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                            messageUtil.hideProgressDialog();
                        }
                    });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Starts validation; the listener callbacks decide whether register runs.
     */
    public void txtRegister() {
        validator.validate();
    }

    /**
     * Opens a date dialog on today with today as the latest selectable date; a date giving fewer
     * than 18 whole years is rejected with a toast and leaves the field as it was.
     */
    public void edtDob() {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                if (getDiffYears(newDate.getTime(), new Date()) >= 18) {
                    edtDob.setText(dateFormatter.format(newDate.getTime()));
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.age_shoudle_be));
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        datePickerDialog.show();

    }

    /**
     * Counts whole years from first to last: the year difference drops by one when last falls
     * earlier in its year than first. E.g. first in year Y, month 6, day 15 and last in year Y+18,
     * month 6, day 14 gives 18 minus 1, which is 17.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(date);
        return cal;
    }


    /**
     * After a pick, the threshold is raised to 1000 so the text just set does not reopen the
     * dropdown; the next touch lowers it to 3 so typing suggests again.
     */
    private AdapterView.OnItemClickListener mAutocompleteAddressClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Utility.hideKeyboard(RegisterActivity.this);
            edtAddress.setThreshold(1000);
            edtAddress.setText(predictionArrayList.get(position).getDescription());
            edtAddress.dismissDropDown();
            edtAddress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    edtAddress.setThreshold(3);
                    return false;
                }
            });
            // Geocoding does blocking network work, so it runs on a new thread, and
            // getLocationFromAddress sends its view updates back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationFromAddress(RegisterActivity.this, predictionArrayList.get(position).getDescription());
                }
            }).start();
        }
    };

    /**
     * Queries the autocomplete service for the typed text; a reply whose status is OK replaces the
     * suggestion list and adapter, and filtering with null shows them all. The radius argument is
     * not used.
     */
    private void getPlacesSelection(String input, int radius) {
        if (Utility.checkInternetConnection(this)) {
            RetrofitClient.getPlaceInterface()
                    .getplacesLocationList(input,
                            "10", "YOUR_GOOGLE_API_KEY", "en")
                    .enqueue(new Callback<PlacesLocation>() {
                        @Override
                        public void onResponse(Call<PlacesLocation> call, Response<PlacesLocation> response) {
                            Log.d("TAG", "onResponse: " + new Gson().toJson(response.body()));
                            // Any status other than OK keeps the previous suggestions, and a
                            // failed call is silently ignored.
                            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                                predictionArrayList = response.body().getPredictions();
                                adapter = new AutoCompleteAdapter(RegisterActivity.this, R.layout.layout_spinner_item, R.id.txtItem, predictionArrayList);
                                edtAddress.setAdapter(adapter);
                                adapter.getFilter().filter(null);

                            }
                        }

                        @Override
                        public void onFailure(Call<PlacesLocation> call, Throwable t) {

                        }
                    });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }


    /**
     * Looks up at most five matches for the address and uses only the first; the field updates are
     * posted to the UI thread because this runs on a worker thread.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            // An empty result list makes get(0) throw IndexOutOfBoundsException, which is caught
            // below, so null is returned and the fields keep their previous values.
            if (address == null) {
                return null;
            }
            final Address location = address.get(0);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    edtCountry.setText(location.getCountryName());
                    edtState.setText(location.getAdminArea());
                    edtCity.setText(location.getLocality());
                    // This lowercased code is what onValidationSucceeded compares against the
                    // picker country.
                    add_country_name = location.getCountryCode().toLowerCase();
                    Log.d("TAG", "run: " + add_country_name);
                    if (location.getPostalCode() != null) {
                        edtPincode.setText(location.getPostalCode());
                    } else {
                        edtPincode.setText("");
                    }
                }
            });
            // The returned coordinates are built from the same first match; the click handler
            // ignores this return value.
            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }

        return p1;
    }

    /**
     * Finds the two-letter code whose country name in the default locale equals the given text
     * ignoring case, e.g. "france" matches "France" and gives "fr"; no match gives an empty
     * string.
     */
    public String getCountryCode(String countryName) {
        String[] isoCountryCodes = Locale.getISOCountries();
        for (String code : isoCountryCodes) {
            Locale locale = new Locale("", code);
            String name = locale.getDisplayCountry();

            if (countryName.equalsIgnoreCase(name)) {
                Log.d("TAG", "getCountryCode: " + code.toLowerCase());
                return code.toLowerCase();
            }
        }
        return "";
    }


}

// Stand-in for the country code picker library's view, which no registry here serves.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Stand-in for the country picker library's view (not served here). It shows the chosen
 * country's phone code, starts at the device locale's country, and on a tap offers every region
 * that libphonenumber knows in a dialog; a choice is passed to the listener.
 */
public class CountryCodePicker extends AppCompatTextView {

    private Country defaultCountry;
    private Country selectedCountry;
    private OnCountryChangeListener listener;
    private boolean showSearch = true;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultCountry = country(Locale.getDefault().getCountry());
        setSelected(defaultCountry);
        setOnClickListener(view -> showSelectionDialog());
    }

    private static Country country(String region) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.toUpperCase(Locale.ROOT));
        if (code == 0) {
            region = "US";
            code = 1;
        }
        return new Country(region.toLowerCase(Locale.ROOT), String.valueOf(code));
    }

    private void setSelected(Country country) {
        selectedCountry = country;
        setText(country.getIso().toUpperCase(Locale.ROOT) + " +" + country.getPhoneCode());
    }

    public String getDefaultCountryCode() {
        return defaultCountry.getPhoneCode();
    }

    public String getDefaultCountryNameCode() {
        return defaultCountry.getIso().toUpperCase(Locale.ROOT);
    }

    /** The dialog has no search field in this stand-in; the setting is only kept. */
    public void setSelectionDialogShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public void resetToDefaultCountry() {
        setSelected(defaultCountry);
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    private void showSelectionDialog() {
        final List<Country> countries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String region : new TreeSet<>(PhoneNumberUtil.getInstance().getSupportedRegions())) {
            Country country = country(region);
            countries.add(country);
            names.add(new Locale("", region).getDisplayCountry() + " (+" + country.getPhoneCode() + ")");
        }
        new AlertDialog.Builder(getContext())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    setSelected(countries.get(which));
                    if (listener != null) {
                        listener.onCountrySelected(selectedCountry);
                    }
                })
                .show();
    }

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }
}

/*
 * Static helpers for screens: screen height, a network check, showing validation errors, hiding
 * the keyboard, and reading a stored day period and stored tariffs from FastSave. isDay turns the
 * stored times into minutes since midnight and compares the current clock against them. The cost
 * helpers parse the JSON strings saved under "cost_matrix" and "cost_matrix_flat" with Gson.
 */
package com.quadaren.mobiledriver.utills;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobsandgeeks.saripaar.ValidationError;
import com.quadaren.mobiledriver.custom.FastSave;
import com.quadaren.mobiledriver.model.ModelLogin.CostMatrixFlat;
import com.quadaren.mobiledriver.model.ModelLogin.CostMatrixIncremental;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utility {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, getActiveNetworkInfo returns null, and that counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Marks each failed field with its message and toasts the first one, so the field that comes
     * first in the validation sequence is the one reported.
     */
    public static void showErrors(Context context, List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            if (view instanceof EditText) {
                ((EditText) view).setError(error.getCollatedErrorMessage(context));
            }
        }
        if (!errors.isEmpty()) {
            new MessageUtil(context).showErrorToast(errors.get(0).getCollatedErrorMessage(context));
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True while the time of day lies between the day start and day end stored at login
     * ("HH:mm" or "HH:mm:ss"); a day period that passes midnight wraps.
     */
    public static boolean isDay() {
        FastSave fastSave = FastSave.getInstance();
        // Both stored times must be present and begin with hours and minutes; a missing or
        // malformed value throws instead of returning false.
        int start = minutesOf(fastSave.getString("day_start_time"));
        int end = minutesOf(fastSave.getString("day_end_time"));
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Example: start 06:00 (360) and end 18:00 (1080) give day for minutes 360 to 1079. Start
        // 20:00 (1200) and end 04:00 (240) wrap, so 23:00 (1380) and 01:00 (60) both count as day.
        // The end minute is excluded in both cases.
        if (start <= end) {
            return minutes >= start && minutes < end;
        }
        return minutes >= start || minutes < end;
    }

    private static int minutesOf(String time) {
        // Any seconds land in parts[2] and are ignored, so "07:30:45" gives 450.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public static ArrayList<CostMatrixIncremental> setCostList() {
        // When nothing is stored, Gson gets null and returns null, so callers must handle a null
        // list.
        return new Gson().fromJson(FastSave.getInstance().getString("cost_matrix"),
                new TypeToken<ArrayList<CostMatrixIncremental>>() {}.getType());
    }

    public static CostMatrixFlat setCostMatrixFlat() {
        return new Gson().fromJson(FastSave.getInstance().getString("cost_matrix_flat"), CostMatrixFlat.class);
    }
}

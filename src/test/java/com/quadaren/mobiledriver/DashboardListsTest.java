/*
 * Drives the dashboard's history, wanted and message controls against the backend and checks what
 * their dialogs show. The last test feeds hand-built trips straight to the history adapter. Each
 * dialog test signs in through the privacy policy, clicks a control and waits for a new dialog
 * that is not a progress dialog. find walks that dialog's view tree depth-first for the first view
 * of the given class. The last test swaps in DeviceGeocoder so that places can be named from
 * coordinates.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quadaren.mobiledriver.activity.DashboardActivity_;
import com.quadaren.mobiledriver.adapter.HistoryCellListAdapter;
import com.quadaren.mobiledriver.custom.FoldingCell;
import com.quadaren.mobiledriver.model.ModelHistory.Datum;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class DashboardListsTest extends AppTest {

    private static Dialog openedDialog(DashboardActivity_ dashboard, int control) {
        // Held so that a dialog already open before the click is not taken for the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        click(dashboard, control);
        // A ProgressDialog can be the latest while the request runs, so waiting goes past it to
        // the dialog that follows.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The root is tested before its children, so the outermost match wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void historyShowsTheTripsAndFolds() {
        DashboardActivity_ dashboard = toDashboard("9876543210", "secret123");
        ListView list = find(openedDialog(dashboard, R.id.txtHistory).getWindow().getDecorView(), ListView.class);
        // The backend holds two trips for this driver; the first cell's values below come from the
        // first one.
        assertEquals(2, list.getAdapter().getCount());
        FoldingCell cell = (FoldingCell) list.getAdapter().getView(0, null, list);
        assertEquals("$ 145.50", text(cell, R.id.title_price));
        assertEquals("Meera Nair", text(cell, R.id.content_name_view));
        assertEquals("MG Road", text(cell, R.id.content_from_address_1));
        assertEquals("09:15 AM", text(cell, R.id.content_delivery_time));
        assertEquals("02:40 PM", text(cell, R.id.content_delivery_time1));
        assertEquals("#5001", text(cell, R.id.txtTripId));
        // Item clicks toggle the cell: the first unfolds it and the second folds it back.
        list.performItemClick(cell, 0, 0);
        assertTrue(cell.isUnfolded());
        list.performItemClick(cell, 0, 0);
        assertTrue(!cell.isUnfolded());
    }

    @Test
    public void wantedListShowsTheNames() {
        DashboardActivity_ dashboard = toDashboard("9876543210", "secret123");
        RecyclerView list = find(openedDialog(dashboard, R.id.txtWanted).getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Suresh Patil", text(list.getChildAt(0), R.id.txtWanted));
        assertEquals("Unknown man, red jacket", text(list.getChildAt(1), R.id.txtWanted));
    }

    @Test
    public void chosenMessageReachesDispatch() {
        DashboardActivity_ dashboard = toDashboard("9876543210", "secret123");
        AlertDialog dialog = (AlertDialog) openedDialog(dashboard, R.id.txtMessage);
        // Item 1 is the second entry of the dialog's list; clicking it sends that message for
        // driver 101.
        assertEquals("Vehicle problem", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(1);
        idleUntilToast("Message sent to dispatch");
        // The backend stores the full message text, not the "Vehicle problem" label.
        assertEquals(List.of("My vehicle has a problem, please send help."), backend.messagesSent.get("101"));
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void cellRulesForTimesAddressesAndOfflineTrips() {
        // KNOWN is static and outlives a test, so it is emptied before this test adds its address.
        DeviceGeocoder.KNOWN.clear();
        DeviceGeocoder.KNOWN.add(DeviceGeocoder.address("Marine Drive, Mumbai, Maharashtra", "Mumbai", "Maharashtra", "India", "IN", "400020"));
        // The destination 18.94, 72.82 equals the known address's coordinates, so the geocoder can
        // name that place.
        String trip = "{'trip_data': {'job_id': '9', 'total_amount': '10', 'trip_date': '1', 'trip_month_year': 'Jan 2026',"
                + " 'source_address': 'Station Road, Pune', 'destination_latitude': '18.94', 'destination_longitude': '72.82',"
                + " 'payment_type': 'Cash', 'arrived_time': '2026-01-01 12:05:00', 'departed_time': '2026-01-01 00:30:00',"
                + " 'total_kilometer': '1', 'no_passenger': '1'}, 'passenger_data': {'first_name': 'A', 'last_name': 'B'},"
                + " 'vehicle_data': {'model': 'M', 'car_number_plate': 'P'}}";
        // The second trip has no comma in its source and a destination latitude, 18.5, that the
        // geocoder does not know.
        String unnamed = trip.replace("Station Road, Pune", "Station Road").replace("18.94", "18.5");
        List<Datum> trips = new ArrayList<>(List.of(new Gson().fromJson(trip, Datum.class), new Gson().fromJson(unnamed, Datum.class)));
        DashboardActivity_ dashboard = toDashboard("9876543210", "secret123");
        ListView parent = new ListView(dashboard);
        // The "Offline" argument makes cells show the offline-user label in place of the
        // passenger's name.
        HistoryCellListAdapter adapter = new HistoryCellListAdapter(dashboard, trips, "Offline");
        View cell = adapter.getView(0, null, parent);
        // arrived_time 12:05:00 shows as 12:05 PM and departed_time 00:30:00 as 12:30 AM, covering
        // noon and midnight in 12-hour form.
        assertEquals("12:05 PM", text(cell, R.id.content_delivery_time));
        assertEquals("12:30 AM", text(cell, R.id.content_delivery_time1));
        // Only the part of the source before the comma is shown, and the second source line stays
        // empty.
        assertEquals("Station Road", text(cell, R.id.content_from_address_1));
        assertEquals("", text(cell, R.id.content_from_address_2));
        // The destination's second line is the geocoded locality after a leading space.
        assertEquals(" Mumbai", text(cell, R.id.content_to_address_2));
        assertEquals(dashboard.getString(R.string.offline_user), text(cell, R.id.content_name_view));
        // The same cell, recycled for a trip with no comma and no place name, keeps nothing of it.
        adapter.getView(1, cell, parent);
        assertEquals("", text(cell, R.id.content_from_address_1));
        assertEquals("", text(cell, R.id.content_to_address_1));
        assertEquals("", text(cell, R.id.content_to_address_2));
    }
}

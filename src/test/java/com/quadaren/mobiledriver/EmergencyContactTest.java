/*
 * Drives the emergency-contact screens under Robolectric. Each test signs in, opens the contact
 * list from the dashboard and waits until the list has an adapter, then reads rows by binding
 * fresh view holders rather than laid-out children. The list must show the four public numbers
 * ahead of the driver's own contacts held by the test backend, and tapping a driver row must start
 * a dial intent. Changes to the backend list, or saves through the add form, only appear after the
 * list activity is paused and resumed, which the tests trigger by hand.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaren.mobiledriver.activity.AddEmergencyContact_;
import com.quadaren.mobiledriver.activity.DashboardActivity_;
import com.quadaren.mobiledriver.activity.EmergencyContactActivity_;

import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowToast;

public class EmergencyContactTest extends AppTest {

    /**
     * Signs in as the seeded driver, taps the dashboard's contacts entry and returns the list
     * activity once its adapter is set; the helpers below call getAdapter() and would hit null if
     * read before then.
     */
    private EmergencyContactActivity_ openContacts() {
        DashboardActivity_ dashboard = toDashboard("9876543210", "secret123");
        click(dashboard, R.id.txtEmeContact);
        EmergencyContactActivity_ contacts = next(dashboard, EmergencyContactActivity_.class);
        RecyclerView list = contacts.findViewById(R.id.rvContact);
        idleUntil(() -> list.getAdapter() != null);
        return contacts;
    }

    /** The row the list shows at a position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding a holder directly, with view type 0 for every position, lets any
        // position be read without layout or scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Reads the name text from the row bound at the given position.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void listShowsThePublicNumbersThenTheDriversContacts() {
        EmergencyContactActivity_ contacts = openContacts();
        RecyclerView list = contacts.findViewById(R.id.rvContact);
        // Four public numbers plus the single contact the backend holds for driver 101 make five
        // rows.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Police", name(list, 0));
        assertEquals("Fire", name(list, 1));
        assertEquals("Women helpline", name(list, 2));
        assertEquals("Ambulance", name(list, 3));
        assertEquals("Lakshmi Kumar", name(list, 4));
        // The click only reaches a handler because binding attached it to this freshly bound view,
        // so the dial intent comes from the adapter's own listener.
        row(list, 4).performClick();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
    }

    @Test
    public void publicNumbersStayWhenTheDriversContactsAreGone() {
        EmergencyContactActivity_ contacts = openContacts();
        // Removing driver 101's only stored contact leaves just the public numbers, but the shown
        // list is unchanged until it reloads.
        backend.contactsOf("101").remove(0);
        // Pausing before resuming keeps the lifecycle in order and re-runs the resume handling
        // that reloads the contacts.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(contacts);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contacts);
        RecyclerView list = contacts.findViewById(R.id.rvContact);
        // The reload is done once the count drops from 5 to 4, leaving the public rows with
        // Ambulance last at index 3.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Ambulance", name(list, 3));
    }

    @Test
    public void addedContactIsStoredAndListed() {
        EmergencyContactActivity_ contacts = openContacts();
        click(contacts, R.id.fabAddContact);
        AddEmergencyContact_ form = next(contacts, AddEmergencyContact_.class);
        // The form checks name, then mobile, then relation, raising one toast per submit and
        // staying open until all three are filled.
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.val_fname), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etContactName, "Arjun Kumar");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.val_mobile), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etContactNo, "9000000003");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.error_valid_relation), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.etRelation, "Son");
        click(form, R.id.btnSubmit);
        // A valid submit saves through the backend and then finishes the form, so waiting on
        // isFinishing also waits for the save.
        idleUntil(form::isFinishing);
        // The new contact is appended after the existing one, so it sits at index 1 of driver
        // 101's list.
        assertEquals("Arjun Kumar", backend.contactsOf("101").get(1).getAsJsonObject().get("name").getAsString());

        // Back on the list, which reloads on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(contacts);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contacts);
        RecyclerView list = contacts.findViewById(R.id.rvContact);
        // Six rows now: four public numbers, the old contact and the new one at position 5.
        idleUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Arjun Kumar", name(list, 5));
    }
}

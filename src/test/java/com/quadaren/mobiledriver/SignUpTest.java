/*
 * Walks the registration form, which each test opens from the login screen. A geocoder shadow is
 * seeded with one Mumbai address, so typing "marine" into the address field yields one suggestion,
 * and picking it fills the state, pincode and country. Helpers set the date of birth through the
 * date dialog, pick photos through the app's own file picker and hand its result back, and choose
 * a country from the code picker's dialog. One test registers a new driver end to end and then
 * signs in with the new account; the other submits step by step to check the order in which the
 * form's checks fire.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaren.mobiledriver.activity.LoginActivity_;
import com.quadaren.mobiledriver.activity.PrivacyPoilcyActivity_;
import com.quadaren.mobiledriver.activity.RegisterActivity_;
import com.quadaren.mobiledriver.custom.FilePicker.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/**
 * DeviceGeocoder replaces the platform geocoder for this class, so address lookups are answered
 * from its KNOWN list.
 */
@Config(shadows = DeviceGeocoder.class)
public class SignUpTest extends AppTest {

    private LoginActivity_ login;
    private RegisterActivity_ register;

    @Before
    public void openSignUp() {
        // KNOWN is static, so it is cleared first to keep one test's addresses out of the next.
        DeviceGeocoder.KNOWN.clear();
        DeviceGeocoder.KNOWN.add(DeviceGeocoder.address("Marine Drive, Mumbai, Maharashtra, India",
                "Mumbai", "Maharashtra", "India", "IN", "400020"));
        login = launch(LoginActivity_.class);
        click(login, R.id.txtSignUp);
        register = next(login, RegisterActivity_.class);
    }

    private void pickDateOfBirth(int yearsAgo) {
        // The picked date is yearsAgo years plus one day back, so 17 makes the driver one day past
        // their 17th birthday.
        click(register, R.id.edtDob);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, -1);
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the dialog's date listener has run before the caller checks
        // the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickPhoto(int control, File image) {
        click(register, control);
        // The photo control starts the picker; its intent is reused to build the picker, so the
        // picker receives the same extras.
        Intent pick = shadowOf(register).getNextStartedActivity();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The file list is the content view's first child, and the file must already exist for its
        // absolute path to appear there.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(image.getAbsolutePath());
        list.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the register screen by hand, because Robolectric
        // does not pass results between activities on its own.
        shadowOf(register).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void chooseCountry(String name) {
        click(register, R.id.ccp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A match needs the country name followed by " (", so a longer name that merely begins
        // with the same text is skipped.
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().startsWith(name + " (")) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        // Listing the offered items makes a wrong name easy to see when this fails.
        throw new AssertionError(name + " not offered: " + Arrays.toString(items));
    }

    private void fillTheForm(String phone) throws Exception {
        type(register, R.id.edtFirstName, "Priya");
        type(register, R.id.edtLastName, "Shah");
        type(register, R.id.edtEmail, "priya@example.com");
        type(register, R.id.edtMobile, phone);
        AutoCompleteTextView address = register.findViewById(R.id.edtAddress);
        address.setText("marine");
        // Suggestions fill only after the geocoder answers, and exactly one entry means the seeded
        // address came back.
        idleUntil(() -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
        // Calling the item listener for position 0 picks the suggestion without needing the
        // dropdown to be shown.
        address.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TextView country = register.findViewById(R.id.edtCountry);
        // The country text fills after the pick, so it is awaited before the form goes on.
        idleUntil(() -> country.getText().length() > 0);
        type(register, R.id.edtPassword, "longpass99");
        // 30 years back passes the age check that 17 years fails.
        pickDateOfBirth(30);
        type(register, R.id.edtLicenseNo, "MH-01-2020-12345");
        ((Spinner) register.findViewById(R.id.spnCartype)).setSelection(1);
    }

    @Test
    public void newDriverSignsUpAndThenSignsIn() throws Exception {
        // The storage permission and files in the external DCIM folder are set up before the form,
        // because the picker lists only files that already exist.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = new File(Environment.getExternalStorageDirectory(), "DCIM");
        pictures.mkdirs();
        File photo = new File(pictures, "me.png");
        // The profile photo is a real PNG from the test data and the address proof is 1234 zero
        // bytes, so the two upload sizes can be told apart.
        Files.write(photo.toPath(), Files.readAllBytes(new File("stubs/data/picture.png").toPath()));
        File proof = new File(pictures, "bill.jpg");
        Files.write(proof.toPath(), new byte[1234]);

        fillTheForm("9800012345");
        assertEquals("Maharashtra", ((TextView) register.findViewById(R.id.edtState)).getText().toString());
        assertEquals("400020", ((TextView) register.findViewById(R.id.edtPincode)).getText().toString());
        pickPhoto(R.id.imgProfile, photo);
        pickPhoto(R.id.imgAddress, proof);
        // Without this step, the code picker's country differs from the address's country and
        // registration is refused, as the other test shows.
        chooseCountry("India");
        click(register, R.id.txtRegister);
        idleUntil(register::isFinishing);
        next(register, LoginActivity_.class);

        assertNotNull(backend.driverByPhone("9800012345"));
        // The spinner's second entry is sent as the car type sktg.
        assertEquals("sktg", backend.driverByPhone("9800012345").get("sk_car_type").getAsString());
        assertEquals("91", backend.driverByPhone("9800012345").get("country_mobile_code").getAsString());
        // The device token sent must equal the regId stored in the handyman_firebase preferences.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("handyman_firebase", 0).getString("regId", null),
                backend.driverByPhone("9800012345").get("device_token").getAsString());
        // The backend records the size of each uploaded file by field name under the new phone
        // number.
        Map<String, Integer> files = backend.uploads.get("9800012345");
        assertEquals(Integer.valueOf(1234), files.get("address_proof"));
        assertEquals(Integer.valueOf((int) photo.length()), files.get("driver_photo"));

        // The new account then signs in and reaches the policy screen just as a seeded driver
        // does.
        next(signIn("9800012345", "longpass99"), PrivacyPoilcyActivity_.class);
    }

    @Test
    public void theFormIsCheckedInSequence() throws Exception {
        // Only the first failing check raises a toast, but the same submit also puts an inline
        // error on the last-name field.
        click(register, R.id.txtRegister);
        assertEquals(register.getString(R.string.val_fnm), ShadowToast.getTextOfLatestToast());
        assertEquals(register.getString(R.string.val_lnm),
                ((TextView) register.findViewById(R.id.edtLastName)).getError().toString());

        pickDateOfBirth(17);
        assertEquals(register.getString(R.string.age_shoudle_be), ShadowToast.getTextOfLatestToast());
        // An under-age date is refused and the field is cleared.
        assertEquals("", ((TextView) register.findViewById(R.id.edtDob)).getText().toString());

        fillTheForm("9800012345");
        // Password length is checked before the country match: "short" fails and "longpass99"
        // passes.
        type(register, R.id.edtPassword, "short");
        click(register, R.id.txtRegister);
        assertEquals(register.getString(R.string.password_min_8_char), ShadowToast.getTextOfLatestToast());

        type(register, R.id.edtPassword, "longpass99");
        click(register, R.id.txtRegister);
        assertEquals(register.getString(R.string.same_country), ShadowToast.getTextOfLatestToast());

        chooseCountry("India");
        // With every local check passing, the taken number is left to the server, whose refusal
        // arrives as an alert dialog's message.
        type(register, R.id.edtMobile, "9876543210");
        click(register, R.id.txtRegister);
        // The latest dialog may still be an earlier one such as the date picker, so the wait
        // requires an AlertDialog that is showing and has a message.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage() != null);
        assertEquals("This phone number is already registered",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}

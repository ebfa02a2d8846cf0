/*
 * Covers the sign-in screens: the checks made before any request is sent, the server's refusal and
 * update messages, forgotten passwords, and the privacy-policy step that follows a successful
 * sign-in. The AppTest helpers launch the activities, fill in and tap controls, and pick up the
 * screen each step opens. What the app keeps after sign-in is read back from FastSave, and what it
 * sent is read from the backend's recorded state.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quadaren.mobiledriver.activity.ForgotPasswordActivity_;
import com.quadaren.mobiledriver.activity.LoginActivity_;
import com.quadaren.mobiledriver.activity.PrivacyPoilcyActivity_;
import com.quadaren.mobiledriver.custom.FastSave;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheDriverAndShowsThePolicy() {
        // A successful sign-in opens the privacy policy screen before the dashboard.
        PrivacyPoilcyActivity_ policy = next(signIn("9876543210", "secret123"), PrivacyPoilcyActivity_.class);
        assertTrue(((TextView) policy.findViewById(R.id.txtPrivacyPolicy)).getText().toString().startsWith("We keep your name"));
        FastSave fastSave = FastSave.getInstance();
        // Keys for driver data carry a fixed prefix joined straight onto the field name, with no
        // separator.
        assertEquals("101", fastSave.getString("com.quadaren.driverdriver_id"));
        assertEquals("a1b2c3d4e5f60718", fastSave.getString("com.quadaren.driverdevice_id"));
        // This driver is on the incremental tariff, so the band matrix is stored under
        // cost_matrix.
        assertTrue(fastSave.getBoolean("is_incremental"));
        assertTrue(fastSave.getString("cost_matrix").contains("\"day_cost\":\"15\""));
        assertEquals("22:00:00", fastSave.getString("day_end_time"));
        // No message logged during sign-in may contain either of these two values.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("ravi@example.com") || item.msg.contains("PAY-101"));
        }
    }

    @Test
    public void flatTariffDriverStoresTheFlatMatrix() {
        // The second seeded driver is on the flat tariff, so its matrix goes to cost_matrix_flat
        // and is_incremental is false.
        next(signIn("9123456780", "flatrate1"), PrivacyPoilcyActivity_.class);
        assertFalse(FastSave.getInstance().getBoolean("is_incremental"));
        assertTrue(FastSave.getInstance().getString("cost_matrix_flat").contains("\"day_flat_rate\":\"10\""));
    }

    @Test
    public void signInChecksTheFieldsBeforeSending() {
        LoginActivity_ login = launch(LoginActivity_.class);
        // These checks run locally, so no request is sent, as the empty backend.loggedIn confirms
        // at the end.
        click(login, R.id.txtLogin);
        assertEquals(login.getString(R.string.mobile_required), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtMobile, "0987");
        // The field refuses this input outright, leaving its text empty, rather than flagging it
        // on submit.
        assertEquals("", ((TextView) login.findViewById(R.id.edtMobile)).getText().toString());
        type(login, R.id.edtMobile, "9876543210");
        click(login, R.id.txtLogin);
        assertEquals(login.getString(R.string.password_required), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.loggedIn.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login, R.id.edtMobile, "9876543210");
        type(login, R.id.edtPassword, "wrong");
        click(login, R.id.txtLogin);
        // The toast carries the server's own failure text, and the screen stays put without
        // starting any activity.
        idleUntilToast("Invalid phone number or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void oldAppVersionIsSentToTheStore() {
        // A minimum version above the app's own makes sign-in send the driver to the Play Store
        // listing instead of going on.
        backend.setMinAppVersion("4.11");
        Intent store = shadowOf(signIn("9876543210", "secret123")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quadaren.mobiledriver", store.getDataString());
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.kindlly_playstore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSendsTheNumber() {
        LoginActivity_ login = launch(LoginActivity_.class);
        click(login, R.id.txtForgotPassword);
        ForgotPasswordActivity_ forgot = next(login, ForgotPasswordActivity_.class);
        // An empty number is caught locally; an unknown number gets the server's message and keeps
        // the screen open, and only a known number closes it.
        click(forgot, R.id.txtSubmit);
        assertEquals(forgot.getString(R.string.mobile_required), ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.edtMobile, "9999999999");
        click(forgot, R.id.txtSubmit);
        idleUntilToast("No driver is registered with this phone number");
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.edtMobile, "9876543210");
        click(forgot, R.id.txtSubmit);
        idleUntilToast("A new password has been sent to 9876543210");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void acceptingThePolicyOpensTheDashboard() {
        // toDashboard accepts the policy on the way, and the backend records each answer by driver
        // id.
        toDashboard("9876543210", "secret123");
        assertEquals("accept", backend.policyAnswers.get("101"));
    }

    @Test
    public void rejectingThePolicyGoesBackToSignIn() {
        PrivacyPoilcyActivity_ policy = next(signIn("9876543210", "secret123"), PrivacyPoilcyActivity_.class);
        click(policy, R.id.txtReject);
        idleUntil(policy::isFinishing);
        assertEquals("reject", backend.policyAnswers.get("101"));
        // Rejecting only finishes the policy screen and starts nothing, which leaves sign-in
        // underneath.
        assertNull(shadowOf(policy).getNextStartedActivity());
    }
}

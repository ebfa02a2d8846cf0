/*
 * Launches the sign-in activity through the inherited launch helper and checks that its device
 * text view shows exactly the expected identifier string.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.quadaren.mobiledriver.activity.LoginActivity_;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void appStartsToSignInShowingTheDeviceId() {
        LoginActivity_ login = launch(LoginActivity_.class);
        assertEquals("a1b2c3d4e5f60718", ((TextView) login.findViewById(R.id.txtDevice)).getText().toString());
    }
}

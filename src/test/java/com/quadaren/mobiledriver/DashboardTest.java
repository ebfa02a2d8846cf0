/*
 * Takes a signed-in driver through metering by simulated GPS fixes, map navigation, a break and
 * logout, then checks a flat-tariff driver at night. Location permission is granted before each
 * test. fix advances the main looper five seconds, delivers one GPS location and then runs what it
 * queued. setTimeOfDay decides which stored day period the metering sees.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.quadaren.mobiledriver.activity.DashboardActivity_;
import com.quadaren.mobiledriver.activity.LoginActivity_;
import com.quadaren.mobiledriver.custom.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class DashboardTest extends AppTest {

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void fix(DashboardActivity_ dashboard, double latitude, double longitude) {
        // Each fix comes five seconds after the one before, so twelve fixes at one spot make 60 s,
        // the "1" minute checked later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(DashboardActivity_ dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void driverIsMeteredThenBreaksAndLogsOut() {
        DashboardActivity_ dashboard = toDashboard("9876543210", "secret123");
        assertEquals("Ravi Kumar", text(dashboard, R.id.txtDriverName));
        // A day period around the present time makes the metering use day rates.
        setTimeOfDay(true);
        fix(dashboard, 12.97, 77.59);
        fix(dashboard, 12.98, 77.59);
        fix(dashboard, 12.99, 77.59);
        // Each fix is posted to the backend, so three fixes leave three positions for driver 101,
        // and the last has latitude 12.99.
        idleUntil(() -> backend.positions.getOrDefault("101", java.util.List.of()).size() == 3);
        assertEquals(12.99, backend.positions.get("101").get(2)[0], 1e-9);
        // The 0.02° of latitude between the first and last fixes is about 2223.9 m, which shows to
        // two decimals as 2.22.
        assertEquals("2.22", text(dashboard, R.id.txtTravelledKm));     // 2223.9 m
        assertEquals("44.4", text(dashboard, R.id.txtTotalCost));       // 2 at 20 + 0.22 at 20
        for (int i = 0; i < 12; i++) {
            fix(dashboard, 12.99, 77.59);
        }
        assertEquals("1", text(dashboard, R.id.txtDurationTime));

        click(dashboard, R.id.imgNavigation);
        Intent map = shadowOf(dashboard).getNextStartedActivity();
        // The geo URI both centers on and searches for the last fix.
        assertEquals("geo:12.99,77.59?q=12.99,77.59", map.getDataString());

        click(dashboard, R.id.txtTakingBreak);
        idleUntilToast("You are on a break now");
        assertTrue(backend.onBreak.get("101"));

        click(dashboard, R.id.imgLogout);
        idleUntil(dashboard::isFinishing);
        Intent signIn = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), signIn.getComponent().getClassName());
        // Together these flags clear the task, so going back from sign-in cannot return to the
        // dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());
        assertEquals(Boolean.FALSE, backend.loggedIn.get("101"));
        // Logout removes the driver id that FastSave stored under this key.
        assertNull(FastSave.getInstance().getString("com.quadaren.driverdriver_id"));
    }

    @Test
    public void flatTariffDriverIsMeteredAtNight() {
        DashboardActivity_ dashboard = toDashboard("9123456780", "flatrate1");
        // A day period that excludes the present time puts this flat-tariff driver on night rates.
        setTimeOfDay(false);
        fix(dashboard, 12.97, 77.59);
        fix(dashboard, 12.99, 77.59);
        assertEquals("2.22", text(dashboard, R.id.txtTravelledKm));
        // The total is parsed from text and compared as a double, hence the 1e-4 tolerance.
        assertEquals(62.64, Double.parseDouble(text(dashboard, R.id.txtTotalCost)), 1e-4);  // 60 + 0.22 at 12
    }
}

package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadaren.mobiledriver.custom.FastSave;
import com.quadaren.mobiledriver.utills.GoogleMatrixRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/** The fare rules, through the meter's calculateKm with the stand-in's tariffs. */
public class FareMeterTest extends AppTest {

    private static final double METRES_PER_DEGREE = 6371000 * Math.PI / 180;
    private Intent last;

    @Before
    public void listenToTheMeter() throws Exception {
        com.google.gson.JsonObject seed = new com.google.gson.Gson().fromJson(
                Files.readString(stub.DriverBackend.SEED), com.google.gson.JsonObject.class);
        FastSave.getInstance().saveString("cost_matrix", seed.get("cost_matrix_incremental").toString());
        FastSave.getInstance().saveString("cost_matrix_flat", seed.get("cost_matrix_flat").toString());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                last = intent;
            }
        }, new IntentFilter("TravelKmCost"));
    }

    /** Meters a trip of the given km from the start and returns the cost shown. */
    private double trip(boolean incremental, boolean day, double km) throws Exception {
        FastSave.getInstance().saveBoolean("is_incremental", incremental);
        setTimeOfDay(day);
        GoogleMatrixRequest.totalMeter = 0;
        last = null;
        GoogleMatrixRequest.calculateKm(RuntimeEnvironment.getApplication(), 12.0, 77.0, 12.0 + km * 1000 / METRES_PER_DEGREE, 77.0);
        idleUntil(() -> last != null);
        return Double.parseDouble(last.getStringExtra("TotalCost"));
    }

    @Test
    public void incrementalBandsByDayAndNight() throws Exception {
        assertEquals(8.0, trip(true, true, 0.4), 1e-9);          // 0.4 km at 20
        assertEquals(137.5, trip(true, true, 7.5), 1e-9);        // 5 at 20 + 2.5 at 15
        assertEquals(7, last.getIntExtra("TotalKm", -1));
        assertEquals(50, last.getIntExtra("TotalPoints", -1));
        assertEquals(195.0, trip(true, true, 12), 1e-9);         // 5 at 20 + 5 at 15 + 2 at 10
        assertEquals(180.0, trip(true, true, 10.5), 1e-9);       // 5 at 20 + 5 at 15 + 0.5 at 10
        assertEquals(170.0, trip(true, false, 7.5), 1e-9);       // 5 at 25 + 2.5 at 18
    }

    @Test
    public void flatTariffMinimumDistanceAndCost() throws Exception {
        assertEquals(50.0, trip(false, true, 1.5), 1e-9);        // within the minimum distance
        assertEquals(55.7, trip(false, true, 2.57), 1e-4);       // 50 + 0.57 at 10
        assertEquals(80.0, trip(false, true, 5), 1e-9);          // 50 + 3 at 10
        assertEquals(96.0, trip(false, false, 5), 1e-9);         // 60 + 3 at 12
    }

    @Test
    public void discountPastTheDiscountDistance() throws Exception {
        GoogleMatrixRequest.discount_km = 5;
        GoogleMatrixRequest.discount_percentage = 10;
        assertEquals(98.0, trip(false, true, 7), 1e-4);          // 50 + 3 at 10 + 2 at 9
        assertEquals(185.5, trip(true, true, 12), 1e-9);         // 5 at 20 (first band) + 5 at 13.5 + 2 at 9
        assertEquals(80.0, trip(false, true, 5), 1e-9);          // not past 5 km: no discount
    }

    @Test
    public void standingStillAddsWaitingTime() throws Exception {
        FastSave.getInstance().saveBoolean("is_incremental", true);
        setTimeOfDay(true);
        for (int i = 0; i < 12; i++) {
            GoogleMatrixRequest.calculateKm(RuntimeEnvironment.getApplication(), 12.0, 77.0, 12.0, 77.0);
        }
        idleUntil(() -> last != null && last.getIntExtra("TotalWaitingTime", -1) == 1);
        assertEquals(60, GoogleMatrixRequest.waitingTimeInSeconds);
        assertEquals("0.0", last.getStringExtra("TotalCost"));
    }
}

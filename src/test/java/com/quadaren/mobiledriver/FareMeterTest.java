/*
 * Checks the fare arithmetic by feeding trips into GoogleMatrixRequest.calculateKm and the static
 * pricing methods of the other meter classes, then reading TotalCost from the TravelKmCost local
 * broadcast each one sends. Before each test both tariffs from the backend's seed file are written
 * to FastSave, and a receiver keeps the latest broadcast in a field. The cost helper clears that
 * field, runs the pricing and idles the main looper until a new broadcast lands. Trips run due
 * north from one fixed point, so a distance in km maps straight onto a latitude offset, and the
 * trip helper zeroes the running meter totals before each pricing.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadaren.mobiledriver.custom.FastSave;
import com.quadaren.mobiledriver.utills.GoogleMatrixRequest;
import com.quadaren.mobiledriver.utills.GoogleMatrixRequestOld;
import com.quadaren.mobiledriver.utills.GoogleMatrixRequestwhenAppCamefromBG;
import com.quadaren.mobiledriver.utills.GoogleMatrixRequestwhenAppCamefromBGOld;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The fare rules, through the meter's calculateKm with the stand-in's tariffs, and the same rules
 * in the app's other meters.
 */
public class FareMeterTest extends AppTest {

    /**
     * Metres per degree of arc on a sphere of the mean Earth radius, 6371000 m, which is about
     * 111194.9; dividing a distance in metres by it gives the latitude offset, so 12.5 km is 12500
     * / 111194.9 ≈ 0.1124 degrees.
     */
    private static final double METRES_PER_DEGREE = 6371000 * Math.PI / 180;
    /**
     * Four distance bands in km, with a day rate per km falling from 20 to 5; the last band runs
     * to 1000 so every test distance lands in a band.
     */
    private static final String FOUR_BANDS = "[{'from_distance_value': '0', 'to_distance_value': '5', 'day_cost': '20'},"
            + " {'from_distance_value': '5', 'to_distance_value': '10', 'day_cost': '15'},"
            + " {'from_distance_value': '10', 'to_distance_value': '15', 'day_cost': '10'},"
            + " {'from_distance_value': '15', 'to_distance_value': '1000', 'day_cost': '5'}]";
    /**
     * A single 0 to 5 km band at 20; the expected costs show each meter pricing the whole distance
     * at that rate, even past the band's end.
     */
    private static final String ONE_BAND = "[{'from_distance_value': '0', 'to_distance_value': '5', 'day_cost': '20'}]";
    /**
     * The most recent TravelKmCost broadcast; null means none has arrived since the current
     * pricing began.
     */
    private Intent last;

    /**
     * Matches the static calculateKm of both live meters, so one trip helper can drive either of
     * them.
     */
    interface Meter {
        void calculateKm(Context context, double startLat, double startLon, double endLat, double endLon) throws IOException;
    }

    /**
     * A pricing call allowed to throw checked exceptions, which Runnable does not allow.
     */
    interface Pricing {
        void run() throws Exception;
    }

    @Before
    public void listenToTheMeter() throws Exception {
        // Copies both tariffs from the backend's seed file into the FastSave keys the meters read,
        // as sign-in stores them.
        com.google.gson.JsonObject seed = new com.google.gson.Gson().fromJson(
                Files.readString(stub.DriverBackend.SEED), com.google.gson.JsonObject.class);
        FastSave.getInstance().saveString("cost_matrix", seed.get("cost_matrix_incremental").toString());
        FastSave.getInstance().saveString("cost_matrix_flat", seed.get("cost_matrix_flat").toString());
        // Registered on the application's LocalBroadcastManager, so it hears every TravelKmCost
        // intent the meters send.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                last = intent;
            }
        }, new IntentFilter("TravelKmCost"));
        // These discount fields are statics that keep their values between tests, so they are
        // zeroed before each test.
        GoogleMatrixRequestwhenAppCamefromBG.discount_km = 0;
        GoogleMatrixRequestwhenAppCamefromBG.discount_percentage = 0;
    }

    /** Runs a pricing and returns the cost that it broadcasts. */
    private double cost(Pricing pricing) throws Exception {
        // Clearing last first stops the wait below from returning a broadcast left over from an
        // earlier pricing.
        last = null;
        pricing.run();
        idleUntil(() -> last != null);
        // TotalCost arrives as a string; Double.parseDouble ignores the locale, so a cost written
        // as 137,5 would throw here, which is what the comma-locale test depends on.
        return Double.parseDouble(last.getStringExtra("TotalCost"));
    }

    /** Meters a trip of the given km from the start and returns the cost shown. */
    private double trip(boolean incremental, boolean day, double km) throws Exception {
        return trip(GoogleMatrixRequest::calculateKm, incremental, day, km);
    }

    private double trip(Meter meter, boolean incremental, boolean day, double km) throws Exception {
        // Tariff type and day or night are set on every trip, because trips within one test switch
        // between them and get different prices.
        FastSave.getInstance().saveBoolean("is_incremental", incremental);
        setTimeOfDay(day);
        // Both live meters add up distance in totalMeter, so zeroing it makes each trip start from
        // nothing rather than adding to the previous one.
        GoogleMatrixRequest.totalMeter = 0;
        GoogleMatrixRequestwhenAppCamefromBG.totalMeter = 0;
        // Only the latitude changes, so the trip runs along a meridian for km * 1000 metres; for
        // example, 7.5 km ends at 12.0 + 7500 / 111194.9 ≈ 12.0674.
        return cost(() -> meter.calculateKm(RuntimeEnvironment.getApplication(), 12.0, 77.0, 12.0 + km * 1000 / METRES_PER_DEGREE, 77.0));
    }

    /** Loads the tariff into the meters that price a distance given as km and points. */
    private static void loadTariff(boolean incremental, boolean day) {
        FastSave.getInstance().saveBoolean("is_incremental", incremental);
        setTimeOfDay(day);
        Context app = RuntimeEnvironment.getApplication();
        // Each meter is constructed with all-zero coordinates only to load the current tariff and
        // time of day; the instances are then discarded.
        new GoogleMatrixRequestOld(app, 0, 0, 0, 0);
        new GoogleMatrixRequestwhenAppCamefromBGOld(app, 0, 0, 0, 0);
        new GoogleMatrixRequestwhenAppCamefromBG(app, 0, 0, 0, 0);
        // The static fastSave fields are pointed at the shared FastSave instance, so the static
        // calculators below read the same store.
        GoogleMatrixRequestOld.fastSave = FastSave.getInstance();
        GoogleMatrixRequestwhenAppCamefromBGOld.fastSave = FastSave.getInstance();
        GoogleMatrixRequestwhenAppCamefromBG.fastSave = FastSave.getInstance();
    }

    @Test
    public void everyMeterWalksTheBandsFromTheTop() throws Exception {
        FastSave.getInstance().saveString("cost_matrix", FOUR_BANDS);
        // 5 at 20 + 5 at 15 + 2 at 10 + 0.5 at 10
        assertEquals(200.0, trip(true, true, 12.5), 1e-9);
        // The background meter's calculateKm must price the same 12.5 km at the same 200.
        assertEquals(200.0, trip(GoogleMatrixRequestwhenAppCamefromBG::calculateKm, true, true, 12.5), 1e-9);
        loadTariff(true, true);
        // Each calculator takes the 12.5 km split into a whole-km part and a fractional part, in
        // its own signature's form, and each must still walk the bands to 200.
        assertEquals(200.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBG.calculateCost(12, 5)), 1e-9);
        assertEquals(200.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBGOld.calculateCost(12, 5)), 1e-9);
        assertEquals(200.0, cost(() -> GoogleMatrixRequestOld.calculateCostNew(12, 50, 12.5)), 1e-9);
    }

    @Test
    public void aSingleBandPricesEveryKilometre() throws Exception {
        FastSave.getInstance().saveString("cost_matrix", ONE_BAND);
        // With one band, all 7 km are charged at 20, giving 140, rather than charging stops at the
        // band's 5 km end.
        assertEquals(140.0, trip(true, true, 7), 1e-9);
        assertEquals(140.0, trip(GoogleMatrixRequestwhenAppCamefromBG::calculateKm, true, true, 7), 1e-9);
        loadTariff(true, true);
        // This calculator is given 5 km here, so 5 at 20 = 100.
        assertEquals(100.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBG.calculateCost(5, 0)), 1e-9);
        assertEquals(140.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBGOld.calculateCost(7, 0)), 1e-9);
        assertEquals(140.0, cost(() -> GoogleMatrixRequestOld.calculateCostNew(7, 0, 7.0)), 1e-9);
    }

    @Test
    public void aCommaDecimalLocaleStillMeters() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, which breaks any meter that formats the
        // cost in the default locale; the finally block restores the default so later tests are
        // unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Seed bands give 5 at 20 + 2.5 at 15 = 137.5; the flat case below is the minimum 50 +
            // 3 km at 10 = 80.
            assertEquals(137.5, trip(true, true, 7.5), 1e-9);
            assertEquals(80.0, trip(GoogleMatrixRequestwhenAppCamefromBG::calculateKm, false, true, 5), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRestartMidTripGoesOnFromTheSavedDistance() throws Exception {
        FastSave fastSave = FastSave.getInstance();
        // These flags and saved totals describe a trip cut short by the app being killed, with 4
        // km and 50 points already metered.
        fastSave.saveBoolean("com.quadaren.driverIS_In_Pob", true);
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", true);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_km", 4);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_points", 50);
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_cost", "97.5");
        assertEquals(107.5, trip(true, true, 1), 1e-9);          // 5 at 20 + 0.5 at 15
        // The saved 4 km and 50 points stand for 4.5 km, and the new 1 km makes 5.5 km; it is
        // priced 5 at 20 + 0.5 at 15, and TotalKm reports the whole part, 5.
        assertEquals(5, last.getIntExtra("TotalKm", -1));
    }

    @Test
    public void incrementalBandsByDayAndNight() throws Exception {
        assertEquals(8.0, trip(true, true, 0.4), 1e-9);          // 0.4 km at 20
        assertEquals(137.5, trip(true, true, 7.5), 1e-9);        // 5 at 20 + 2.5 at 15
        // The 7.5 km is split into whole km, 7, and its fraction as 50 points.
        assertEquals(7, last.getIntExtra("TotalKm", -1));
        assertEquals(50, last.getIntExtra("TotalPoints", -1));
        assertEquals(195.0, trip(true, true, 12), 1e-9);         // 5 at 20 + 5 at 15 + 2 at 10
        assertEquals(180.0, trip(true, true, 10.5), 1e-9);       // 5 at 20 + 5 at 15 + 0.5 at 10
        // Night rates are higher, 25 and 18 in the first two bands.
        assertEquals(170.0, trip(true, false, 7.5), 1e-9);       // 5 at 25 + 2.5 at 18
    }

    @Test
    public void flatTariffMinimumDistanceAndCost() throws Exception {
        // The flat tariff charges a fixed minimum, 50 by day, for the first 2 km and the per-km
        // rate only beyond that, as the 2.57 km case shows with 0.57 km extra.
        assertEquals(50.0, trip(false, true, 1.5), 1e-9);        // within the minimum distance
        assertEquals(55.7, trip(false, true, 2.57), 1e-4);       // 50 + 0.57 at 10
        assertEquals(80.0, trip(false, true, 5), 1e-9);          // 50 + 3 at 10
        assertEquals(96.0, trip(false, false, 5), 1e-9);         // 60 + 3 at 12
        assertEquals(50.0, trip(GoogleMatrixRequestwhenAppCamefromBG::calculateKm, false, true, 1.5), 1e-9);
        assertEquals(60.0, trip(GoogleMatrixRequestwhenAppCamefromBG::calculateKm, false, false, 1.5), 1e-9);
        loadTariff(false, false);
        // At night, 1 km falls inside the minimum distance, so only the night minimum of 60 is
        // charged.
        assertEquals(96.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBG.calculateFlatCost(5, 0)), 1e-9);
        assertEquals(60.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBG.calculateFlatCost(1, 0)), 1e-9);
        assertEquals(96.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBGOld.calculateFlatCost(5, 0)), 1e-9);
        assertEquals(60.0, cost(() -> GoogleMatrixRequestwhenAppCamefromBGOld.calculateFlatCost(1, 0)), 1e-9);
        assertEquals(96.0, cost(() -> GoogleMatrixRequestOld.calculateFlatCost(5, 0, 5.0)), 1e-9);
        assertEquals(60.0, cost(() -> GoogleMatrixRequestOld.calculateFlatCost(1, 0, 1.0)), 1e-9);
    }

    @Test
    public void discountPastTheDiscountDistance() throws Exception {
        // The discount applies only to kilometres past discount_km and cuts their rate by
        // discount_percentage, so past 5 km the day rates 15 and 10 become 13.5 and 9.
        GoogleMatrixRequest.discount_km = 5;
        GoogleMatrixRequest.discount_percentage = 10;
        assertEquals(98.0, trip(false, true, 7), 1e-4);          // 50 + 3 at 10 + 2 at 9
        assertEquals(185.5, trip(true, true, 12), 1e-9);         // 5 at 20 (first band) + 5 at 13.5 + 2 at 9
        assertEquals(80.0, trip(false, true, 5), 1e-9);          // not past 5 km: no discount
        GoogleMatrixRequestwhenAppCamefromBG.discount_km = 5;
        GoogleMatrixRequestwhenAppCamefromBG.discount_percentage = 10;
        assertEquals(98.0, trip(GoogleMatrixRequestwhenAppCamefromBG::calculateKm, false, true, 7), 1e-4);
        // Past 7 km only: 5 at 20 + 2 at 15 + 3 at 13.5 + 2 at 9
        GoogleMatrixRequest.discount_km = 7;
        // Each live meter keeps its own discount statics, so both are moved to 7 km.
        GoogleMatrixRequestwhenAppCamefromBG.discount_km = 7;
        assertEquals(188.5, trip(true, true, 12), 1e-9);
        assertEquals(188.5, trip(GoogleMatrixRequestwhenAppCamefromBG::calculateKm, true, true, 12), 1e-9);
    }

    @Test
    public void standingStillAddsWaitingTime() throws Exception {
        // No trip helper here: the meter is called twelve times at one point, so no distance
        // builds up.
        FastSave.getInstance().saveBoolean("is_incremental", true);
        setTimeOfDay(true);
        for (int i = 0; i < 12; i++) {
            GoogleMatrixRequest.calculateKm(RuntimeEnvironment.getApplication(), 12.0, 77.0, 12.0, 77.0);
        }
        // Twelve calls at zero distance must add up to 60 seconds of waiting, which the broadcast
        // reports as 1.
        idleUntil(() -> last != null && last.getIntExtra("TotalWaitingTime", -1) == 1);
        assertEquals(60, GoogleMatrixRequest.waitingTimeInSeconds);
        // Standing still adds waiting time but no distance, so the cost stays 0.0.
        assertEquals("0.0", last.getStringExtra("TotalCost"));
    }
}

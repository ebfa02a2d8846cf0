/*
 * Computes a running trip fare from the straight-line distance between two points and publishes it
 * to the rest of the app. calculateKm is the entry point. It reads the in-trip flag and the saved
 * progress from FastSave, then builds a throwaway instance whose constructor loads either the
 * tiered cost list or the flat cost matrix into static fields. It measures the distance with
 * GoogleMatrixRequest and passes it to calculateCostNewByValue or calculateFlatCostBYValue. Each
 * pricer adds the distance to the static totalMeter and splits it into whole km and hundredths. It
 * prices them for day or night via Utility.isDay, broadcasts a "TravelKmCost" local intent, saves
 * the totals to FastSave and zeroes the saved meter and coordinates. All state is static, so a
 * constructor call and calculateKm must precede any direct call to a cost method.
 */
package com.quadaren.mobiledriver.utills;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadaren.mobiledriver.custom.FastSave;
import com.quadaren.mobiledriver.model.ModelLogin.CostMatrixFlat;
import com.quadaren.mobiledriver.model.ModelLogin.CostMatrixIncremental;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds only static pricing state apart from the HTTP client and the coordinates, so instances
 * matter only for their constructor's side effects and for run.
 */
public class GoogleMatrixRequestwhenAppCamefromBG {
    /**
     * Each instance builds its own OkHttpClient, used only by run.
     */
    OkHttpClient client = new OkHttpClient();
    private double PICKLAT, PICKLONG, DROPLAT, DROPLONG;
    /**
     * isTripRunnig decides whether calculateKm loads saved progress; isCameAfterKill is refreshed
     * from FastSave at the end of calculateKm.
     */
    public static boolean isCameAfterKill = false, isTripRunnig = false;
    /**
     * Assigned in calculateKm; calculateCost, calculateFlatCost and both pricers dereference it,
     * so calling them before calculateKm has run at least once throws a NullPointerException.
     */
    public static FastSave fastSave;
    private String key;
    /**
     * Static, so every constructor call overwrites it; all four cost methods use it to get the
     * LocalBroadcastManager for their result intent.
     */
    private static Context context;
    /**
     * Chooses both which table the constructor loads and which pricer calculateKm calls, so the
     * two always agree within one calculateKm call.
     */
    public static boolean isIncremental;
    /**
     * totalMeter is the running trip distance in metres; each pricer adds to it and nothing in
     * this class resets it. discount_percentage is the percent taken off a rate once discounts
     * apply.
     */
    public static double tempTotalMeter = 0.0, totalMeter = 0.0, discount_percentage = 0.0;
    /**
     * Kilometre threshold after which discounted rates apply; discounts need both this and
     * discount_percentage to be above zero.
     */
    public static int discount_km = 0;

    /**
     * Loaded only when isIncremental is false; the flat pricers read its minimum distance, minimum
     * cost and per-km rate strings for day and night.
     */
    public static CostMatrixFlat costMatrixFlat;
    /**
     * Loaded only when isIncremental is true; the tiered walks assume it is non-empty and ordered
     * by distance, with each entry's bounds and costs stored as strings.
     */
    public static ArrayList<CostMatrixIncremental> cost_list;


    /**
     * Stores the coordinates and context and loads the pricing table matching the saved
     * "is_incremental" flag into the static fields that the cost methods read.
     */
    public GoogleMatrixRequestwhenAppCamefromBG(Context context, double pickLat, double pickLong, double dropLat, double dropLong) {
        PICKLAT = pickLat;
        PICKLONG = pickLong;
        DROPLAT = dropLat;
        DROPLONG = dropLong;
        // Writes the static field through the instance, replacing the context of any earlier
        // construction.
        this.context = context;
        isIncremental = FastSave.getInstance().getBoolean("is_incremental");

        if (isIncremental) {
            // The tier list is read by calculateCost and calculateCostNewByValue.
            cost_list = Utility.setCostList();

        } else {
            // The flat matrix is read by calculateFlatCost and calculateFlatCostBYValue.
            costMatrixFlat = Utility.setCostMatrixFlat();
        }
    }

    /**
     * Performs a blocking GET and returns the whole response body as a string. Network errors
     * surface as IOException, and the call runs on the caller's thread.
     */
    public String run(String url) throws IOException {


        Request request = new Request.Builder()
                .url(url)
                .build();
        // execute() blocks until the response arrives, which on the main thread is only allowed
        // because calculateKm relaxes StrictMode.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }


    /**
     * Saved trip progress, loaded by calculateKm only while a trip is running and added to the new
     * values by calculateCost and calculateFlatCost.
     */
    private static Double storedTotalCost;
    private static int storedKm, storedKmPoints;


    /**
     * Always returns an empty string; the result reaches callers through the broadcast and the
     * FastSave keys written by the pricer.
     */
    public static String calculateKm(Context context, double PICKLAT, double PICKLONG, double DROPLAT, double DROPLONG) throws IOException {
        // permitAll lifts StrictMode's disk and network checks for the calling thread, so blocking
        // work here does not trip them on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        fastSave = FastSave.getInstance();
        isTripRunnig = fastSave.getBoolean("com.quadaren.driverIS_In_Pob");

        Log.d("TAG", "calculateKm: " + isTripRunnig);
        if (isTripRunnig) {
            // These three values come from the keys that the pricers write at their end, so each
            // call resumes from the previous call's totals.
            storedKm = fastSave.getInt("com.quadaren.driveris_out_of_app_km");
            storedKmPoints = fastSave.getInt("com.quadaren.driveris_out_of_app_points");
            // Throws if the saved cost string is not a parseable number; the pricers save it with
            // String.valueOf so it reads back as a double.
            storedTotalCost = Double.parseDouble(fastSave.getString("com.quadaren.driveris_out_of_app_total_cost"));
            Log.d("TAG", "calculateKm: " + storedKm + "......" + storedKmPoints + "....." + storedTotalCost);
        }
        // The new object is discarded; only its constructor's side effects of setting context and
        // isIncremental and loading the cost table are needed.
        new GoogleMatrixRequestwhenAppCamefromBG(context, PICKLAT, PICKLONG, DROPLAT, DROPLONG);

        Log.e("TAG", "calculateKm: start" + PICKLAT + "........" + PICKLONG);
        Log.e("TAG", "calculateKm: start" + DROPLAT + "........" + DROPLONG);
        Log.d("TAG", "calculateKm: after came from bg " + "");
        // Serialises calculations that share the same Context object, since both pricers read and
        // update the static totalMeter.
        synchronized (context) {
            // Straight-line distance in metres between the two points, added by the pricer to
            // totalMeter.
            Double distance = GoogleMatrixRequest.getDistanceFromLatLonInMeter(PICKLAT, PICKLONG, DROPLAT, DROPLONG);
            if (isIncremental) {
                // The km and points arguments are passed as zero and both pricers ignore them,
                // deriving km and hundredths from totalMeter instead.
                calculateCostNewByValue(0, 0, distance);
            } else {
                calculateFlatCostBYValue(0, 0, distance);
            }
        }

        // Read after the pricer has written false to this same key.
        isCameAfterKill = fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill");
        return "";
    }


    /**
     * Tiered fare from integer km plus tenths (points, expected 0 to 9) added to the saved
     * progress. Example: saved 4 km and 7 tenths, with 2 km and 5 tenths passed, gives 12 tenths,
     * carried to 2 tenths plus 1 km, so 7 km and 2 tenths are priced.
     */
    public static void calculateCost(int km, int points) {


        Log.d("TAG", "calculateKm: storeed " + GoogleMatrixRequestwhenAppCamefromBG.storedKm + "......" + storedKmPoints + "....." + storedTotalCost);
        Log.d("TAG", "calculateCostAfterCameKill: " + fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill"));


        // Carries ten tenths into one kilometre. For instance, saved 6 plus new 8 gives 14, which
        // becomes 4 with km incremented.
        if (storedKmPoints + points > 9) {
            points = storedKmPoints + points - 10;
            km = km + 1;
        } else {
            points = storedKmPoints + points;
        }

        // After one carry, points can still exceed 9 only if the sum reached 20; that adds another
        // km but leaves points above 9, which then skips the part-km charge below.
        if (points > 9) {
            km = km + 1;
        }
        // The saved km are added after the carries, so both carries count toward the total.
        km = km + storedKm;

        // All arithmetic here is integer, so every part-km charge is truncated toward zero.
        int totalCost = 0;

        if (Utility.isDay()) {
            if (km >= 1) {
                int temp_km = km;
                // Walks the tiers from the top down. Each pass charges the kilometres above the
                // highest tier bound that temp_km passes at the next tier's rate, then drops to
                // that bound. It stops once the remainder fits in the first tier, which is charged
                // at the first rate, as is every km of a single tier. cost_list must be ordered by
                // distance.
                while (temp_km > 0) {
                    // Example with bounds 5, 10 and 20 and rates 10, 8 and 6, for km 13. The 3 km
                    // above 10 cost 18, the 5 km above 5 cost 40, and the last 5 km cost 50, for
                    // 108.
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (temp_km > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            int tt_km = temp_km - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                            totalCost += Integer.parseInt(cost_list.get(i).getDayCost()) * tt_km;
                            temp_km = temp_km - tt_km;
                            break;
                        }
                    }
                    // The size check stops the walk when only one tier exists, since the for loop
                    // then never runs and temp_km would never shrink.
                    if (temp_km <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        totalCost += Integer.parseInt(cost_list.get(0).getDayCost()) * temp_km;
                        break;
                    }
                }
                // Scans from the last tier down for the highest bound that km reaches.
                if (points <= 9) {
                    for (int i = cost_list.size() - 1; i >= 0; i--) {
                        if (km >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                            // The part-km is charged at the rate of the tier after the highest bound
                            // that km reaches, or the last tier's rate past the last bound. Integer
                            // division truncates: a rate of 15 with 3 points gives 45 / 10 = 4.
                            int roundpoints = Integer.parseInt(cost_list.get(Math.min(i + 1, cost_list.size() - 1)).getDayCost()) * points / 10;
                            totalCost += roundpoints;
                            break;
                        }
                        // Checked on the first pass: below the first bound, the first tier's rate
                        // applies and the scan stops.
                        if (km < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            int roundpoints = (Integer.parseInt(cost_list.get(0).getDayCost()) * points) / 10;
                            totalCost += roundpoints;
                            break;
                        }
                    }
                }
            } else {
                // With no whole km, only the tenths are charged, at the first tier's rate.
                int roundpoints = (Integer.parseInt(cost_list.get(0).getDayCost()) * points) / 10;
                totalCost = roundpoints;
            }
        } else {
            // Same tier walk as the day branch, using the night costs.
            if (km >= 1) {
                int temp_km = km;
                while (temp_km > 0) {
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (temp_km > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            int tt_km = temp_km - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                            totalCost += Integer.parseInt(cost_list.get(i).getNightCost()) * tt_km;
                            temp_km = temp_km - tt_km;
                            break;
                        }
                    }
                    if (temp_km <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        totalCost += Integer.parseInt(cost_list.get(0).getNightCost()) * temp_km;
                        break;
                    }
                }
                if (points <= 9) {
                    int roundpoints;
                    for (int i = cost_list.size() - 1; i >= 0; i--) {
                        if (km >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                            // Night part-km charge, selected and truncated exactly as in the day
                            // branch.
                            roundpoints = Integer.parseInt(cost_list.get(Math.min(i + 1, cost_list.size() - 1)).getNightCost()) * points / 10;
                            totalCost += roundpoints;
                            break;
                        }
                        if (km < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            roundpoints = (Integer.parseInt(cost_list.get(0).getNightCost()) * points) / 10;
                            totalCost += roundpoints;
                            break;
                        }
                    }
                }
            } else {
                int roundpoints = (Integer.parseInt(cost_list.get(0).getNightCost()) * points) / 10;
                totalCost = roundpoints;
            }
        }

        Log.d("TAG", "calculateCost: " + totalCost);
        Log.d("TAG", "calculateCost: calculated...." + km + "......" + points + "........." + totalCost);
        // Receivers get TotalCost as a string and TotalKm and TotalPoints as ints.
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", totalCost + "");
        intent.putExtra("TotalKm", km);
        intent.putExtra("TotalPoints", points);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Saving the new totals makes them the starting point of the next resumed calculation.
        fastSave.saveInt("com.quadaren.driveris_out_of_app_total_cost", totalCost);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_km", km);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_points", points);

        // Zeroes the saved meter and coordinates, stored as the string "0.0".
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_meter", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_long", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_lat", String.valueOf(0.0));


    }


    /**
     * Flat fare from integer km plus hundredths added to the saved progress; flatKm is used as the
     * number of hundredths per km. Example: saved 60 plus 55 hundredths gives 115, which carries
     * to 15 hundredths and one more km.
     */
    public static void calculateFlatCost(int km, int points) {

        Log.d("TAG", "calculateIncrementalCost:: storeed " + storedKm + "......" + GoogleMatrixRequestwhenAppCamefromBG.storedKmPoints + "....." + storedTotalCost);
        Log.d("TAG", "calculateIncrementalCost: current " + km + "......" + points + "....." + storedTotalCost);
        Log.d("TAG", "calculateCostAfterCameKill: " + fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill"));


        // Hundredths per km, used both for the carry and as the divisor of the part-km charge.
        int flatKm = 100;
        if (storedKmPoints + points > flatKm - 1) {
            points = storedKmPoints + points - flatKm;
            km = km + 1;
        } else {
            points = storedKmPoints + points;
        }

        // After one carry, points stay above 99 only if the sum reached 200; that adds another km
        // and skips the part-km charge.
        if (points > flatKm - 1) {
            km = km + 1;
        }
        km = km + storedKm;

        Log.d("TAG", "calculateIncrementalCost: actual km" + km);
        int totalCost = 0;


        if (Utility.isDay()) {
            //calculate with total km
            if (km < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()))) {
                totalCost =
                        Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()));

            } else {
                // Example: minimum 2 km for 50, rate 10, for 5 km and 40 hundredths. That gives (5
                // - 2) * 10 + 50 = 80, plus 10 * 40 / 100 = 4, so 84. Rates and minimums are
                // parsed as floats and rounded to ints first.
                int totalKmTemp =
                        km - Math.round(
                                Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()));
                totalCost =
                        totalKmTemp
                                * Math.round(
                                Float.parseFloat(costMatrixFlat.getDayFlatRate()))
                                + Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()));

                if (points <= flatKm - 1) {
                    // Integer division truncates; a rate of 15 with 30 hundredths gives 450 / 100
                    // = 4.
                    totalCost +=
                            Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate())) * points / flatKm;
                }
            }

        } else { //if night
            //calculate with total km
            if (km < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()))) {
                // Night mirrors the day rules with the night minimums and rate.
                totalCost =
                        Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()));

            } else {
                int totalKmTemp =
                        km - Math.round(
                                Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()));
                totalCost =
                        totalKmTemp * Math.round(
                                Float.parseFloat(costMatrixFlat.getNightFlatRate()))
                                + Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()));

                if (points <= flatKm - 1) {
                    totalCost +=
                            Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate())) * points / flatKm;
                }
            }
        }


        // Clears the came-after-kill flag once a fare has been computed.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", false);
        Log.d("TAG", "calculateIncrementalCost: " + totalCost);
        Log.d("TAG", "calculateIncrementalCost: calculated...." + km + "......" + points + "........." + totalCost);
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", totalCost + "");
        intent.putExtra("TotalKm", km);
        intent.putExtra("TotalPoints", points);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Here the cost key is written as a float.
        fastSave.saveFloat("com.quadaren.driveris_out_of_app_total_cost", totalCost);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_km", km);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_points", points);


        fastSave.saveString("com.quadaren.driveris_out_of_app_total_meter", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_long", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_lat", String.valueOf(0.0));

    }


    /**
     * Flat fare with an optional distance discount. It adds distance in metres to totalMeter and
     * prices the whole accumulated trip. The km and points arguments are not read; whole km and
     * hundredths come from totalMeter.
     */
    public static void calculateFlatCostBYValue(int km, int points, Double distance) {

        Double tempCost, totalCost = 0.0;
        // The trip total grows on every call, so each broadcast is a fare for the whole trip so
        // far, not for this leg.
        totalMeter += distance;
        Log.d("TAG", "calculateFlatCostBYValue: " + totalMeter);

        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Log.d("TAG", "calculateFlatCostBYValue in KM: " + totalMeter / 1000 + "...." + df.format(totalMeter / 1000));
        // whole kilometres and hundredths of a kilometre, split at the "." of any locale
        String[] distanceTemp = df.format(totalMeter / 1000).split("\\.");
        Log.d("TAG", "calculateFlatCostBYValue: km " + distanceTemp[0] + ".. points..." + distanceTemp[1]);

        int totalKm = Integer.parseInt(distanceTemp[0]);

        int totalpoints = Integer.parseInt(distanceTemp[1]);


        if (Utility.isDay()) {
            //calculate with total km
            if (totalKm < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()))) {
                totalCost =
                        Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()))));

            } else if (totalKm >= Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()))) {
                // Kilometres beyond the minimum distance, charged at the rounded day rate when no
                // discount applies.
                int totalKmTemp =
                        totalKm - Math.round(
                                Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()));
                // Discounted fare: the minimum cost, plus full-rate kilometres up to discount_km,
                // plus discounted kilometres after it. Example: minimum cost 50 for 2 km, rate 10,
                // discount_km 5 at 20%, and 9 km in total. The base is 50 + (5 - 2) * 10 = 80. The
                // remainder is 9 minus 5, giving 4 km at 8, for a total of 112.
                if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {

                    tempCost =
                            Double.parseDouble(
                                    String.valueOf(Math.round(
                                            Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay())) + (discount_km - Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay())) * Math.round(
                                            Float.parseFloat(costMatrixFlat.getDayFlatRate()))
                                    ));
                    Log.d("TAG", "calculateFlatCost: TEMP " + tempCost);
                    // the base already covers the distance up to discount_km
                    int dis_km = totalKm - discount_km;
                    // dis_km is always positive here because the branch requires totalKm above
                    // discount_km.
                    tempCost +=
                            dis_km * (Float.parseFloat(costMatrixFlat.getDayFlatRate()) - Float.parseFloat(costMatrixFlat.getDayFlatRate()) * discount_percentage / 100);
                    Log.d("TAG", "calculateFlatCost: TEMP " + (Float.parseFloat(costMatrixFlat.getDayFlatRate()) - Float.parseFloat(costMatrixFlat.getDayFlatRate()) * discount_percentage / 100));
                } else {
                    // Example without discount: minimum 50 for 2 km, rate 10, for 7 km. That gives
                    // 50 + 5 * 10 = 100.
                    tempCost =
                            Double.parseDouble(String.valueOf(Math.round(
                                    Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay())) + totalKmTemp * Math.round(
                                    Float.parseFloat(costMatrixFlat.getDayFlatRate()))
                            ));
                    Log.d("TAG", "calculateFlatCost: " + tempCost);
                }
                // Double arithmetic from here on, so part-km charges keep their fractions instead
                // of truncating.
                totalCost =
                        tempCost;

                // Always true given the two-digit split; hundredths are charged at the unrounded
                // rate. With the discount, a rate of 10 at 20% and 35 hundredths adds 8 * 35 / 100
                // = 2.8; without it, 3.5.
                if (totalpoints <= 99) {

                    if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                        totalCost +=
                                (Float.parseFloat(costMatrixFlat.getDayFlatRate()) - Float.parseFloat(costMatrixFlat.getDayFlatRate()) * discount_percentage / 100) * totalpoints / 100;

                    } else {
                        totalCost +=
                                (Float.parseFloat(costMatrixFlat.getDayFlatRate())) * totalpoints / 100;
                    }
                    Log.d("TAG", "calculateFlatCost: points calc" + totalCost + "......." + totalpoints);

                    Log.d("TAG", "calculateFlatCost: points calc" + Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate())) * totalpoints / 100);
                    Log.d("TAG", "calculateFlatCost: points calc" + (Float.parseFloat(costMatrixFlat.getDayFlatRate())) * totalpoints / 100);

                }
            } else {
                tempCost =
                        Double.parseDouble(String.valueOf(Math.round(
                                Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()))
                        ));
                totalCost =
                        tempCost;
            }

        } else { //if night
            //calculate with total km
            if (totalKm < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()))) {
                // Night fare below the night minimum distance is the rounded night minimum cost.
                totalCost =
                        Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()))));

            } else if (totalKm >= Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()))) {

                // Night counterpart of the day calculation, using the night minimums and rate with
                // the same discount rule.
                int totalKmTemp =
                        totalKm - Math.round(
                                Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()));

                if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {

                    tempCost =
                            Double.parseDouble(
                                    String.valueOf(
                                            Math.round(
                                                    Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight())) + (discount_km - Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight())) * Math.round(
                                                    Float.parseFloat(costMatrixFlat.getNightFlatRate()))));
                    Log.d("TAG", "calculateFlatCost: TEMP " + tempCost);
                    int dis_km = totalKm - discount_km;
                    // Kilometres past discount_km cost the night rate reduced by
                    // discount_percentage.
                    tempCost +=
                            dis_km * (Float.parseFloat(costMatrixFlat.getNightFlatRate()) - Float.parseFloat(costMatrixFlat.getNightFlatRate()) * discount_percentage / 100);

                    Log.d("TAG", "calculateFlatCost: TEMP " + (Float.parseFloat(costMatrixFlat.getNightFlatRate()) - Float.parseFloat(costMatrixFlat.getNightFlatRate()) * discount_percentage / 100));
                } else {
                    tempCost =
                            Double.parseDouble(
                                    String.valueOf(Math.round(
                                            Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight())) + totalKmTemp * Math.round(
                                            Float.parseFloat(costMatrixFlat.getNightFlatRate()))));
                    Log.d("TAG", "calculateFlatCost: " + tempCost);
                }
                totalCost =
                        tempCost;


                // Night hundredths follow the same discounted or full-rate rule as in the day
                // branch.
                if (totalpoints <= 99) {
                    if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                        totalCost +=
                                (Float.parseFloat(costMatrixFlat.getNightFlatRate()) - Float.parseFloat(costMatrixFlat.getNightFlatRate()) * discount_percentage / 100) * totalpoints / 100;

                    } else {
                        totalCost +=
                                (Float.parseFloat(costMatrixFlat.getNightFlatRate())) * totalpoints / 100;
                    }
                    Log.d("TAG", "calculateFlatCost: points calc" + totalCost + "......." + totalpoints);

                    Log.d("TAG", "calculateFlatCost: points calc" + Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate())) * totalpoints / 100);
                    Log.d("TAG", "calculateFlatCost: points calc" + Float.parseFloat(costMatrixFlat.getNightFlatRate()) * totalpoints / 100);

                }
            } else {
                tempCost =
                        Double.parseDouble(
                                String.valueOf(Math.round(
                                        Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()))));
                totalCost =
                        tempCost;
            }

        }

        // Clears the came-after-kill flag after pricing, before the result is broadcast.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", false);
        Log.d("TAG", "calculateIncrementalCost: " + totalCost);
        Log.d("TAG", "calculateIncrementalCost: calculated...." + totalKm + "......" + totalpoints + "........." + totalCost + "....");
        Intent intent = new Intent("TravelKmCost");
        // The cost is sent as a string of a double, so it may carry a fractional part.
        intent.putExtra("TotalCost", totalCost + "");
        intent.putExtra("TotalKm", totalKm);
        intent.putExtra("TotalPoints", totalpoints);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Saved with String.valueOf so calculateKm can read it back with Double.parseDouble on the
        // next call.
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_cost", String.valueOf(totalCost));
        fastSave.saveInt("com.quadaren.driveris_out_of_app_km", totalKm);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_points", totalpoints);
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_meter", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_long", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_lat", String.valueOf(0.0));
    }


    /**
     * Tiered fare with an optional distance discount. It adds distance in metres to totalMeter and
     * walks the whole accumulated trip down the tiers. The km and points arguments are not read.
     */
    public static void calculateCostNewByValue(int km, int points, Double distance) {
        Double tempCost, totalCost = 0.0;
        totalMeter += distance;

        Log.d("TAG", "calculateFlatCostBYValue: " + totalMeter + "...." + distance);

        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Log.d("TAG", "calculateFlatCostBYValue in KM: " + totalMeter / 1000 + "...." + df.format(totalMeter / 1000) + "......" + distance);
        // whole kilometres and hundredths of a kilometre, split at the "." of any locale
        String[] distanceTemp = df.format(totalMeter / 1000).split("\\.");
        Log.d("TAG", "calculateFlatCostBYValue: km " + distanceTemp[0] + ".. points..." + distanceTemp[1]);

        int totalKm = Integer.parseInt(distanceTemp[0]);

        int totalpoints = Integer.parseInt(distanceTemp[1]);


        if (Utility.isDay()) {
            if (totalKm >= 1) {
                int temp_km = totalKm;
                while (temp_km > 0) {
                    // Each pass charges one stretch, either everything past the last tier's start
                    // or the part above the previous tier's bound, then breaks to re-check the
                    // stopping test.
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (temp_km > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            // Past the start of the last tier, every km beyond that start is
                            // charged at the last rate in one step. Example: last tier from 10 at
                            // rate 6, temp_km 25, gives 15 km for 90, and temp_km becomes 10.
                            if (temp_km > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                int tt_km = temp_km - Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue());
                                // Only the kilometres of a tier past discount_km are discounted;
                                // the first tier's kilometres, charged at the end of the walk,
                                // never are.
                                if (temp_km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    // full_km counts this stretch's kilometres at or below
                                    // discount_km, which keep the full rate. Example: discount_km
                                    // 12, with a stretch from 10 to 25, gives 2 km at full rate
                                    // and 13 discounted.
                                    int full_km = Math.max(0, discount_km - (temp_km - tt_km));
                                    totalCost +=
                                            (Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) - Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * discount_percentage / 100) * (tt_km - full_km) + Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: last discount " + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getDayCost() + "....tmp km" + temp_km);
                                } else {
                                    // No discount applies, either because temp_km is within
                                    // discount_km or because the discount is turned off, so the
                                    // whole stretch is at the last tier's rate.
                                    totalCost +=
                                            Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * tt_km;
                                    Log.d("TAG", "calculateCostNew: last  " + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getDayCost() + "....tmp km" + temp_km);
                                }
                                temp_km = temp_km - tt_km;
                            } else {
                                // Kilometres above the previous tier's upper bound, charged at
                                // this tier's rate.
                                int tt_km = temp_km - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                                if (temp_km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    int full_km = Math.max(0, discount_km - (temp_km - tt_km));
                                    // Same split as for the last tier: km up to discount_km at
                                    // full rate, the rest reduced by discount_percentage.
                                    totalCost +=
                                            (Double.parseDouble(cost_list.get(i).getDayCost()) - Double.parseDouble(cost_list.get(i).getDayCost()) * discount_percentage / 100) * (tt_km - full_km) + Double.parseDouble(cost_list.get(i).getDayCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: in center discount" + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getDayCost());
                                } else {
                                    totalCost +=
                                            Double.parseDouble(cost_list.get(i).getDayCost()) * tt_km;
                                    Log.d("TAG", "calculateCostNew: in center" + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getDayCost());
                                }
                                temp_km = temp_km - tt_km;
                            }
                            break;
                        }
                    }
                    // The first tier's km are always charged at the full first rate; the size
                    // check stops a single-tier list from looping forever.
                    if (temp_km <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        totalCost +=
                                Double.parseDouble(cost_list.get(0).getDayCost()) * temp_km;
                        break;
                    }
                }
                // Hundredths are charged at one tier's rate. Past the last tier's start, that is
                // the last rate. Otherwise it is the tier after the highest bound reached. Below
                // the first bound, it is the first tier's rate.
                if (totalpoints <= 99) {
                    // Scans from the last tier down and stops at the first tier whose upper bound
                    // totalKm reaches.
                    for (int i = cost_list.size() - 1; i >= 0; i--) {
                        if (totalKm >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                            if (totalKm > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                // The hundredths take the discount whenever the whole trip is past
                                // discount_km, not by where they fall in the tier.
                                if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    totalCost +=
                                            (Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) - Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * discount_percentage / 100) * totalpoints / 100;
                                } else {
                                    totalCost +=
                                            Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * totalpoints / 100;
                                }
                                break;
                            }
                            // A bound reached below the last tier's start means the hundredths
                            // belong to the following tier.
                            if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                totalCost +=
                                        (Double.parseDouble(cost_list.get(i + 1).getDayCost()) - Double.parseDouble(cost_list.get(i + 1).getDayCost()) * discount_percentage / 100) * totalpoints / 100;
                            } else {
                                totalCost += Double.parseDouble(cost_list.get(i + 1).getDayCost()) * totalpoints / 100;
                            }
                            break;
                        }
                        // Trips shorter than the first tier take the first tier's rate.
                        if (totalKm < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            // Even first-tier hundredths are discounted when totalKm exceeds
                            // discount_km, which can happen only if discount_km is below the first
                            // bound.
                            if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                tempCost =
                                        Double.parseDouble(cost_list.get(0).getDayCost()) - Double.parseDouble(cost_list.get(0).getDayCost()) * discount_percentage / 100;
                                totalCost += (tempCost * totalpoints / 100);
                            } else {
                                totalCost += Double.parseDouble(cost_list.get(0).getDayCost()) * totalpoints / 100;
                            }
                            break;
                        }
                    }
                }
            } else {
                // Under one km, only the hundredths are charged, at the first tier's full rate
                // with no discount.
                totalCost = Double.parseDouble(cost_list.get(0).getDayCost()) * totalpoints / 100;
            }
        } else {
            // Night counterpart of the tier walk, using the night costs and the same discount
            // rules.
            if (totalKm >= 1) {
                int temp_km = totalKm;
                while (temp_km > 0) {
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (temp_km > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            if (temp_km > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                int tt_km = temp_km - Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue());
                                if (temp_km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    // full_km keeps the night stretch's kilometres at or below
                                    // discount_km at the full night rate.
                                    int full_km = Math.max(0, discount_km - (temp_km - tt_km));
                                    totalCost +=
                                            (Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) - Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * discount_percentage / 100) * (tt_km - full_km) + Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: last discount" + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getNightCost() + "....tmp km" + temp_km);
                                } else {
                                    totalCost +=
                                            Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * tt_km;
                                    Log.d("TAG", "calculateCostNew: last" + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getNightCost() + "....tmp km" + temp_km);
                                }
                                temp_km = temp_km - tt_km;
                            } else {
                                int tt_km = temp_km - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                                if (temp_km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    int full_km = Math.max(0, discount_km - (temp_km - tt_km));
                                    totalCost +=
                                            (Double.parseDouble(cost_list.get(i).getNightCost()) - Double.parseDouble(cost_list.get(i).getNightCost()) * discount_percentage / 100) * (tt_km - full_km) + Double.parseDouble(cost_list.get(i).getNightCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: in center discount" + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getNightCost());
                                } else {
                                    totalCost +=
                                            Double.parseDouble(cost_list.get(i).getNightCost()) * tt_km;
                                    Log.d("TAG", "calculateCostNew: in center" + temp_km + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getNightCost());
                                }
                                temp_km = temp_km - tt_km;
                            }
                            break;
                        }
                    }
                    // Stopping test as in the day walk: the remaining first-tier kilometres are
                    // charged at the first night rate.
                    if (temp_km <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        totalCost +=
                                Double.parseDouble(cost_list.get(0).getNightCost()) * temp_km;
                        break;
                    }
                }
                // Night hundredths pick their tier and discount exactly as the day branch does.
                if (totalpoints <= 99) {
                    for (int i = cost_list.size() - 1; i >= 0; i--) {
                        if (totalKm >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                            if (totalKm > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    totalCost +=
                                            (Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) - Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * discount_percentage / 100) * totalpoints / 100;
                                } else {
                                    totalCost +=
                                            Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * totalpoints / 100;
                                }
                                break;
                            }
                            if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                totalCost +=
                                        (Double.parseDouble(cost_list.get(i + 1).getNightCost()) - Double.parseDouble(cost_list.get(i + 1).getNightCost()) * discount_percentage / 100) * totalpoints / 100;
                            } else {
                                totalCost += Double.parseDouble(cost_list.get(i + 1).getNightCost()) * totalpoints / 100;
                            }
                            break;
                        }
                        if (totalKm < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            if (totalKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                tempCost =
                                        Double.parseDouble(cost_list.get(0).getNightCost()) - Double.parseDouble(cost_list.get(0).getNightCost()) * discount_percentage / 100;
                                totalCost += (tempCost * totalpoints / 100);
                            } else {
                                totalCost += Double.parseDouble(cost_list.get(0).getNightCost()) * totalpoints / 100;
                            }
                            break;
                        }
                    }
                }
            } else {
                // Under one km at night, only the hundredths are charged, at the first tier's
                // night rate.
                totalCost = Double.parseDouble(cost_list.get(0).getNightCost()) * totalpoints / 100;
            }
        }

        // Resets the came-after-kill flag; calculateKm reads this key right after the pricer
        // returns.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", false);
        Log.d("TAG", "calculateCost: " + totalCost);
        Log.d("TAG", "calculateCost: calculated...." + totalKm + "......" + totalpoints + "........." + totalCost + "....");
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", totalCost + "");
        intent.putExtra("TotalKm", totalKm);
        intent.putExtra("TotalPoints", totalpoints);
        // Sent through the context of the latest construction; listeners register for the
        // "TravelKmCost" action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Persists the accumulated totals so a later calculateKm during the same trip starts from
        // them.
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_cost", String.valueOf(totalCost));
        fastSave.saveInt("com.quadaren.driveris_out_of_app_km", totalKm);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_points", totalpoints);
        // Zeroes the saved meter and coordinates, stored as "0.0".
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_meter", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_long", String.valueOf(0.0));
        fastSave.saveString("com.quadaren.driveris_out_of_app_lat", String.valueOf(0.0));
    }
}

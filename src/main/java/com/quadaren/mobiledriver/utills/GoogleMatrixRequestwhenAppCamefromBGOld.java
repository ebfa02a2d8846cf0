/*
 * Computes a running trip fare by asking the Google Distance Matrix API for the driving distance
 * between two points and pricing it with either a tiered or a flat tariff. calculateKm is the
 * entry point: it sets the static FastSave instance and, while a trip is flagged as running, loads
 * the km, points and cost saved by an earlier pricing run. It then builds an instance, whose
 * constructor sets the static context and loads the tariff, fetches the API response through run,
 * and passes the whole km and the decimal digits to calculateCost or calculateFlatCost. Both
 * pricing methods add the saved distance, broadcast the result locally under the action
 * TravelKmCost, and save the new totals under the keys calculateKm reads, so distance adds up
 * across calls during a trip. All shared state is static, so the pricing methods rely on
 * calculateKm having run first.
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
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMatrixRequestwhenAppCamefromBGOld {
    /**
     * Static and set by calculateKm; both pricing methods read and write through it without a null
     * check, so calling them before calculateKm fails.
     */
    public static FastSave fastSave;
    private String key;
    private double latitude;
    private double longitude;
    private double startLatitude;
    private double startLongitude;
    /**
     * Read from preferences in the constructor; it decides both which tariff is loaded and which
     * pricing method calculateKm calls, so the two always match.
     */
    public static boolean isIncremental;
    private static Context context;
    /**
     * Only one of costMatrixFlat and cost_list is loaded per construction, so each pricing method
     * may only run when isIncremental selects it.
     */
    public static CostMatrixFlat costMatrixFlat;
    public static ArrayList<CostMatrixIncremental> cost_list;

    /**
     * Totals from the previous pricing run, reloaded from preferences only while a trip is
     * running; otherwise they keep whatever an earlier call in this process left, starting at
     * zero.
     */
    private static double storedTotalCost;
    private static int storedKm;
    private static int storedKmPoints;
    public static boolean isCameAfterKill;
    public static boolean isTripRunnig;

    /**
     * okhttp is a 3rd party library to simply http request
     */
    OkHttpClient client = new OkHttpClient();

    public GoogleMatrixRequestwhenAppCamefromBGOld(Context mContext, double startLatitude, double startLongitude,double endLatitude, double longitude) {
        this.latitude = endLatitude;
        this.startLatitude = startLatitude;
        this.longitude = longitude;
        this.startLongitude = startLongitude;
        // The context is stored statically because the static pricing methods need it for the
        // local broadcast.
        context = mContext;
        isIncremental = FastSave.getInstance().getBoolean("is_incremental");
        if (isIncremental) {
            cost_list = Utility.setCostList();
        } else {
            costMatrixFlat = Utility.setCostMatrixFlat();
        }
    }

    /**
     * @param url request URL
     * @return response as string
     * @throws IOException
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        // The call blocks the calling thread until the whole body is read; calculateKm relaxes
        // StrictMode so this can run on the main thread.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Total cost is calculated from the given distance plus the stored distance and points, using the incremental rates
     * @param km
     * @param kmPoints
     */

    public static void calculateCost(int km, int kmPoints) {
        Log.d("TAG", "calculateKm: storeed " + storedKm + "......" + storedKmPoints + "....." + storedTotalCost);
        Log.d("TAG", "calculateCostAfterCameKill: " + fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill"));
        int point = 0;


        // Points are tenths of a km here. With kmPoints 7 and stored points 5 the sum 12 carries
        // one km and leaves point 2; the stored km are added only after the carries.
        if ((kmPoints + storedKmPoints) > 9) {
            point = ((kmPoints + storedKmPoints) - 10);
            km = km + 1;
        } else {
            point = (kmPoints + storedKmPoints);
        }
        // This is reached only when the sum exceeds 19; it adds a second km without reducing
        // point, so the tenths charge below, which needs point <= 9, is skipped.
        if (point > 9) {
            km = km + 1;
        }
        km = km + storedKm;

        int totalCost = 0;
        if (Utility.isDay()) {
            if (km >= 1) {
                int pointCost = 0;
                int removeValue = km;
                // The distance is charged from the top tier down. Each pass finds the highest tier
                // whose upper bound is below the remaining km, charges the km above that bound at
                // the next tier's rate, and cuts the remainder down to the bound. The loop ends
                // once the remainder fits in the first tier, which is charged at its own rate, as
                // is every km of a single tier.
                while (removeValue > 0) {
                    // The tiers are read from the end of the list, so cost_list is expected to be
                    // sorted by ascending getToDistanceValue.
                    for (int cost = cost_list.size() - 1; cost >= 1; cost--) {
                        if (removeValue > Integer.parseInt(cost_list.get(cost - 1).getToDistanceValue())) {
                            int removeableKm = removeValue - Integer.parseInt(cost_list.get(cost - 1).getToDistanceValue());
                            pointCost = pointCost + (removeableKm * Integer.parseInt(cost_list.get(cost).getDayCost()));
                            removeValue = removeValue - removeableKm;
                            break;
                        }
                    }
                    if (removeValue <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        pointCost = pointCost + (removeValue * Integer.parseInt(cost_list.get(0).getDayCost()));
                        break;
                    }

                }
                // With tier bounds 5, 10 and 20 and day rates 20, 15 and 10, km 12 is priced as 2
                // km at 10, then 5 km at 15, then 5 km at 20, which gives 195.
                totalCost = pointCost;
                // The leftover tenths are charged at the rate of the tier after the highest bound km
                // reaches, times point / 10. Integer division drops any fraction, so a rate of 15
                // with point 3 adds 4.
                if (point <= 9) {
                    for (int costValue = cost_list.size() - 1; costValue >= 0; costValue--) {
                        if (km >= Integer.parseInt(cost_list.get(costValue).getToDistanceValue())) {
                            totalCost = totalCost + ((Integer.parseInt(cost_list.get(Math.min(costValue + 1, cost_list.size() - 1)).getDayCost()) * point) / 10);
                            break;
                        } else if (km < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            totalCost = totalCost + ((Integer.parseInt(cost_list.get(0).getDayCost()) * point) / 10);
                            break;
                        }
                    }
                }
            } else {
                // With no whole km, only the tenths are charged, at the first tier's rate.
                totalCost = ((Integer.parseInt(cost_list.get(0).getDayCost()) * point) / 10);
            }
        } else {

            // Same tier walk as the day branch, using the night rates.
            if (km >= 1) {
                int pointCost = 0;
                int removeValue = km;
                while (removeValue > 0) {
                    for (int cost = cost_list.size() - 1; cost >= 1; cost--) {
                        if (removeValue > Integer.parseInt(cost_list.get(cost - 1).getToDistanceValue())) {

                            int removeableKm = removeValue - Integer.parseInt(cost_list.get(cost - 1).getToDistanceValue());
                            pointCost = pointCost + (removeableKm * Integer.parseInt(cost_list.get(cost).getNightCost()));
                            removeValue = removeValue - removeableKm;
                            break;
                        }
                    }
                    if (removeValue <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        pointCost = pointCost + (removeValue * Integer.parseInt(cost_list.get(0).getNightCost()));
                        break;
                    }

                }
                totalCost = pointCost;
                if (point <= 9) {
                    for (int costValue = cost_list.size() - 1; costValue >= 0; costValue--) {
                        if (km >= Integer.parseInt(cost_list.get(costValue).getToDistanceValue())) {
                            totalCost = totalCost + ((Integer.parseInt(cost_list.get(Math.min(costValue + 1, cost_list.size() - 1)).getNightCost()) * point) / 10);
                            break;
                        } else if (km < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            totalCost = totalCost + ((Integer.parseInt(cost_list.get(0).getNightCost()) * point) / 10);
                            break;
                        }
                    }
                }
            } else {
                totalCost = ((Integer.parseInt(cost_list.get(0).getNightCost()) * point) / 10);
            }

        }
        Log.d("TAG", "calculateCost: " + totalCost);
        Log.d("TAG", "calculateCost: calculated...." + km + "......" + point + "........." + totalCost);
        // The cost is sent as a string while km and points are sent as ints; receivers must read
        // them with the matching types.
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", "" + totalCost);
        intent.putExtra("TotalKm", km);
        intent.putExtra("TotalPoints", point);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // These keys are the ones calculateKm reloads while the trip is running, so the next call
        // adds its distance to these totals.
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_cost", "" + totalCost);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_km", km);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_points", point);

        fastSave.saveFloat("com.quadaren.driveris_out_of_app_long", 0.0F);
        fastSave.saveFloat("com.quadaren.driveris_out_of_app_lat", 0.0F);
    }

    /**
     * Total cost is calculated from the given distance plus the stored distance and points, using the flat rate
     * @param km
     * @param kmPoints
     */

    public static void calculateFlatCost(int km, int kmPoints) {
        Log.d("TAG", "calculateIncrementalCost:: storeed " + storedKm + "......" + storedKmPoints + "....." + storedTotalCost);
        Log.d("TAG", "calculateIncrementalCost: current " + km + "......" + kmPoints + "....." + storedTotalCost);
        Log.d("TAG", "calculateCostAfterCameKill: " + fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill"));
        int point = 0;


        // Points are hundredths of a km here, so the carry happens above 99. For example, stored
        // 70 plus 45 gives point 15 and one extra km.
        if ((kmPoints + storedKmPoints) > 99) {
            point = ((kmPoints + storedKmPoints) - 100);
            km = km + 1;
        } else {
            point = (kmPoints + storedKmPoints);
        }
        if (point > 99) {
            km = km + 1;
        }
        km = km + storedKm;
        Log.d("TAG", "calculateIncrementalCost: actual km" + km);

        int totalCost;
        if (Utility.isDay()) {
            // Below the minimum distance the fare is just the minimum cost, and the points are not
            // charged. All tariff values are parsed as floats and rounded to ints before use.
            if (km < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()))) {
                totalCost = Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()));
            } else {
                // With minimum distance 2, minimum cost 50, rate 12, km 5 and point 40, this gives
                // 50 + 3 * 12 = 86, and the line below adds 12 * 40 / 100 = 4 (integer division),
                // for a total of 90.
                totalCost = Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()))
                        + ((km - Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay())))
                        * Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate())));
                if (point <= 99) {
                    totalCost = totalCost + Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate())) * point / 100;
                }
            }
        } else {
            if (km < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()))) {
                totalCost = Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()));
            } else {
                totalCost = Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()))
                        + ((km - Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight())))
                        * Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate())));
                if (point <= 99) {
                    totalCost = totalCost + Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate())) * point / 100;
                }
            }

        }
        // Only the flat path clears this flag; calculateCost only logs it.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill",false);
        Log.d("TAG", "calculateIncrementalCost: " + totalCost);
        Log.d("TAG", "calculateIncrementalCost: calculated...." + km + "......" + point + "........." + totalCost);
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", "" + totalCost);
        intent.putExtra("TotalKm", km);
        intent.putExtra("TotalPoints", point);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        fastSave.saveString("com.quadaren.driveris_out_of_app_total_cost", "" + totalCost);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_km", km);
        fastSave.saveInt("com.quadaren.driveris_out_of_app_points", point);

        fastSave.saveFloat("com.quadaren.driveris_out_of_app_long", 0.0F);
        fastSave.saveFloat("com.quadaren.driveris_out_of_app_lat", 0.0F);
    }

    /**
     * Requests the driving distance between the two points and updates the trip cost,
     * adding the distance stored while the trip is running
     * @param context
     * @param startLat
     * @param startLong
     * @param endLat
     * @param endLong
     */

    public static String calculateKm(Context context, double startLat, double startLong, double endLat, double endLong) throws IOException {

        // permitAll lifts the StrictMode checks on this thread, so the blocking network call in
        // run does not throw NetworkOnMainThreadException when called from the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        fastSave = FastSave.getInstance();
        isTripRunnig = fastSave.getBoolean("com.quadaren.driverIS_In_Pob");
        Log.d("TAG", "calculateKm: "+isTripRunnig);
        // The stored totals are reloaded only during a running trip, so the distance priced below
        // is added on top of what was already charged.
        if (isTripRunnig) {
            storedKm = fastSave.getInt("com.quadaren.driveris_out_of_app_km");
            storedKmPoints = fastSave.getInt("com.quadaren.driveris_out_of_app_points");
            storedTotalCost = Double.parseDouble(fastSave.getString("com.quadaren.driveris_out_of_app_total_cost"));
            Log.d("TAG", "calculateKm: " + storedKm + "......" + storedKmPoints + "....." +
                    storedTotalCost);
        }
        // Constructing the instance is what sets the static context and loads the tariff that the
        // pricing methods read.
        GoogleMatrixRequestwhenAppCamefromBGOld googleMatrixRequestwhenAppCamefromBGOld
                = new GoogleMatrixRequestwhenAppCamefromBGOld(context, startLat, startLong, endLat, endLong);
        Log.e("TAG", "calculateKm: start" + startLat + "........" + startLong);
        Log.e("TAG", "calculateKm: start" + endLat + "........" + endLong);


        String googleMatrixString = googleMatrixRequestwhenAppCamefromBGOld.run("https://maps.googleapis.com/maps/api/distancematrix/json?origins="
                + startLat + "," + startLong + "&destinations=" + endLat + "," + endLong + "&mode=driving" + "&key=YOUR_API_KEY");
        Log.d("TAG", "calculateKm: after came from bg " + googleMatrixString);
        if (googleMatrixString != null) {
            try {
                JSONObject json = new JSONObject(googleMatrixString);
                // When the status is anything but OK, nothing is priced, but the raw response is
                // still returned.
                if (json.getString("status").equalsIgnoreCase("OK")) {
                    JSONArray row = json.getJSONArray("rows");
                    JSONObject item = (JSONObject) row.get(0);
                    JSONArray elements = item.getJSONArray("elements");
                    JSONObject distanceItem = (JSONObject) elements.get(0);
                    Log.d("TAG", "calculateKm: " + distanceItem.toString());
                    JSONObject distance = distanceItem.getJSONObject("distance");
                    Log.d("TAG", "calculateKm: " + distance.getString("text"));

                    // Everything except digits and dots is stripped, so "12.4 km" becomes "12.4"
                    // and "1,234 km" becomes "1234".
                    String distanceAsKm = distance.getString("text").replaceAll("[^0-9\\.]+", "");
                    Log.d("TAG", "calculateKm: ..................." + distanceAsKm);
                    isCameAfterKill = fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill");

                    // Only distances reported in km are priced; a text in metres, such as "850 m",
                    // leaves the stored totals unchanged.
                    if (distance.getString("text").contains("km")) {
                        Log.d("TAG", "calculateKm: is came after kill " + isCameAfterKill);
                        // The digits after the dot are passed as points: tenths for the
                        // incremental tariff and hundredths for the flat one. For "12.4", km is 12
                        // and kmPoints is 4, or 40 for the flat tariff.
                        if (distanceAsKm.contains(".")) {
                            String[] parts = distanceAsKm.split("\\.");
                            Log.d("TAG", "calculateKm: " + parts.length);
                            Log.d("TAG", "calculateKm: km ...." + parts[0]);
                            Log.d("TAG", "calculateKm: points....." + parts[1]);
                            if (isIncremental)
                                googleMatrixRequestwhenAppCamefromBGOld.calculateCost(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                            else
                                googleMatrixRequestwhenAppCamefromBGOld.calculateFlatCost(Integer.parseInt(parts[0]), Integer.parseInt((parts[1] + "0").substring(0, 2)));
                        } else {
                            if (isIncremental)
                                googleMatrixRequestwhenAppCamefromBGOld.calculateCost(Integer.parseInt(distanceAsKm), 0);
                            else
                                googleMatrixRequestwhenAppCamefromBGOld.calculateFlatCost(Integer.parseInt(distanceAsKm), 0);
                        }
                    }
                }
            } catch (JSONException jsonException)
            {
                // Only JSON errors are caught here; a number parse failure in the pricing path
                // propagates to the caller.
                jsonException.printStackTrace();
            }
        }
        Log.e("TAG", "calculateKm: " + googleMatrixString);
        return googleMatrixString;
    }

}

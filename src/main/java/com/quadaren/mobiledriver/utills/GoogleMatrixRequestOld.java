/*
 * Prices a trip as it runs. Each call to calculateKm asks the Google Distance Matrix service for
 * the driving distance between two points and adds it to the static running total `sum`. It then
 * prices that total with either a tiered table (`cost_list`) or a flat table (`costMatrixFlat`),
 * chosen by the stored "is_incremental" flag. The cost, whole km and hundredths are sent as a
 * local "TravelKmCost" broadcast. All pricing state lives in static fields shared across calls:
 * the tables, `sum`, the waiting counters, `fastSave` and `context`. calculateKm sets `fastSave`
 * and, through the constructor, `context`, so the cost methods rely on it having run first.
 */
package com.quadaren.mobiledriver.utills;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.quadaren.mobiledriver.custom.FastSave;
import com.quadaren.mobiledriver.model.ModelLogin.CostMatrixFlat;
import com.quadaren.mobiledriver.model.ModelLogin.CostMatrixIncremental;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only an HTTP client and coordinates; the trip totals and rate tables are static,
 * so they carry over from one calculateKm call to the next.
 */
public class GoogleMatrixRequestOld {
    private static final String TAG = "TAG";
    private static final String DISTANCE_MATRIX_API_KEY = "YOUR_DISTANCE_MATRIX_API_KEY";

    /**
     * Each calculateKm call builds a new instance, and so a new client, for its single request.
     */
    OkHttpClient client = new OkHttpClient();

    /**
     * Static, yet assigned by the constructor; every broadcast sends through it, so the cost
     * methods need at least one instance to have been constructed.
     */
    private static Context context;

    private double startLatitude;
    private double startLongitude;
    private double latitude;
    private double longitude;

    private String key;

    /**
     * Picks the pricing path in calculateKm; the constructor overwrites it from the stored
     * "is_incremental" flag on every call.
     */
    public static boolean isIncremental;
    /**
     * Restored from storage when a trip resumes after the kill flag. Only logged here; the
     * restored km and points go into `sum` instead.
     */
    private static Double storedTotalCost = 0.0;
    private static int storedKm;
    private static int storedKmPoints;
    /**
     * Running trip distance in km, kept to two decimals. Each OK response adds to it, and a resume
     * after the kill flag resets it from the stored km and points.
     */
    public static double sum = 0.0;

    public static boolean isTripRunnig;
    public static boolean isCameAfterKill;
    /**
     * Both counters grow only through calculateWaitingTime; the minutes go out with the flat-cost
     * broadcast.
     */
    public static int waitingTimeInSeconds = 0;
    public static int waitingTimeInMinutes = 0;

    /**
     * Assigned at the start of calculateKm; the cost methods read and clear flags through it.
     */
    public static FastSave fastSave;

    /**
     * Loads only the rate table the flag selects, on every construction, so each pricing pass uses
     * the table as it stands when calculateKm is called.
     */
    public GoogleMatrixRequestOld(Context context, double startLatitude, double startLongitude, double latitude, double longitude) {
        this.latitude = latitude;
        this.startLatitude = startLatitude;
        this.longitude = longitude;
        this.startLongitude = startLongitude;
        this.context = context;

        isIncremental = FastSave.getInstance().getBoolean("is_incremental");
        if (FastSave.getInstance().getBoolean("is_incremental")) {
            cost_list = Utility.setCostList();
            isIncremental = true;
        } else {
            costMatrixFlat = Utility.setCostMatrixFlat();
            isIncremental = false;
        }

    }

    /**
     * Blocking GET that returns the whole body as text; network failures surface as IOException to
     * calculateKm's caller.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }


    /**
     * Flat pricing table, set by the constructor when the incremental flag is false;
     * calculateFlatCost reads it.
     */
    public static CostMatrixFlat costMatrixFlat;
    /**
     * Tiered ranges read as sorted by ascending toDistanceValue, each with day and night per-km
     * costs; index 0 is the first range.
     */
    public static ArrayList<CostMatrixIncremental> cost_list;

    /**
     * Returns the raw response body in every case that does not throw. Pricing and broadcasting
     * happen only for an "OK" status with a km or m distance; JSON errors are caught and printed,
     * and no broadcast follows.
     */
    public static String calculateKm(Context context, double lat, double lon, double latitude, double longitude) throws IOException {
        {
            // Lets the blocking call in run go through on the calling thread; without it, Android
            // rejects network access on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            fastSave = FastSave.getInstance();
            isTripRunnig = fastSave.getBoolean("com.quadaren.driverIS_In_Pob");
            Log.d(TAG, "calculateKm: " + isTripRunnig);

            if (isTripRunnig) {

                // On a resume, the totals come back from storage. The pricing methods clear this
                // flag, so later calls stop resetting `sum`.
                if (fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill")) {

                    storedKm = fastSave.getInt("com.quadaren.driveris_out_of_app_km");
                    storedKmPoints = fastSave.getInt("com.quadaren.driveris_out_of_app_points");
                    storedTotalCost = Double.valueOf(fastSave.getString("com.quadaren.driveris_out_of_app_total_cost"));

                    // Joins the stored parts as text: 12 and 45 give 12.45, and 12 and 5 give
                    // 12.5.
                    sum = Double.parseDouble("" + storedKm + "." + storedKmPoints);
                    Log.d(TAG, "calculateKm:  isTripRunnig" + storedKm + "......" + storedKmPoints + "....." + storedTotalCost + "......." + sum);

                }
            }


            // Constructed for its side effects as well: it reloads the selected rate table and
            // sets the static context.
            GoogleMatrixRequestOld googleMatrixRequest = new GoogleMatrixRequestOld(context, lat, lon, latitude, longitude);

            Log.e(TAG, "calculateKm: start" + lat + "........" + lon);
            Log.e(TAG, "calculateKm: start" + latitude + "........" + longitude);

            // Metric units and driving mode with one origin and one destination, so the reply
            // holds one row with one element.
            String url = "https://maps.googleapis.com/maps/api/distancematrix/json?units=metric&origins=" + lat + "," + lon + "&destinations=" + latitude + "," + longitude + "&mode=driving&key=" + DISTANCE_MATRIX_API_KEY;
            // Masks the key before logging the URL.
            Log.d(TAG, "calculateKm:url " + url.replace(DISTANCE_MATRIX_API_KEY, "***"));
            // Straight-line distance, computed for the log only; it does not enter `sum`.
            Log.d(TAG, "calculateKm: other dist" + CalculationByDistance(new LatLng(lat, lon), new LatLng(latitude, longitude)));


            String responseBody = googleMatrixRequest.run(url);
            Log.d(TAG, "calculateKm: res" + responseBody);

            if (responseBody != null) {


                try {
                    JSONObject resultObject = new JSONObject(responseBody);

                    // Any other status leaves `sum`, the stored end point and the broadcast
                    // untouched.
                    if (resultObject.getString("status").equalsIgnoreCase("OK")) {

                        // The destination is stored as the trip's end point before the distance is
                        // read.
                        fastSave.saveString("com.quadaren.driverend_lat", String.valueOf(latitude));
                        fastSave.saveString("com.quadaren.driverend_lon", String.valueOf(longitude));


                        JSONArray rowsArray = resultObject.getJSONArray("rows");
                        // With one origin and one destination, row 0 and element 0 hold the only
                        // result.
                        JSONObject row = (JSONObject) rowsArray.get(0);
                        JSONArray elements = row.getJSONArray("elements");
                        JSONObject element = (JSONObject) elements.get(0);

                        Log.d(TAG, "calculateKm: " + element.toString());


                        // Zero distance and zero duration means the vehicle is standing; count it as waiting time.
                        if (elements != null && element.getJSONObject("distance") != null && element.getJSONObject("duration") != null &&
                                element.getJSONObject("distance").getInt("value") == 0 && element.getJSONObject("duration").getInt("value") == 0) {
                            // Each standing reading adds a fixed 5 seconds, whatever time actually
                            // passed between calls.
                            calculateWaitingTime();
                        }


                        JSONObject distanceJson = element.getJSONObject("distance");

                        Log.d(TAG, "calculateKm: ...................Received from api " + distanceJson.getString("text"));

                        // The service text looks like "1.2 km" or "850 m"; the last two characters
                        // become the unit, so "850 m" gives " m", which the trim later turns into
                        // "m".
                        String unit = distanceJson.getString("text");

                        if (unit != null & unit.length() > 2)
                            unit = unit.substring(Math.max(unit.length() - 2, 0));

                        // Keeps only digits and dots: "1.2 km" gives "1.2" and "850 m" gives
                        // "850".
                        String km = distanceJson.getString("text").replaceAll("[^0-9\\.]+", "");

                        // Only "km" and "m" units are priced; any other text adds nothing and
                        // sends no broadcast.
                        if (unit.trim().equalsIgnoreCase("km")) {

                            Log.d(TAG, "calculateKm: ..................." + km);

                            // Read for the log only; the resume itself is handled above.
                            isCameAfterKill = fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill");
                            Log.d(TAG, "calculateKm: is came after kill " + isCameAfterKill);

                            // Both branches add the distance the same way; this one also logs the
                            // whole and decimal parts of the reading.
                            if (km.contains(".")) {
                                String[] values = km.split("\\.");

                                Log.d(TAG, "calculateKm: before sum" + sum + "...current" + km);

                                // Adds this leg, then rounds to two places, e.g. 3.1 + 0.26 gives
                                // 3.36.
                                sum += Double.parseDouble(km);
                                sum = round(sum, 2);
                                Log.d(TAG, "calculateKm: " + sum);


                                Log.d(TAG, "calculateKm: round" + round(sum, 2));

                                Log.d(TAG, "calculateKm: " + values.length);


                                Log.d(TAG, "calculateKm: km ...." + values[0]);
                                Log.d(TAG, "calculateKm: points....." + values[1]);



                                // Splits the total into whole km and hundredths of a km. For
                                // example, 3.45 gives 3 and 45, and 3.5 gives 3 and 50.
                                String sumText = String.format(Locale.US, "%.2f", sum);

                                Log.d(TAG, "calculateCostNew: " + sumText);
                                String[] sumParts = sumText.split("\\.");

                                // Whole km and two-digit hundredths go to the selected pricer,
                                // e.g. 3.36 gives 3 and 36.
                                if (isIncremental) {
                                    calculateCostNew(Integer.parseInt((sumParts[0]).trim()), Integer.parseInt(sumParts[1].trim()), sum);

                                } else {
                                    calculateFlatCost(Integer.parseInt((sumParts[0]).trim()), Integer.parseInt(sumParts[1].trim()), sum);
                                }

                            } else {

                                // A whole-km reading such as "12 km" adds 12.
                                sum += Double.parseDouble(km);
                                sum = round(sum, 2);
                                Log.d(TAG, "calculateKm: " + sum);


                                Log.d(TAG, "calculateKm: round" + round(sum, 2));
                                String sumText = String.format(Locale.US, "%.2f", sum);

                                Log.d(TAG, "calculateCostNew: " + sumText);
                                String[] sumParts = sumText.split("\\.");

                                if (isIncremental) {
                                    calculateCostNew(Integer.parseInt((sumParts[0]).trim()), Integer.parseInt(sumParts[1].trim()), sum);

                                } else {
                                    calculateFlatCost(Integer.parseInt((sumParts[0]).trim()), Integer.parseInt(sumParts[1].trim()), sum);
                                }

                            }

                        } else if (unit.trim().equalsIgnoreCase("m")) {

                            // Metres become km: "850 m" gives 0.85.
                            double metres = Double.parseDouble(km);
                            metres = metres / 1000;

                            sum += metres;
                            sum = round(sum, 2);
                            Log.d(TAG, "calculateKm: ................... " + sum);

                            Log.d(TAG, "calculateKm: ...................round" + round(sum, 2));

                            // Formats with US symbols, so the dot parsed back does not depend on
                            // the device locale.
                            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                            sum = Double.parseDouble(df.format(sum));

                            String sumText = String.format(Locale.US, "%.2f", sum);

                            Log.d(TAG, "calculateCostNew: " + sumText);
                            String[] sumParts = sumText.split("\\.");

                            if (isIncremental) {
                                calculateCostNew(Integer.parseInt((sumParts[0])), Integer.parseInt(sumParts[1]), sum);

                            } else {
                                calculateFlatCost(Integer.parseInt((sumParts[0])), Integer.parseInt(sumParts[1]), sum);
                            }
                        }


                    }
                } catch (JSONException e) {
                    // The error is only printed; the body is still returned below.
                    e.printStackTrace();
                }
            }

            Log.e(TAG, "calculateKm: " + responseBody);
            return responseBody;
        }
    }

    /**
     * Older integer pricer using day costs and tenths (points 0 to 9). It folds the stored km and
     * points into the current reading before applying the tiered table.
     */
    public static void calculateCost(int km, int points) {

        Log.d(TAG, "calculateKm: storeed " + storedKm + "......" + storedKmPoints + "....." + storedTotalCost);
        Log.d(TAG, "calculateCostAfterCameKill: " + fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill"));

        int currentKmPoints = 0;
        int actualKm;


        // Carries tenths over into km: stored 7 plus current 5 gives one more km and 2 tenths.
        if (storedKmPoints + points > 9) {
            km += 1;
            currentKmPoints = storedKmPoints + points - 10;
        } else {
            currentKmPoints = storedKmPoints + points;
        }

        if (currentKmPoints > 9) {
            km += 1;
        }
        actualKm = storedKm + km;

        int calculated = 0;

        // Under 1 km, only the tenths are charged, at the first range's rate.
        if (actualKm >= 1) {

            int remainingKm = actualKm;

            while (remainingKm > 0) {
                // Tiered pricing. Each pass charges the part above the highest range bound that the
                // distance exceeds, at the next range's rate, then continues with the rest.
                // Example: bounds 5 and 10, distance 12. The first pass charges 2 km at
                // cost_list[2], the next 5 km at cost_list[1], the last 5 km at cost_list[0]. A
                // single range charges every km at its rate.
                for (int i = cost_list.size() - 1; i >= 1; i--) {
                    if (remainingKm > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                        int dist = remainingKm - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                        calculated += Integer.parseInt(cost_list.get(i).getDayCost()) * dist;

                        remainingKm -= dist;
                        break;
                    }
                }

                // Stops once the remainder fits in the first range, or when there is only one
                // range.
                if (remainingKm <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                    int dist = remainingKm;
                    calculated += Integer.parseInt(cost_list.get(0).getDayCost()) * dist;

                    break;
                }

            }

            // Example: bounds 5 and 10, 7 km and 3 tenths. The scan reaches bound 5 and uses range
            // 1's rate; at 20 that adds 20*3/10, which is 6 in integer arithmetic.
            if (currentKmPoints <= 9) {
                for (int i = cost_list.size() - 1; i >= 0; i--) {
                    if (actualKm >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                        // The range after the highest bound reached, or the last range.
                        calculated += Integer.parseInt(cost_list.get(Math.min(i + 1, cost_list.size() - 1)).getDayCost()) * currentKmPoints / 10;

                        break;
                    } else if (actualKm < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                        calculated += Integer.parseInt(cost_list.get(0).getDayCost()) * currentKmPoints / 10;
                        break;
                    }
                }
            }


        } else {
            // Integer result, e.g. rate 15 and 4 tenths give 60/10, which is 6.
            calculated = ((Integer.parseInt(cost_list.get(0).getDayCost()) * currentKmPoints) / 10);
        }

        Log.d(TAG, "calculateCost: " + calculated);
        Log.d(TAG, "calculateCost: calculated...." + actualKm + "......" + currentKmPoints + "........." + calculated);

        // Receivers get the cost as a string.
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", calculated + "");

        Log.d(TAG, "calculateCost: " + sum);
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Km and points in the broadcast come from `sum`, split into whole km and two-digit
        // hundredths, not from the tiered count above.
        sum = Double.parseDouble(df.format(sum));

        String sumText = String.format(Locale.US, "%.2f", sum);
        String[] sumParts = sumText.split("\\.");

        Log.d(TAG, "calculateCost: " + sumParts[0] + "...." + sumParts[1]);

        intent.putExtra("TotalKm", Integer.parseInt(sumParts[0]));
        intent.putExtra("TotalPoints", Integer.parseInt(sumParts[1]));


        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Tiered pricer on hundredths with double arithmetic, using day or night costs. It receives
     * the whole km and hundredths of `sum`, which already includes any restored totals; the stored
     * fields and `kmactual` are only logged.
     */
    public static void calculateCostNew(int km, int points, Double kmactual) {

        Double calculated = 0.0;

        Log.d(TAG, "calculateCostNew:: storeed " + storedKm + "......" + storedKmPoints + "....." + storedTotalCost);
        Log.d(TAG, "calculateCostNew: current " + km + "......" + points + "....." + storedTotalCost);
        Log.d(TAG, "calculateCostAfterCameKill: " + fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill"));

        int currentKmPoints;
        int actualKm;
        currentKmPoints = points;

        // From calculateKm, points are always 0 to 99, so this carry applies only to larger direct
        // input.
        if (currentKmPoints > 99) {
            km += 1;
            currentKmPoints -= 100;
        }

        if (currentKmPoints > 99) {
            km += 1;
        }
        actualKm = km;
        Log.d(TAG, "calculateCostNew: actual km" + actualKm);

        // Utility.isDay() picks the day costs here and the night costs in the else branch; the two
        // branches are otherwise identical.
        if (Utility.isDay()) {

            if (actualKm >= 1) {

                int remainingKm = actualKm;

                // Example: bounds 5, 10 and a higher last bound, with day costs 10, 12 and 15, at
                // 12 km. The passes charge 2*15, then 5*12, then 5*10, for 140.
                while (remainingKm > 0) {
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (remainingKm > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            int dist = remainingKm - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                            calculated += Double.parseDouble(cost_list.get(i).getDayCost()) * dist;

                            remainingKm -= dist;
                            break;
                        }
                    }

                    if (remainingKm <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        int dist = remainingKm;
                        calculated += Double.parseDouble(cost_list.get(0).getDayCost()) * dist;

                        break;
                    }

                }

                // Charge the hundredths of a km at the rate of the matching distance range.
                if (currentKmPoints <= 99) {
                    for (int i = cost_list.size() - 1; i >= 0; i--) {
                        if (actualKm >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {

                            // Continuing the example with 40 hundredths: 12 reaches bound 10, so
                            // range 2's rate gives 15*40/100 = 6.0, making 146.0 in total.
                            calculated += Double.parseDouble(cost_list.get(Math.min(i + 1, cost_list.size() - 1)).getDayCost()) * currentKmPoints / 100;
                            break;

                        } else if (actualKm < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {

                            calculated += Double.parseDouble(cost_list.get(0).getDayCost()) * currentKmPoints / 100;
                            break;
                        }

                    }

                }


            } else {
                // Under 1 km, e.g. rate 10 and 85 hundredths give 8.5.
                calculated = (Double.parseDouble(cost_list.get(0).getDayCost()) * currentKmPoints / 100);
            }


        } else {

            // Night branch: the same tiers and hundredths rule as the day branch, using
            // getNightCost.
            if (actualKm >= 1) {

                int remainingKm = actualKm;

                while (remainingKm > 0) {
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (remainingKm > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            int dist = remainingKm - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                            calculated += Double.parseDouble(cost_list.get(i).getNightCost()) * dist;

                            remainingKm -= dist;
                            break;
                        }
                    }

                    if (remainingKm <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        int dist = remainingKm;
                        calculated += Double.parseDouble(cost_list.get(0).getNightCost()) * dist;
                        break;
                    }

                }

                if (currentKmPoints <= 99) {
                    for (int i = cost_list.size() - 1; i >= 0; i--) {
                        if (actualKm >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                            calculated += Double.parseDouble(cost_list.get(Math.min(i + 1, cost_list.size() - 1)).getNightCost()) * currentKmPoints / 100;
                            break;
                        } else if (actualKm < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            calculated += Double.parseDouble(cost_list.get(0).getNightCost()) * currentKmPoints / 100;
                            break;
                        }
                    }

                }


            } else {
                calculated = (Double.parseDouble(cost_list.get(0).getNightCost()) * currentKmPoints / 100);
            }
        }


        // Clears the resume flag so the next calculateKm does not reset the running `sum` to the
        // stored values.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", false);

        Log.d(TAG, "calculateCost: " + calculated);
        Log.d(TAG, "calculateCost: calculated...." + actualKm + "......" + currentKmPoints + "........." + calculated + "...." + kmactual);
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", calculated + "");

        // Unlike the flat pricer, this broadcast carries no waiting time.
        intent.putExtra("TotalKm", actualKm);
        intent.putExtra("TotalPoints", currentKmPoints);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Scales, rounds half up, then scales back: round(3.14159, 2) gives 314.159, then 314, then
     * 3.14. Negative places are rejected.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Flat pricing: a minimum cost covers a minimum distance, and each km beyond it is charged at
     * a per-km rate, plus the hundredths. Every table value is parsed as a float and rounded to a
     * whole number before use.
     */
    public static void calculateFlatCost(int actualKm, int currentKmPoints, Double kmactual) {
        Double calculated = 0.0;

        Log.d(TAG, "calculateIncrementalCost:: storeed " + storedKm + "......" + storedKmPoints + "....." + storedTotalCost);
        Log.d(TAG, "calculateIncrementalCost: current " + actualKm + "......" + currentKmPoints + "....." + storedTotalCost);
        Log.d(TAG, "calculateCostAfterCameKill: " + fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill"));

        if (currentKmPoints > 99) {
            actualKm += 1;
            currentKmPoints -= 100;
        }

        if (currentKmPoints > 99) {
            actualKm += 1;
        }
        Log.d(TAG, "calculateIncrementalCost: actual km" + actualKm);


        if (Utility.isDay()) {

            // Example: minimum 3 km at cost 50 with a rate of 12. At 7 km, this gives 50 + 4*12 =
            // 98.
            if (actualKm >= Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()))) {
                int km = actualKm - Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()));


                calculated = Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay())) + (double) (km * Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate())));

                if (currentKmPoints <= 99) {
                    // Whole-number arithmetic: rate 12 and 25 hundredths give 300/100 = 3, so the
                    // running example ends at 101.0.
                    calculated += (Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate())) * currentKmPoints / 100);
                }

            } else {
                // Below the minimum distance, only the minimum cost is charged and the hundredths
                // are ignored.
                calculated = (double) Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()));

            }


        } else {

            // Night branch: the same minimum-plus-rate rule, using the night table values.
            if (actualKm >= Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()))) {
                int km = actualKm - Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()));
                calculated = Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight())) + (double) (km * Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate())));

                if (currentKmPoints <= 99) {
                    calculated += (Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate())) * currentKmPoints / 100);
                }

            } else {
                calculated = (double) Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()));

            }
        }
        // Clears the resume flag, for the same reason as in the incremental pricer.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", false);


        Log.d(TAG, "calculateIncrementalCost: " + calculated);
        Log.d(TAG, "calculateIncrementalCost: calculated...." + actualKm + "......" + currentKmPoints + "........." + calculated + "...." + kmactual);
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", calculated + "");

        intent.putExtra("TotalKm", actualKm);
        intent.putExtra("TotalPoints", currentKmPoints);
        // Waiting minutes ride along with the flat cost; the cost itself does not include them.
        intent.putExtra("TotalWaitingTime", waitingTimeInMinutes);


        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Called once per zero-distance, zero-duration reading. Minutes are taken from seconds modulo
     * 86400, so the count wraps after a full day: 86405 seconds give 0 minutes.
     */
    public static void calculateWaitingTime() {

        //adding 5 seconds
        waitingTimeInSeconds += 5;

        // Whole minutes. Example: 3725 s gives 62 minutes.
        waitingTimeInMinutes = (waitingTimeInSeconds % 86400) / 60;

        Log.d(TAG, "calculateWaitingTime: " + waitingTimeInSeconds + "...." + waitingTimeInMinutes);
    }

    /**
     * Haversine great-circle distance in km with an earth radius of 6371 km. Points one degree of
     * latitude apart on one meridian give about 111.19.
     */
    public static double CalculationByDistance(LatLng StartP, LatLng EndP) {
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians between the two points.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // The whole-number values built here go to the log only; the return value is unrounded.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);

        return Radius * c;
    }


}

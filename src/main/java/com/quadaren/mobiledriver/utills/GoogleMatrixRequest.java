/*
 * Turns GPS position updates into a running taxi fare and broadcasts it. calculateKm is the entry
 * point. It restores a saved distance when the app restarts during a trip. It then builds an
 * instance, which sets the shared static context and loads either the incremental tariff bands or
 * the flat tariff. It measures the new segment with the haversine formula and passes it to
 * calculateCostNewByValue or calculateFlatCostBYValue. Both add the segment to the static
 * totalMeter, price the whole distance again at day or night rates, and send cost, kilometres,
 * hundredths and waiting minutes in a local "TravelKmCost" broadcast. Running totals are static,
 * so each call builds on earlier ones.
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

public class GoogleMatrixRequest {
    /**
     * Used only by run; the fare path never makes a network call.
     */
    OkHttpClient client = new OkHttpClient();
    private double startLatitude;
    private double startLongitude;
    /**
     * Incremental tariff bands, ordered from the first band upward; each gives from and to
     * distances in whole km and day and night rates as strings that are parsed on every use.
     */
    public static ArrayList<CostMatrixIncremental> cost_list;
    public static CostMatrixFlat costMatrixFlat;
    private static Context context;
    private String key;
    /**
     * Restored trip distance in km; the cost methods receive it as total_km and only write it to
     * the log.
     */
    public static double sum = 0;
    /**
     * Trip distance in metres. Each segment is added to it, and the fare is always priced from
     * this total, never from the segment alone.
     */
    public static double totalMeter = 0;
    /**
     * Separate running sum kept by getDistanceFromLatLonInMeter and only logged; it is not
     * restored after a restart.
     */
    public static double tempTotalMeter = 0;
    /**
     * Grows by 5 for each zero-length segment; the minutes value is derived from it and sent with
     * every broadcast.
     */
    public static int waitingTimeInSeconds = 0;
    public static int waitingTimeInMinutes = 0;

    public static DecimalFormat precision;
    public static boolean isIncremental = false;
    private double latitude;
    private double longitude;
    /**
     * Kilometres, hundredths and cost read back from FastSave when a trip resumes after the app
     * was killed.
     */
    private static int storedKmPoints;
    private static int storedKm;
    private static Double storedTotalCost = 0.0;
    public static boolean isTripRunnig = false;
    public static boolean isCameAfterKill = false;
    public static FastSave fastSave;
    /**
     * Discount applies only when both discount_km and discount_percentage are positive, so leaving
     * either at 0 turns it off.
     */
    public static int discount_km = 0;
    public static double discount_percentage = 0.0;

    /**
     * Sets static state for the static methods: the broadcast context, the incremental flag and
     * one of the two tariffs. The coordinate arguments are not kept.
     */
    public GoogleMatrixRequest(Context context, double startLatitiude, double startLongitude, double endLatitude, double endLongitude) {
        precision = new DecimalFormat("00.00000000");
        GoogleMatrixRequest.context = context;
        // The flag chooses which tariff is loaded here and which cost method calculateKm calls.
        isIncremental = FastSave.getInstance().getBoolean("is_incremental");
        if (FastSave.getInstance().getBoolean("is_incremental")) {
            cost_list = Utility.setCostList();
            isIncremental = true;
        } else {
            isIncremental = false;
            costMatrixFlat = Utility.setCostMatrixFlat();
        }

    }

    /**
     * Blocks the calling thread until OkHttp has the whole response and returns its body as text.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }


    public static String calculateKm(Context context, double startLatitiude, double startLongitude, double endLatitude, double endLongitude) throws IOException {
        // permitAll stops StrictMode from penalising disk or network work on this thread; the
        // policy stays in place for the thread after this call.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        fastSave = FastSave.getInstance();
        isTripRunnig = fastSave.getBoolean("com.quadaren.driverIS_In_Pob");
        Log.d("TAG", "calculateKm: " + isTripRunnig);
        // A restore needs both flags: a trip in progress and a restart. The restart flag is
        // cleared after the next cost calculation, so the restore runs once and later calls keep
        // adding to the restored total.
        if (isTripRunnig) {
            if (fastSave.getBoolean("com.quadaren.driverIS_Came_After_Kill")) {
                storedKm = fastSave.getInt("com.quadaren.driveris_out_of_app_km");
                storedKmPoints = fastSave.getInt("com.quadaren.driveris_out_of_app_points");
                storedTotalCost = Double.parseDouble(fastSave.getString("com.quadaren.driveris_out_of_app_total_cost"));
                // The saved whole kilometres and hundredths of a km become the trip's running
                // distance again, so the fare goes on from them; km 4 and points 5 give 4.05.
                sum = storedKm + storedKmPoints / 100.0;
                // Rebuilds the metre total that the cost methods format; km 4 and points 5 give
                // 4050 m, which formats back to "4.05".
                totalMeter = storedKm * 1000 + storedKmPoints * 10;
                Log.d("TAG", "calculateKm:  isTripRunnig" + storedKm + "......" + storedKmPoints + "....." + storedTotalCost + "......." + sum);
            }
        }
        // Must run before the cost methods, because they read the context, tariff and flag that
        // the constructor sets.
        GoogleMatrixRequest request = new GoogleMatrixRequest(context, startLatitiude, startLongitude, endLatitude, endLongitude);

        Log.e("AIS_LOG", "calculateKm: start" + startLatitiude + "........" + startLongitude);
        Log.e("AIS_LOG", "calculateKm: start" + endLatitude + "........" + endLongitude);
        // Callers that pass the same Context object run one at a time here, so segment totals,
        // waiting time and broadcasts do not interleave.
        synchronized (context) {
            double d = getDistanceFromLatLonInMeter(startLatitiude, startLongitude, endLatitude, endLongitude);
            Log.d("TAG", "calculateKm: other dist in meter....." + d);
            // The haversine result is exactly zero when both coordinate pairs are equal, and each
            // such update adds 5 seconds of waiting.
            if (d == 0) {
                calculateWaitingTime();
            }
            // The 0, 0 arguments are overwritten inside from totalMeter, so only d changes the
            // result.
            if (isIncremental)
                calculateCostNewByValue(0, 0, sum, d);
            else
                calculateFlatCostBYValue(0, 0, sum, d);
            fastSave.saveString("com.quadaren.driverend_lat", String.valueOf(endLatitude));
            fastSave.saveString("com.quadaren.driverend_lon", String.valueOf(endLongitude));

            // The fare reaches callers through the broadcast; the returned string is always empty.
            return "";
        }
    }

    /**
     * Prices the whole trip with the banded tariff: whole kilometres through the bands, then
     * hundredths at the rate of the band they fall in, with an optional discount past discount_km.
     */
    public static void calculateCostNewByValue(int km, int points, Double total_km, Double dist) {
        Double totalCost = 0.0;
        totalMeter += dist;
        Log.d("TAG", "calculateFlatCostBYValue: " + totalMeter + "...." + dist);
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Log.d("TAG", "calculateFlatCostBYValue in KM: " + (totalMeter / 1000) + "...." + df.format((totalMeter / 1000)) + "......" + dist);
        // Rounding to two decimals can carry into the whole part: 1999.6 m gives "2.00", km 2 and
        // points 0.
        String data = df.format((totalMeter / 1000));
        // The distance is formatted to two decimals and split at the separator, so km is the
        // whole-kilometre part and points is hundredths of a kilometre; 1234.5 m gives "1.23", km
        // 1 and points 23. The format always uses "." as its separator, whatever the locale.
        String[] split = data.split("\\.");
        Log.d("TAG", "calculateFlatCostBYValue: km " + split[0] + ".. points..." + split[1]);
        km = Integer.parseInt(split[0]);
        // km keeps the whole kilometres for the fraction step and the broadcast, while tempKm is
        // used up by the band walk.
        int tempKm = Integer.parseInt(split[0]);
        points = Integer.parseInt(split[1]);

        // One rate set is chosen for the whole distance at the moment of calculation, so crossing
        // into night prices every kilometre again at night rates.
        if (Utility.isDay()) {
            if (tempKm >= 1) {
                // Walks the tariff bands from the top down. Each pass charges the kilometres above
                // the highest band boundary that tempKm passes at that band's rate, lowers tempKm
                // to that boundary and restarts the scan, until what is left fits in the first
                // band.
                while (tempKm > 0) {
                    // Example with bands 0–5 at 10, 5–10 at 8 and 10 upward at 6, and tempKm 12.
                    // The first pass charges 2 km at 6 and leaves 10. The next charges 5 km at 8
                    // and leaves 5. The last 5 km cost 10 each, so the total is 12+40+50 = 102.
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (tempKm > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            if (tempKm > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                int variable_km = tempKm - Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue());

                                // Only the kilometres of the segment past discount_km get the
                                // discount, and only when both discount_km and
                                // discount_percentage are set; 10% off a rate of 20 gives 18 per
                                // km.
                                if (tempKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    // tempKm − variable_km is the segment's lower boundary, so
                                    // full_km counts the segment's kilometres at or below
                                    // discount_km, which stay at full rate. With discount_km 11
                                    // and segment 10–12, 1 km is full and 1 km discounted.
                                    int full_km = Math.max(0, discount_km - (tempKm - variable_km));
                                    totalCost += (Double.parseDouble(cost_list.get(cost_list.size()-1).getDayCost()) - Double.parseDouble(cost_list.get(cost_list.size()-1).getDayCost()) * discount_percentage / 100) * (variable_km - full_km) + Double.parseDouble(cost_list.get(cost_list.size()-1).getDayCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: last discount " + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getDayCost() + "....tmp km" + tempKm);
                                } else {
                                    totalCost += Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * variable_km;
                                    Log.d("TAG", "calculateCostNew: last  " + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getDayCost() + "....tmp km" + tempKm);
                                }
                                tempKm = tempKm - variable_km;
                                break;
                            } else {
                                // The segment runs from the previous band's upper limit up to
                                // tempKm and is priced at band i's rate.
                                int variable_km = tempKm - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                                if (tempKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    int full_km = Math.max(0, discount_km - (tempKm - variable_km));
                                    totalCost += (Double.parseDouble(cost_list.get(i).getDayCost()) - Double.parseDouble(cost_list.get(i).getDayCost()) * discount_percentage / 100) * (variable_km - full_km) + Double.parseDouble(cost_list.get(i).getDayCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: in center discount" + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getDayCost());
                                } else {
                                    totalCost += Double.parseDouble(cost_list.get(i).getDayCost()) * variable_km;
                                    Log.d("TAG", "calculateCostNew: in center" + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getDayCost());

                                }
                                tempKm = tempKm - variable_km;
                                break;
                            }
                        }

                    }
                    // The rest is at most the first band's limit and is charged at the first
                    // band's rate, which ends the loop. A single band charges every kilometre.
                    if (tempKm <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        totalCost += Double.parseDouble(cost_list.get(0).getDayCost()) * tempKm;
                        break;
                    }
                }

                // The two-digit format keeps points between 0 and 99.
                if (points <= 99) {
                    for (int i = cost_list.size() - 1; i >= 0; i--) {

                        // Uses band i+1's rate when km has reached band i's upper limit, so the
                        // fraction past a boundary is priced at the next band. The bands are
                        // scanned from the top, so i is the highest band whose limit km has
                        // reached. This needs a band after i unless km is past the last band's
                        // start.
                        if (km >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                            // Past the last band's start, the last band's rate applies. The
                            // discount covers the whole fraction when km is beyond discount_km.
                            if (km > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    totalCost += (Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) - Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * discount_percentage / 100) * points / 100;
                                } else {
                                    totalCost += Double.parseDouble(cost_list.get(cost_list.size() - 1).getDayCost()) * points / 100;
                                }
                            } else {
                                if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    totalCost += (Double.parseDouble(cost_list.get(i + 1).getDayCost()) - Double.parseDouble(cost_list.get(i + 1).getDayCost()) * discount_percentage / 100) * points / 100;
                                } else
                                    totalCost += Double.parseDouble(cost_list.get(i + 1).getDayCost()) * points / 100;

                            }
                            break;
                        } else if (km < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {
                            if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                totalCost += (Double.parseDouble(cost_list.get(0).getDayCost()) - Double.parseDouble(cost_list.get(0).getDayCost()) * discount_percentage / 100) * points / 100;
                            } else
                                totalCost += Double.parseDouble(cost_list.get(0).getDayCost()) * points / 100;

                            break;
                        }
                    }
                }
            } else {
                // Under one kilometre only the hundredths are charged, at the first band's rate
                // and without discount; 0.45 km at 10 gives 4.5.
                totalCost = Double.parseDouble(cost_list.get(0).getDayCost()) * points / 100;
            }
        } else {
            // Same pricing as the day branch but with night rates, so a change to one branch must
            // be made in both.
            if (tempKm >= 1) {
                while (tempKm > 0) {
                    for (int i = cost_list.size() - 1; i >= 1; i--) {
                        if (tempKm > Integer.parseInt(cost_list.get(i - 1).getToDistanceValue())) {
                            if (tempKm > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                int variable_km = tempKm - Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue());
                                if (tempKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    int full_km = Math.max(0, discount_km - (tempKm - variable_km));
                                    totalCost += (Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) - Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * discount_percentage / 100) * (variable_km - full_km) + Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: last discount" + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getNightCost() + "....tmp km" + tempKm);
                                } else {
                                    totalCost += Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * variable_km;
                                    Log.d("TAG", "calculateCostNew: last" + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(cost_list.size() - 1).getToDistanceValue()) + "....rate" + cost_list.get(cost_list.size() - 1).getNightCost() + "....tmp km" + tempKm);
                                }
                                tempKm = tempKm - variable_km;
                                break;
                            } else {
                                int variable_km = tempKm - Integer.parseInt(cost_list.get(i - 1).getToDistanceValue());
                                if (tempKm > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    int full_km = Math.max(0, discount_km - (tempKm - variable_km));
                                    totalCost += (Double.parseDouble(cost_list.get(i).getNightCost()) - Double.parseDouble(cost_list.get(i).getNightCost()) * discount_percentage / 100) * (variable_km - full_km) + Double.parseDouble(cost_list.get(i).getNightCost()) * full_km;
                                    Log.d("TAG", "calculateCostNew: in center discount" + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getNightCost());
                                } else {
                                    totalCost += Double.parseDouble(cost_list.get(i).getNightCost()) * variable_km;
                                    Log.d("TAG", "calculateCostNew: in center" + tempKm + ".....max_km" + Integer.parseInt(cost_list.get(i - 1).getToDistanceValue()) + "....rate" + cost_list.get(i).getNightCost());
                                }

                                tempKm = tempKm - variable_km;
                                break;
                            }
                        }
                    }
                    if (tempKm <= Integer.parseInt(cost_list.get(0).getToDistanceValue()) || cost_list.size() == 1) {
                        totalCost += Double.parseDouble(cost_list.get(0).getNightCost()) * tempKm;
                        break;
                    }
                }

                if (points <= 99) {
                    for (int i = cost_list.size() - 1; i >= 0; i--) {
                        if (km >= Integer.parseInt(cost_list.get(i).getToDistanceValue())) {
                            if (km > Integer.parseInt(cost_list.get(cost_list.size() - 1).getFromDistanceValue())) {
                                if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    totalCost += (Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) - Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * discount_percentage / 100) * points / 100;
                                } else {
                                    totalCost += Double.parseDouble(cost_list.get(cost_list.size() - 1).getNightCost()) * points / 100;
                                }
                            } else {
                                if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                    totalCost += (Double.parseDouble(cost_list.get(i + 1).getNightCost()) - Double.parseDouble(cost_list.get(i + 1).getNightCost()) * discount_percentage / 100) * points / 100;
                                } else {
                                    totalCost += Double.parseDouble(cost_list.get(i + 1).getNightCost()) * points / 100;
                                }
                            }
                            break;
                        } else if (km < Integer.parseInt(cost_list.get(0).getToDistanceValue())) {

                            if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                                totalCost += (Double.parseDouble(cost_list.get(0).getNightCost()) - Double.parseDouble(cost_list.get(0).getNightCost()) * discount_percentage / 100) * points / 100;
                            } else {
                                totalCost += Double.parseDouble(cost_list.get(0).getNightCost()) * points / 100;
                            }
                            break;
                        }
                    }
                }
            } else {
                totalCost = Double.parseDouble(cost_list.get(0).getNightCost()) * points / 100;
            }
        }
        // Clears the restart flag so that later calculateKm calls add segments instead of
        // resetting to the saved distance.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", false);
        Log.d("TAG", "calculateCost: " + totalCost);

        /**
         broadcast the totalcost, total km,
         **/
        Log.d("TAG", "calculateCost: calculated...." + km + "......" + points + "........." + totalCost + "...." + total_km);
        // TotalCost is sent as a string; TotalKm, TotalPoints and TotalWaitingTime (minutes) are
        // sent as ints. The static context set by the constructor must be set here.
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", "" + totalCost);
        intent.putExtra("TotalKm", km);
        intent.putExtra("TotalWaitingTime",waitingTimeInMinutes);
        intent.putExtra("TotalPoints", points);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Scales by 10^precision, rounds half up to a long and scales back; round(3.14159, 2) gives
     * 314 / 100 = 3.14. A negative precision throws.
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, precision);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Prices the whole trip with the flat tariff: a minimum fare that covers a minimum distance,
     * then a per-km rate for the rest, with hundredths at the same rate and an optional discount
     * past discount_km.
     */
    public static void calculateFlatCostBYValue(int km, int points, Double total_km, Double dist) {
        Double totalCost = 0.0;

        totalMeter += dist;
        Log.d("TAG", "calculateFlatCostBYValue: " + totalMeter);
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Log.d("TAG", "calculateFlatCostBYValue in KM: " + (totalMeter / 1000) + "...." + df.format((totalMeter / 1000)));
        String data = df.format((totalMeter / 1000));
        String[] split = data.split("\\.");
        Log.d("TAG", "calculateFlatCostBYValue: km " + split[0] + ".. points..." + split[1]);
        km = Integer.parseInt(split[0]);
        int tempKm = Integer.parseInt(split[0]);
        points = Integer.parseInt(split[1]);
        // As in the banded method, one day or night rate set prices the whole distance.
        if (Utility.isDay()) {
            // Below the minimum distance the fare is the minimum cost, which covers that distance.
            // That minimum is rounded to a whole km before each comparison.
            if (tempKm < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()))) {
                totalCost = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()))));
            } else if (tempKm >= Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay()))) {
                int discountKm;
                // tempKm becomes the kilometres beyond the minimum distance, which are charged at
                // the per-km rate.
                tempKm = (tempKm - Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay())));
                if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                    // Minimum cost plus full-rate kilometres from the minimum distance up to
                    // discount_km. With minimum 2 km for 50, rate 12 and discount_km 4, temp is 50
                    // + 2×12 = 74.
                    double temp = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay())) + (discount_km - Float.parseFloat(costMatrixFlat.getCtFlatMinDistDay())) * Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate()))));
                    Log.d("TAG", "calculateFlatCost: TEMP " + temp);
                    // temp already covers the distance up to discount_km
                    discountKm = km - discount_km;
                    // Continuing the example with km 5 and 10% off: 74 + 1 × 10.8 = 84.8, and 30
                    // points add 10.8 × 0.30 = 3.24.
                    totalCost = temp + (discountKm * (Float.parseFloat(costMatrixFlat.getDayFlatRate()) -
                            Float.parseFloat(costMatrixFlat.getDayFlatRate()) * discount_percentage / 100));
                    Log.d("TAG", "calculateFlatCost: TEMP " + (Float.parseFloat(costMatrixFlat.getDayFlatRate()) -
                            Float.parseFloat(costMatrixFlat.getDayFlatRate()) * discount_percentage / 100));

                } else {
                    // Minimum cost and rate are rounded to whole numbers here; minimum 2 km for
                    // 50, rate 12 and km 5 give 50 + 3×12 = 86.
                    totalCost = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay())) + tempKm * Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate()))));
                    Log.d("TAG", "calculateFlatCost: " + totalCost);
                }
                // Hundredths use the unrounded rate, so in the example 30 points add 12 × 0.30 =
                // 3.6 for a total of 89.6.
                if (points <= 99) {
                    if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                        totalCost += (Float.parseFloat(costMatrixFlat.getDayFlatRate()) -
                                Float.parseFloat(costMatrixFlat.getDayFlatRate()) * discount_percentage / 100) * points / 100;


                    } else {
                        totalCost += Float.parseFloat(costMatrixFlat.getDayFlatRate()) * points / 100;

                    }
                    Log.d("TAG", "calculateFlatCost: points calc" + totalCost + "......." + points);
                    Log.d("TAG", "calculateFlatCost: points calc" + Math.round(Float.parseFloat(costMatrixFlat.getDayFlatRate()))*points/100);
                    Log.d("TAG", "calculateFlatCost: points calc" + Float.parseFloat(costMatrixFlat.getDayFlatRate()) * points / 100);
                }
            } else {
                totalCost = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostDay()))));
            }
        } else {
            // Night branch with the same structure as the day branch, using the night minimum
            // distance, minimum cost and rate.
            if (tempKm < Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()))) {
                totalCost = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()))));
            } else if (tempKm >= Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight()))) {
                int discountKm;
                tempKm = (tempKm - Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight())));
                if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                    double temp = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight())) + (discount_km - Float.parseFloat(costMatrixFlat.getCtFlatMinDistNight())) * Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate()))));
                    Log.d("TAG", "calculateFlatCost: TEMP " + temp);
                    // temp already covers the distance up to discount_km
                    discountKm = km - discount_km;
                    totalCost = temp + (discountKm * (Float.parseFloat(costMatrixFlat.getNightFlatRate()) -
                            Float.parseFloat(costMatrixFlat.getNightFlatRate()) * discount_percentage / 100));
                    Log.d("TAG", "calculateFlatCost: TEMP " + (Float.parseFloat(costMatrixFlat.getNightFlatRate()) -
                            Float.parseFloat(costMatrixFlat.getNightFlatRate()) * discount_percentage / 100));

                } else {
                    totalCost = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight())) + tempKm * Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate()))));
                    Log.d("TAG", "calculateFlatCost: " + totalCost);
                }
                if (points <= 99) {
                    if (km > discount_km && discount_km > 0 && discount_percentage > 0) {
                        totalCost += (Float.parseFloat(costMatrixFlat.getNightFlatRate()) -
                                Float.parseFloat(costMatrixFlat.getNightFlatRate()) * discount_percentage / 100) * points / 100;


                    } else {
                        totalCost += Float.parseFloat(costMatrixFlat.getNightFlatRate()) * points / 100;

                    }
                    Log.d("TAG", "calculateFlatCost: points calc" + totalCost + "......." + points);
                    Log.d("TAG", "calculateFlatCost: points calc" + Math.round(Float.parseFloat(costMatrixFlat.getNightFlatRate()))*points/100);
                    Log.d("TAG", "calculateFlatCost: points calc" + Float.parseFloat(costMatrixFlat.getNightFlatRate()) * points / 100);
                }
            } else {
                totalCost = Double.parseDouble(String.valueOf(Math.round(Float.parseFloat(costMatrixFlat.getCtFlatMinCostNight()))));
            }
        }
        // Clears the restart flag for the same reason as in the banded method.
        fastSave.saveBoolean("com.quadaren.driverIS_Came_After_Kill", false);
        Log.d("TAG", "calculateIncrementalCost: " + totalCost);

        /**
         broadcast the totalcost, total km,
         **/
        Log.d("TAG", "calculateIncrementalCost: calculated...." + km + "......" + points + "........." + totalCost + "...." + total_km);
        // Same extras as the banded broadcast, so receivers do not need to know which tariff was
        // used.
        Intent intent = new Intent("TravelKmCost");
        intent.putExtra("TotalCost", "" + totalCost);
        intent.putExtra("TotalKm", km);
        intent.putExtra("TotalPoints", points);
        intent.putExtra("TotalWaitingTime", waitingTimeInMinutes);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


    }

    /**
     * Each call counts as 5 seconds of standing still. The minutes shown count whole minutes, so
     * 3660 s shows as 61.
     */
    public static void calculateWaitingTime() {
        waitingTimeInSeconds = waitingTimeInSeconds + 5;
        // The modulo wraps the count once a day; 86405 seconds shows as 0 minutes.
        int secondsInADay = waitingTimeInSeconds % 86400;
        int minutes = secondsInADay / 60;
        waitingTimeInMinutes = minutes;
        Log.d("TAG", "calculateWaitingTime: "+waitingTimeInSeconds+"...."+waitingTimeInMinutes);


    }


    //calculate the distance between two latitude and longitude
    public static double getDistanceFromLatLonInMeter(double lat1, double lon1, double lat2, double lon2) {
        Log.d("TAG", "getDistanceFromLatLonInMeter: "+lat1+"...."+lon1+"....."+lat2+"...."+lon2);
        // The radius is in km, and the final result is multiplied by 1000 to give metres.
        int R = 6371; // Radius of the earth in km
        double dLat = deg2rad(lat2 - lat1);
        double dLon = deg2rad(lon2 - lon1);
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2)
                ;
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // 0.001° of latitude gives c ≈ 1.745e-5 rad and d ≈ 6371 × 1.745e-5 × 1000 ≈ 111 m.
        double d = R * c * 1000; // Distance in meter
        // Every measurement adds to tempTotalMeter, including ones that are not priced.
        tempTotalMeter += d;
        Log.d("AIS_LOG", "calculateKm: other dist in meter" + (tempTotalMeter / 1000) + " km");

        return d;

    }

    public static double deg2rad(double deg) {
        // 180 degrees gives π.
        return deg * (Math.PI / 180);
    }


}

package com.quadaren.mobiledriver.net;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's clients of RestClient: Retrofit 1 for the driver backend's callback methods, Retrofit
 * 2 for the driver sign-up and for the places autocomplete service. The base URLs are the system
 * properties "mobiledriver.backend.url" and "mobiledriver.places.url", by default the services'
 * own addresses.
 */
public class RetrofitClient {

    private static RetrofitClient instance;
    private final RestClient mRestClient;

    private RetrofitClient() {
        mRestClient = ServiceGenerator.createService(RestClient.class);
    }

    /**
     * Synchronized so two threads can't each create a client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RestClient getmRestClient() {
        return mRestClient;
    }

    /**
     * The property is read on every call, so a change applies to clients built after it.
     */
    static String backendUrl() {
        return System.getProperty("mobiledriver.backend.url", "https://taxi-backend.example/en/driverapp/");
    }

    /**
     * Each call builds a new Retrofit instance and service, so keep the result instead of calling
     * this per request.
     */
    public static RestClient getApiInterface() {
        return create(backendUrl());
    }

    public static RestClient getPlaceInterface() {
        return create(System.getProperty("mobiledriver.places.url", "https://maps.googleapis.com/maps/api/"));
    }

    /** Callbacks run on the main thread, as Retrofit 2 does on a device. */
    private static RestClient create(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        // Retrofit 2 requires the base URL to end in "/", as both defaults do.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(RestClient.class);
    }
}

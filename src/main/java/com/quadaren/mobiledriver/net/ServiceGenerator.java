/*
 * Builds Retrofit 1 service proxies against the backend URL from RetrofitClient, each with its own
 * OkHttpClient and basic request logging. The three-argument form also adds an interceptor that
 * sends HTTP Basic credentials on every request.
 */
package com.quadaren.mobiledriver.net;

import android.util.Base64;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {
	// No need to instantiate this class.
	private ServiceGenerator() {}

	public static <S> S createService(Class<S> serviceClass) {

		OkHttpClient client = new OkHttpClient();
		// 1,000,000 seconds is about 11.6 days, so in practice reads and connects never time out.
		client.setReadTimeout(1000000, TimeUnit.SECONDS);
		client.setConnectTimeout(1000000, TimeUnit.SECONDS);

		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint(RetrofitClient.backendUrl())
				.setLogLevel(RestAdapter.LogLevel.BASIC)
				.setClient(new OkClient(client));

		// Nothing is cached: each call builds a new client and adapter.
		return builder.build().create(serviceClass);
	}

	public static <S> S createService(Class<S> serviceClass, String username, String password) {

		OkHttpClient client = new OkHttpClient();
		client.setReadTimeout(1000000, TimeUnit.SECONDS);
		client.setConnectTimeout(1000000, TimeUnit.SECONDS);

		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint(RetrofitClient.backendUrl())
				.setLogLevel(RestAdapter.LogLevel.BASIC)
				.setClient(new OkClient(client));

		// If either value is null, no interceptor is set and the result matches the one-argument
		// form.
		if (username != null && password != null) {
			// concatenate username and password with colon for authentication
			final String credentials = username + ":" + password;

			// Runs before each request and Base64-encodes username:password with NO_WRAP, so the
			// header value has no line break.
			builder.setRequestInterceptor(new RequestInterceptor() {
				@Override
				public void intercept(RequestFacade request) {

					// create Base64 encoded string
					String authorization = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
					request.addHeader("Accept", "application/json");
					request.addHeader("Authorization", authorization);
				}
			});
		}

		return builder.build().create(serviceClass);

	}
}

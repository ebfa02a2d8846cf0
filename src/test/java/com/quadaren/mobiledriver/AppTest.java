package com.quadaren.mobiledriver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.quadaren.mobiledriver.activity.DashboardActivity_;
import com.quadaren.mobiledriver.activity.LoginActivity_;
import com.quadaren.mobiledriver.activity.PrivacyPoilcyActivity_;
import com.quadaren.mobiledriver.custom.FastSave;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.services.ConnectivityChangeReceiver;
import com.quadaren.mobiledriver.utills.GoogleMatrixRequest;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.DriverBackend;

/**
 * Base of the tests that run the app against the backend stand-in, one fresh backend a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected DriverBackend backend;

    /**
     * What a device gives the app at its start: an Android id, the manifest's content provider
     * (Robolectric creates none) and, once the first screen shows, the push service's registration;
     * then the backend stand-in. The app's process-wide singletons are cleared, as a new process
     * would have them, since the sandbox keeps them between tests.
     */
    static DriverBackend startHost() throws Exception {
        // Each singleton's private static "instance" field is reset by reflection. Renaming that
        // field makes this throw NoSuchFieldException.
        for (Class<?> c : new Class<?>[] {RetrofitClient.class, FastSave.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ConnectivityChangeReceiver.connectivityReceiverListener = null;
        // These statics would otherwise keep the values of the previous test run in the same
        // sandbox.
        GoogleMatrixRequest.totalMeter = 0;
        GoogleMatrixRequest.waitingTimeInSeconds = 0;
        GoogleMatrixRequest.waitingTimeInMinutes = 0;
        GoogleMatrixRequest.discount_km = 0;
        GoogleMatrixRequest.discount_percentage = 0;
        // A fixed Android id, so every run sees the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The provider is created under the authority the app's manifest gives it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quadaren.mobiledriver.com.squareup.picasso");
        Application app = RuntimeEnvironment.getApplication();
        // The token arrives only once the first screen has resumed, as on a device. It arrives
        // only once, because the callback removes itself.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostResumed(Activity activity) {
                app.unregisterActivityLifecycleCallbacks(this);
                // A new random token on each start, so no test sees the token of another.
                newPushToken("push-" + UUID.randomUUID());
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        // The backend starts last, after the host state has been reset.
        return DriverBackend.startForApp();
    }

    /**
     * What the push service does when it issues a token: it creates the app's service that the
     * manifest declares for com.google.firebase.MESSAGING_EVENT and hands it the token.
     */
    static void newPushToken(String token) {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service is resolved from the manifest, so the assertion fails when no service is
        // declared for the action.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertNotNull("no service for com.google.firebase.MESSAGING_EVENT", service);
        try {
            // create() runs the service's onCreate before the token is handed over.
            Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService.class))
                    .create().get().onNewToken(token);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void startBackend() throws Exception {
        backend = startHost();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Creates the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // The started intent is passed on, so its extras reach the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as answers from the backend come in. */
    protected static void idleUntil(BooleanSupplier done) {
        // 10 s in nanoseconds. nanoTime is used because it does not jump with the wall clock.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("condition not met within 10 s");
            }
            // Runs the work posted to the main thread, such as backend answers, between checks.
            // The short sleep gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleUntilToast(String text) {
        // Only the latest toast counts; an earlier toast with the same text does not end the wait.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in from the app's start and waits for the screen that sign-in opens. */
    protected static LoginActivity_ signIn(String phone, String password) {
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login, R.id.edtMobile, phone);
        type(login, R.id.edtPassword, password);
        click(login, R.id.txtLogin);
        // peek leaves the intent in place for next() to take.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Signs in and accepts the privacy policy: the dashboard that opens. */
    protected static DashboardActivity_ toDashboard(String phone, String password) {
        // Sign-in opens the privacy policy first; accepting it opens the dashboard.
        PrivacyPoilcyActivity_ policy = next(signIn(phone, password), PrivacyPoilcyActivity_.class);
        click(policy, R.id.txtApply);
        idleUntil(() -> shadowOf(policy).peekNextStartedActivity() != null);
        return next(policy, DashboardActivity_.class);
    }

    /** Stores a day period around the present time (day) or one that excludes it (night). */
    protected static void setTimeOfDay(boolean day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Example at 14:20: day gives 13:20:00 to 15:20:00, and night gives 15:20:00 to 16:20:00,
        // which leaves 14:20 outside. Near midnight the day period wraps, which isDay() handles.
        c.add(java.util.Calendar.HOUR_OF_DAY, day ? -1 : 1);
        // Written with seconds, in the "HH:mm:ss" form that isDay() accepts.
        String start = String.format("%02d:%02d:00", c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE));
        c.add(java.util.Calendar.HOUR_OF_DAY, day ? 2 : 1);
        String end = String.format("%02d:%02d:00", c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE));
        FastSave.getInstance().saveString("day_start_time", start);
        FastSave.getInstance().saveString("day_end_time", end);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs the work the click posts before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

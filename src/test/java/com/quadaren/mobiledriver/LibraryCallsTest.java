/*
 * Exercises the networking layer directly against the test backend, outside any screen. It covers
 * the headers ServiceGenerator adds, the progress CountingTypedFile reports while writing, and
 * replies from RestClient endpoints that no screen calls. Retrofit 1 calls are asynchronous with
 * callbacks, so the answer helper turns each call into a value by idling the main looper until a
 * callback fires, and it rethrows failures.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quadaren.mobiledriver.model.ModelBroadcast.BroadcastMsg;
import com.quadaren.mobiledriver.model.ModelCancelReason.GetReason;
import com.quadaren.mobiledriver.model.ModelCantLocation.CantLocation;
import com.quadaren.mobiledriver.model.ModelDispatchMsg.DispatchMsg;
import com.quadaren.mobiledriver.model.ModelDriverOnBreak.DriverOnBreak;
import com.quadaren.mobiledriver.model.ModelDriverProfile.GetDriverProfileResponse;
import com.quadaren.mobiledriver.model.ModelStatus.ChangeStatus;
import com.quadaren.mobiledriver.net.CountingTypedFile;
import com.quadaren.mobiledriver.net.RestClient;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.net.ServiceGenerator;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LibraryCallsTest extends AppTest {

    /** Makes a Retrofit 1 call and waits for its answer on the main thread. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<Callback<T>> call) {
        // Holds either the success body or the RetrofitError; its type is Object so that one
        // reference serves both callbacks.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                result.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                result.set(error);
            }
        });
        // Retrofit 1 on Android delivers callbacks on the main thread, so idling the looper is
        // what lets them run; to this wait, a success with a null body looks the same as no answer
        // yet.
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof RetrofitError) {
            // A failure is rethrown, so the test fails with the network error rather than a class
            // cast.
            throw (RetrofitError) result.get();
        }
        return (T) result.get();
    }

    private static Map<String, String> driver(String id) {
        // The map is wrapped in a HashMap because Map.of is immutable and some tests add fields to
        // it.
        return new java.util.HashMap<>(Map.of("driver_id", id));
    }

    @Test
    public void serviceGeneratorSendsCredentialsOnlyWhenBothAreGiven() {
        // With both a username and a password, requests must carry a Basic Authorization header
        // and ask for JSON.
        RestClient withCredentials = ServiceGenerator.createService(RestClient.class, "driver", "pw");
        answer((Callback<GetDriverProfileResponse> c) -> withCredentials.getDriverProfile(driver("101"), c));
        assertEquals(List.of("Basic ZHJpdmVyOnB3"), backend.lastHeaders.get("Authorization"));
        assertEquals(List.of("application/json"), backend.lastHeaders.get("Accept"));

        // A null password means no Authorization header at all, rather than a header built from
        // one credential.
        RestClient halfCredentials = ServiceGenerator.createService(RestClient.class, "driver", null);
        answer((Callback<GetDriverProfileResponse> c) -> halfCredentials.getDriverProfile(driver("101"), c));
        assertNull(backend.lastHeaders.get("Authorization"));

        RestClient plain = ServiceGenerator.createService(RestClient.class);
        GetDriverProfileResponse profile = answer(c -> plain.getDriverProfile(driver("101"), c));
        assertNull(backend.lastHeaders.get("Authorization"));
        // The profile call still succeeds without any credentials.
        assertEquals("Profile of Ravi Kumar", profile.getMessage());
    }

    @Test
    public void countingTypedFileReportsRunningTotals() throws Exception {
        File file = File.createTempFile("upload", ".bin");
        // 8292 bytes is two full 4096-byte chunks plus 100 more, so the listener should see the
        // totals 4096, 8192 and 8292.
        Files.write(file.toPath(), new byte[8292]);
        List<Long> totals = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // totals::add is the progress listener; each call receives the running byte count after a
        // chunk is written.
        new CountingTypedFile("application/octet-stream", file, totals::add).writeTo(out);
        assertEquals(List.of(4096L, 8192L, 8292L), totals);
        assertEquals(8292, out.size());
    }

    @Test
    public void endpointsThatNoScreenCallsAnswer() {
        RestClient client = RetrofitClient.getInstance().getmRestClient();
        Map<String, String> status = driver("101");
        // The backend records the status per driver id, which is read back through
        // backend.jobStatus.
        status.put("status", "on_job");
        ChangeStatus changed = answer(c -> client.setJobStatus(status, c));
        assertEquals("Job status is now on_job", changed.getMessage());
        assertEquals("on_job", backend.jobStatus.get("101"));

        GetReason reasons = answer(c -> client.getBookingCancelReason(driver("101"), c));
        assertEquals("3 reasons", reasons.getMessage());
        DriverOnBreak jobs = answer(c -> client.driverJobHistory(driver("101"), c));
        assertEquals("Ravi Kumar has completed 2 jobs", jobs.getMessage());
        CantLocation cant = answer(c -> client.driverCantFindLocation(driver("101"), c));
        assertEquals("success", cant.getStatus());
        DriverOnBreak report = answer(c -> client.submitRideReport(driver("101"), c));
        assertEquals("Ride report submitted", report.getMessage());
        assertEquals(2, backend.reports.size());
        BroadcastMsg broadcasts = answer(c -> client.getBroadcastMessageHistory(driver("101"), c));
        assertEquals("2 broadcast messages", broadcasts.getMessage());
        DispatchMsg sent = answer(c -> client.getDriverMessageHistory(driver("101"), c));
        assertEquals("0 messages", sent.getMessage());

        // An unknown driver id gets a fail status inside a success callback, not a RetrofitError,
        // and nothing is stored for it.
        ChangeStatus unknown = answer(c -> client.setJobStatus(driver("999"), c));
        assertEquals("fail", unknown.getStatus());
        assertFalse(backend.jobStatus.containsKey("999"));
    }
}

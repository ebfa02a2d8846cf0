package com.quadaren.mobiledriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.DriverBackend;

/**
 * The app's start on this machine: Robolectric is its host, and only creates its Android sandbox
 * through its JUnit runner, so main() runs the nested class with JUnitCore. It starts the backend
 * stand-in, launches the manifest's launcher activity against it and prints what the screen shows.
 * Run: mvn -B -q test-compile exec:exec@run-app
 */
public class AppLauncher {
    public static void main(String[] args) {
        // Request.aClass runs only the nested class, under its Robolectric runner.
        Result result = new JUnitCore().run(Request.aClass(Launch.class));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only when the launch succeeded, so a script can tell a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launchLauncherActivity() throws Exception {
            // try-with-resources stops the backend even when the launch throws.
            try (DriverBackend backend = AppTest.startHost()) {
                Context context = RuntimeEnvironment.getApplication();
                // The activity to start is read from the manifest's launcher entry, not named
                // here.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // setup() takes the activity through create, start and resume, so the screen is
                // laid out before it is printed.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                        .setup().get();
                System.out.println("Started " + activity.getClass().getName() + " against " + backend.baseUrl());
                dump(activity.getWindow().getDecorView(), "  ");
            }
        }

        private static void dump(View v, String indent) {
            // A hidden or gone view is skipped together with all its children.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            // Views without an id print no "@name".
            String id = v.getId() == View.NO_ID ? "" : " @" + v.getResources().getResourceEntryName(v.getId());
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}

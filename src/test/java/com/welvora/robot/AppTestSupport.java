package com.welvora.robot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: waiting on the motion threads and reading the labels. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper (where the motion threads post) until the condition holds. */
    static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** Runs the main looper for a while, for threads that should change nothing. */
    static void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** The number a label such as "End X : 585.000000" shows. */
    static double label(Activity activity, int id) {
        String text = ((TextView) activity.findViewById(id)).getText().toString();
        return Double.parseDouble(text.substring(text.indexOf(':') + 1).trim());
    }

    /** Records End X/Y/Z each time the handler refreshes the labels (End Z is set after X and Y). */
    static List<double[]> trackEnd(final Activity activity) {
        final List<double[]> trace = new CopyOnWriteArrayList<>();
        ((TextView) activity.findViewById(R.id.end_z)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                trace.add(new double[]{label(activity, R.id.end_x), label(activity, R.id.end_y),
                        label(activity, R.id.end_z)});
            }
        });
        return trace;
    }

    static boolean near(double[] actual, double x, double y, double z) {
        return Math.abs(actual[0] - x) < 1e-3 && Math.abs(actual[1] - y) < 1e-3 && Math.abs(actual[2] - z) < 1e-3;
    }
}

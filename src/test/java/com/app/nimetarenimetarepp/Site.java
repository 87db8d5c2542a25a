package com.app.nimetarenimetarepp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubsite.SiteServer;

/** Starts the site stand-in once per JVM and points the app's site setting at it. */
public final class Site {
    private Site() {
    }

    public static String start() {
        if (System.getProperty("site") == null) {
            try {
                int port = SiteServer.start(0).getAddress().getPort();
                // No closing slash: the JDK's server refuses the bare "//" that Home asks for.
                System.setProperty("site", "http://127.0.0.1:" + port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("site");
    }

    /** Runs the main looper until the condition holds, as the pages load in the background. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The laid-out row at that position, once the list has shown it. */
    public static View row(RecyclerView list, int position) {
        await(() -> !list.hasPendingAdapterUpdates() && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The next activity that the app asked to start. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

package com.evdevia.arabsat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsadex.arabsat.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.KalturaServer;

/** Starts the Kaltura stand-in where the app's serviceUrl points, and the app as its manifest does. */
final class StandInApp {

    private StandInApp() {
    }

    static KalturaServer startStandIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = URI.create(context.getString(R.string.serviceUrl)).getPort();
        return new KalturaServer(System.getProperty("standin.catalog"), port);
    }

    static void stop(KalturaServer standIn) {
        // The image loader is a process-wide singleton bound to the first test's application.
        ImageLoader.getInstance().destroy();
        standIn.stop();
    }

    /** Builds the manifest's launcher activity: onCreate, onStart, onResume. */
    @SuppressWarnings("unchecked")
    static ActivityController<main> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends main> type = (Class<? extends main>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<main>) Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper, a few milliseconds at a time, until the condition holds (20 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(20);
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}

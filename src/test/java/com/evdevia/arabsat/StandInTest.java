package com.evdevia.arabsat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsadex.arabsat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.KalturaServer;

/** Starts the Kaltura stand-in where the app's serviceUrl points; launches the app as its manifest does. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected KalturaServer standIn;
    protected Context context;
    protected ActivityController<main> controller;

    @Before
    public void startStandIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        int port = URI.create(context.getString(R.string.serviceUrl)).getPort();
        standIn = new KalturaServer(System.getProperty("standin.catalog"), port);
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        // The image loader is a process-wide singleton, bound to the application that first used it.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Builds the manifest's launcher activity: onCreate, onStart, onResume. */
    @SuppressWarnings("unchecked")
    protected ActivityController<main> launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends main> type = (Class<? extends main>) Class.forName(intent.getComponent().getClassName());
        controller = (ActivityController<main>) Robolectric.buildActivity(type, intent).setup();
        return controller;
    }

    /** Launches the app and waits until the channel list and the welcome entry have loaded. */
    protected main launchAndLoad() throws Exception {
        main activity = launch().get();
        waitForLoad(activity);
        return activity;
    }

    /** Also lets a test that launched without it end with no load still under way. */
    protected static void waitForLoad(main activity) throws InterruptedException {
        waitFor(() -> activity.listview.getChildCount() > 0 && activity.itemsLoaded == 2
                && !activity.dialog.isShowing());
    }

    /** Runs the main looper, a few milliseconds at a time, until the condition holds (20 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(5);
            Thread.sleep(20);
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }

    /** Robolectric draws no frames, so each step here also steps the drawer's slide, as a frame's draw would. */
    protected static void waitForDrawer(DrawerLayout drawer, boolean open) throws InterruptedException {
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    /** Turns the screen to the given qualifiers, as the device would. */
    protected void rotate(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        idle(0);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

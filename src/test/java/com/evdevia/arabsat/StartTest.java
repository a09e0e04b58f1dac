package com.evdevia.arabsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.talsadex.arabsat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.KalturaServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private KalturaServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInApp.startStandIn();
    }

    @After
    public void tearDown() {
        StandInApp.stop(standIn);
    }

    @Test
    public void appStartsFromItsManifest() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SampleApplication);
        main activity = StandInApp.launch().get();
        assertTrue(activity instanceof main_);
        assertNotNull(activity.listview);
        assertNotNull(activity.left_drawer_listview);
        assertNotNull(activity.getActionBar().getCustomView().findViewById(R.id.action_bar_title));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        StandInApp.waitFor(() -> activity.listAdapter.getCount() > 0);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("main_")) {
            throw new AssertionError(item.msg, item.throwable);
        }
    }
}

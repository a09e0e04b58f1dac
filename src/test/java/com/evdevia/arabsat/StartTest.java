/*
 * Checks that the app starts as its manifest declares: SampleApplication as the application and
 * main_ as the launcher activity, with both lists and the action bar title present, portrait
 * locked and the loading dialog titled. After the load it fails on the first message logged under
 * the main_ tag, passing on that message and its throwable.
 */
package com.evdevia.arabsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import com.talsadex.arabsat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends StandInTest {

    @Test
    public void appStartsFromItsManifest() throws Exception {
        assertTrue(context instanceof SampleApplication);
        main activity = launch().get();
        assertTrue(activity instanceof main_);
        assertNotNull(activity.listview);
        assertNotNull(activity.left_drawer_listview);
        assertNotNull(activity.getActionBar().getCustomView().findViewById(R.id.action_bar_title));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("Please Wait...", shadowOf(activity.dialog).getTitle().toString());
        waitForLoad(activity);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("main_")) {
            throw new AssertionError(item.msg, item.throwable);
        }
    }
}

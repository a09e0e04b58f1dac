/*
 * Checks the channel list that the launched activity builds from the catalog served by standIn:
 * which rows appear, their order and look, the thumbnails they request, the welcome entry shown at
 * start, and an empty list when session.start is refused. Each test launches through StandInTest,
 * which starts a fresh server on the serviceUrl port. A test that edits standIn.catalog before
 * launching changes only that test's responses.
 */
package com.evdevia.arabsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.talsadex.arabsat.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ChannelListTest extends StandInTest {

    @Test
    public void listsTheTitleEntriesOfTheRootCategoryInTheLanguage() throws Exception {
        main activity = launchAndLoad();
        // Each row is id, name and description, in the order the list must show them; the id goes
        // into the thumbnail path checked below.
        String[][] expected = {
                {"0_news", "News 24", "News around the clock"},
                {"0_sport", "Sport Live", "Matches as they happen"},
                {"0_music", "Music Hits", "Songs all day"}};
        assertEquals(expected.length, activity.listAdapter.getCount());
        // The drawer list holds the very same adapter, so both lists show the same rows.
        assertTrue(activity.left_drawer_listview.getAdapter() == activity.listAdapter);
        for (int i = 0; i < expected.length; i++) {
            View row = activity.listview.getChildAt(i);
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.nameView)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.descriptionView)).getText().toString());
            // Rows alternate by position: even rows (0 and 2 here) are F4F4F4 and the odd row is
            // E6E6E6, both fully opaque.
            assertEquals(i % 2 == 0 ? 0xFFF4F4F4 : 0xFFE6E6E6, ((ColorDrawable) row.getBackground()).getColor());
            // The partner in the path, 1001, must equal the catalog's partnerId, or the server
            // answers 404; the size asked for here is 400x400.
            String thumbnail = "/p/1001/thumbnail/entry_id/" + expected[i][0] + "/width/400/height/400";
            // Images load asynchronously, so the request is awaited rather than checked at once.
            waitFor(() -> standIn.requests.contains(thumbnail));
        }
    }

    @Test
    public void showsTheWelcomeCategorysFirstEntry() throws Exception {
        main activity = launchAndLoad();
        waitFor(() -> activity.welcomeImage.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.welcomeImage.getVisibility());
        assertEquals(View.INVISIBLE, activity.customPlayerView.getVisibility());
        assertTrue(standIn.requests.contains("/data/0_welcome_image"));
        assertEquals("Welcome", activity.actionBarTitle.getText().toString());
    }

    @Test
    public void playsTheWelcomeVideoEntryWhenTheWelcomeCategoryIsEmpty() throws Exception {
        JSONArray entries = standIn.catalog.getJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            // Cutting "20" out of every categoryIds empties category 20, the welcome category
            // going by the test's name; the replace would also shorten longer ids such as 120 to
            // 1.
            entries.getJSONObject(i).put("categoryIds", entries.getJSONObject(i).optString("categoryIds").replace("20", ""));
        }
        main activity = launchAndLoad();
        // With the category empty, the app fetches the video entry by media.get and plays its
        // dataUrl, which fields() builds from the request's Host header.
        assertTrue(standIn.requests.contains("/api_v3/service/media/action/get"));
        assertEquals("http://localhost:18765/data/0_welcome_video", shadowOf(activity.customPlayerView).getVideoURIString());
        assertEquals(View.INVISIBLE, activity.welcomeImage.getVisibility());
    }

    @Test
    public void aWrongSecretIsRefusedAndTheListStaysEmpty() throws Exception {
        // The app still sends its own secret, so session.start now answers START_SESSION_ERROR.
        standIn.catalog.put("adminSecret", "another-secret");
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // System.err is swapped for a buffer so the app's error print can be read, and the finally
        // block restores it even when an assertion fails.
        System.setErr(new PrintStream(errors, true));
        try {
            main activity = launch().get();
            // itemsLoaded stops at 1 here, not the 2 that waitForLoad waits for, so launchAndLoad
            // can't be used.
            waitFor(() -> activity.itemsLoaded == 1 && activity.listview.getAdapter() != null
                    && !activity.dialog.isShowing());
            assertEquals(0, activity.listAdapter.getCount());
        } finally {
            System.setErr(stderr);
        }
        assertTrue(errors.toString(), errors.toString().contains("Error starting session in Kaltura"));
        // The failure reaches System.err only; nothing may be logged under the main_ tag.
        assertFalse(ShadowLog.getLogsForTag("main_").iterator().hasNext());
    }
}

/*
 * Checks screen behaviour outside playback: pull-to-refresh on both lists fetching the catalog
 * again, the action bar's menu button opening and locking the drawer, and the timer that hides the
 * system UI. Refresh is driven by real touch events sent through SwipeRefreshLayout. Entries added
 * to standIn.catalog after launch appear only on the next fetch.
 */
package com.evdevia.arabsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.talsadex.arabsat.R;

import org.json.JSONObject;
import org.junit.Test;

public class ScreenTest extends StandInTest {

    @Test
    public void pullingEitherListFetchesItAgain() throws Exception {
        main activity = launchAndLoad();
        // The new entry is appended to the catalog, so the next fetch returns it last, at index 3.
        addTitle("0_docs", "Documentaries");
        pull(activity.listviewRefreshLayout);
        waitFor(() -> activity.listAdapter.getCount() == 4 && !activity.listviewRefreshLayout.isRefreshing());
        assertEquals("Documentaries", activity.listAdapter.getItem(3).name);

        addTitle("0_kids", "Kids");
        // Pulling the drawer's list fetches again too; the main list must then reach five rows,
        // and both spinners must stop.
        pull(activity.left_drawer_listviewRefreshLayout);
        waitFor(() -> activity.listAdapter.getCount() == 5
                && !activity.left_drawer_listviewRefreshLayout.isRefreshing()
                && !activity.listviewRefreshLayout.isRefreshing());
    }

    @Test
    public void theMenuButtonOpensAndClosesTheDrawer() throws Exception {
        main activity = launchAndLoad();
        DrawerLayout drawer = activity.drawer_layout;
        View menu = activity.getActionBar().getCustomView().findViewById(R.id.action_bar_menu_button);
        // While closed, the drawer can't be swiped open; the menu button unlocks it on opening and
        // locks it again on closing.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        menu.performClick();
        waitForDrawer(drawer, true);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        menu.performClick();
        waitForDrawer(drawer, false);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void theSystemUiIsHiddenTwoSecondsAfterStartAndAfterItShows() throws Exception {
        main activity = launch().get();
        View decor = activity.getWindow().getDecorView();
        // At 1800 ms the fullscreen flag is still clear and by 2300 ms it is set, so the hide runs
        // about two seconds after start.
        idle(1800);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        idle(500);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The flag is set on main_content_view, the anchor view, and also shows on the decor view.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.main_content_view.getSystemUiVisibility());

        // Clearing the flags and dispatching the change acts as the system showing its UI again,
        // which restarts the two-second timer: the UI is still shown 1900 ms later and hidden 2100
        // ms later.
        decor.setSystemUiVisibility(0);
        activity.main_content_view.setSystemUiVisibility(0);
        activity.main_content_view.dispatchSystemUiVisibilityChanged(0);
        idle(1900);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        idle(200);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Waiting for the load lets the test end with no fetch still running.
        waitForLoad(activity);
    }

    private void addTitle(String id, String name) throws Exception {
        // A live entry in category 10 with the same Type and Language metadata as the other title
        // rows, so the list picks it up.
        standIn.catalog.getJSONArray("entries").put(new JSONObject().put("id", id).put("live", true)
                .put("name", name).put("categoryIds", "10")
                .put("metadata", new JSONObject().put("Type", "Title Entry").put("Language", "en")));
    }

    /** A finger dragged down the layout, far enough to start a refresh. */
    private static void pull(SwipeRefreshLayout layout) {
        long time = SystemClock.uptimeMillis();
        // Each move goes further down, 10 ms apart, to a total drag well past the distance that
        // starts a refresh.
        int[] ys = {10, 60, 400, 1200};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 100, ys[i], 0));
        }
        // The finger lifts where the last move ended, 50 ms after touching down.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 1200, 0));
        assertTrue(layout.isRefreshing());
    }
}

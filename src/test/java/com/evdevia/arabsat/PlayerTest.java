/*
 * Checks playback in the main activity: picking a channel from the list or the drawer, the loading
 * dialog around a stream's prepare or error, and pause and resume through the activity controller.
 * It also checks how rotation sizes the player on phones and tablets. Robolectric's VideoView
 * plays nothing, so the tests fire its prepared and error listeners by hand through the shadow.
 * idle(0) then runs whatever those listeners post to the main looper before the checks.
 */
package com.evdevia.arabsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class PlayerTest extends StandInTest {
    /**
     * The URL of the first row, 0_news, which resume must play again.
     */
    private static final String NEWS = "http://localhost:18765/live/0_news/index.m3u8";

    @Test
    public void pickingAChannelInEitherListPlaysIt() throws Exception {
        main activity = launchAndLoad();
        pick(activity.listview, 1);
        assertEquals(View.INVISIBLE, activity.welcomeImage.getVisibility());
        assertEquals(View.VISIBLE, activity.customPlayerView.getVisibility());
        assertEquals("http://localhost:18765/live/0_sport/index.m3u8",
                shadowOf(activity.customPlayerView).getVideoURIString());
        assertEquals("Sport Live", activity.actionBarTitle.getText().toString());
        // Picking a stream releases the portrait lock the app starts in.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // The dialog stays up until the player reports prepared or an error.
        assertTrue(activity.dialog.isShowing());

        // The listener is handed null for the MediaPlayer.
        shadowOf(activity.customPlayerView).getOnPreparedListener().onPrepared(null);
        idle(0);
        // Once the stream is prepared, playerController becomes the VideoView's controller; the
        // check reads the view's private mMediaController field.
        assertSame(activity.playerController, ReflectionHelpers.getField(activity.customPlayerView, "mMediaController"));
        assertFalse(activity.dialog.isShowing());

        activity.drawer_layout.openDrawer(GravityCompat.START);
        waitForDrawer(activity.drawer_layout, true);
        // Picking in the drawer also closes it.
        pick(activity.left_drawer_listview, 2);
        assertEquals("Music Hits", activity.actionBarTitle.getText().toString());
        waitForDrawer(activity.drawer_layout, false);
    }

    @Test
    public void aStreamThatFailsToOpenClosesTheDialog() throws Exception {
        main activity = launchAndLoad();
        pick(activity.listview, 0);
        assertTrue(activity.dialog.isShowing());
        shadowOf(activity.customPlayerView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle(0);
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void pauseStopsPlaybackAndResumePlaysTheLastStreamUnlessPausedByTheUser() throws Exception {
        main activity = launchAndLoad();
        pick(activity.listview, 0);
        // controller.pause() runs the activity's onPause, which stops the player; resume starts
        // the same URL again.
        controller.pause();
        assertEquals(ShadowVideoView.STOP, shadowOf(activity.customPlayerView).getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, shadowOf(activity.customPlayerView).getCurrentVideoState());
        assertEquals(NEWS, shadowOf(activity.customPlayerView).getVideoURIString());

        // A pause made on the view itself counts as the user's, so updatePlayerDimensions must
        // leave the player paused.
        activity.customPlayerView.pause();
        activity.updatePlayerDimensions();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.customPlayerView).getCurrentVideoState());
    }

    @Test
    public void rotationResizesThePlayerAndAPhoneKeepsTheActionBarHidden() throws Exception {
        main activity = launchAndLoad();
        // The + prefix changes only the orientation and keeps the device's other qualifiers.
        rotate("+land");
        Point size = screen(activity);
        assertTrue(size.x > size.y);
        // In landscape the player fills the screen and is centred.
        assertPlayer(activity, size.x, size.y, RelativeLayout.CENTER_IN_PARENT);
        assertFalse(activity.getActionBar().isShowing());

        rotate("+port");
        size = screen(activity);
        // In portrait the player keeps the full width at 4:3 and is pinned to the top; for
        // example, 320 wide gives 320 * 3 / 4 = 240 high.
        assertPlayer(activity, size.x, size.x * 3 / 4, RelativeLayout.ALIGN_PARENT_TOP);
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    @Config(qualifiers = "sw600dp-port")
    public void aTabletShowsTheActionBarInLandscapeOnly() throws Exception {
        main activity = launchAndLoad();
        assertFalse(activity.getActionBar().isShowing());
        rotate("+land");
        assertTrue(activity.getActionBar().isShowing());

        activity.drawer_layout.openDrawer(GravityCompat.START);
        waitForDrawer(activity.drawer_layout, true);
        // Turning back to portrait hides the action bar and closes the open drawer.
        rotate("+port");
        assertFalse(activity.getActionBar().isShowing());
        waitForDrawer(activity.drawer_layout, false);
    }

    private static void pick(ListView list, int position) {
        // The arguments are the row's view, its position and its id; the id passed is the
        // position.
        list.performItemClick(list.getChildAt(position), position, position);
        idle(0);
    }

    private static Point screen(main activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    private static void assertPlayer(main activity, int width, int height, int rule) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.customPlayerView.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[rule]);
        // Resizing must keep the player a child of main_content_view.
        assertSame(activity.main_content_view, activity.customPlayerView.getParent());
    }
}

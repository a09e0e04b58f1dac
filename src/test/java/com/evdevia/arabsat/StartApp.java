package com.evdevia.arabsat;

import android.widget.TextView;

import com.talsadex.arabsat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.KalturaServer;

/**
 * The app's start here: the Kaltura stand-in with stubs/catalog.json, then SampleApplication and
 * the launcher activity from the manifest, under Robolectric. It prints the rows the main list
 * shows. Run by the README's start command, left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        KalturaServer standIn = StandInApp.startStandIn();
        try {
            main activity = StandInApp.launch().get();
            StandInApp.waitFor(() -> activity.listview.getChildCount() > 0);
            System.out.println("Title: " + activity.actionBarTitle.getText());
            for (int i = 0; i < activity.listview.getChildCount(); i++) {
                TextView name = activity.listview.getChildAt(i).findViewById(R.id.nameView);
                TextView description = activity.listview.getChildAt(i).findViewById(R.id.descriptionView);
                System.out.println("Channel: " + name.getText() + " - " + description.getText());
            }
        } finally {
            StandInApp.stop(standIn);
        }
    }
}

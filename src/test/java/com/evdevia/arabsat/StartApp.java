package com.evdevia.arabsat;

import android.widget.TextView;

import com.talsadex.arabsat.R;

import org.junit.Test;

/**
 * The app's start here: the Kaltura stand-in with stubs/catalog.json, then SampleApplication and
 * the launcher activity from the manifest, under Robolectric. It prints the rows the main list
 * shows. Run by the README's start command, left out of the test run.
 */
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        main activity = launchAndLoad();
        System.out.println("Title: " + activity.actionBarTitle.getText());
        for (int i = 0; i < activity.listview.getChildCount(); i++) {
            TextView name = activity.listview.getChildAt(i).findViewById(R.id.nameView);
            TextView description = activity.listview.getChildAt(i).findViewById(R.id.descriptionView);
            System.out.println("Channel: " + name.getText() + " - " + description.getText());
        }
    }
}

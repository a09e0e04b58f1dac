/*
 * Checks one LinkedEntriesAdapter row on its own, without launching the activity: the adapter
 * comes from LinkedEntriesAdapter_.getInstance_, is given one entry and is asked for its view.
 */
package com.evdevia.arabsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kaltura.client.types.KalturaMediaEntry;
import com.talsadex.arabsat.R;

import org.junit.Test;

import java.util.ArrayList;

public class LinkedEntriesTest extends StandInTest {

    @Test
    public void rowsShowTheNameAndThe600x400Thumbnail() throws Exception {
        KalturaMediaEntry entry = new KalturaMediaEntry();
        entry.id = "0_welcome_video";
        entry.name = "Welcome video";
        ArrayList<KalturaMediaEntry> entries = new ArrayList<KalturaMediaEntry>();
        entries.add(entry);
        LinkedEntriesAdapter adapter = LinkedEntriesAdapter_.getInstance_(context);
        adapter.setAdapterData(entries);

        View row = adapter.getView(0, null, new ListView(context));
        assertEquals("Welcome video", ((TextView) row.findViewById(R.id.nameView)).getText().toString());
        ImageView image = row.findViewById(R.id.imageView);
        // These rows request a 600x400 thumbnail, unlike the 400x400 one in the channel list; the
        // image loads asynchronously, so the request is awaited.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(standIn.requests.contains("/p/1001/thumbnail/entry_id/0_welcome_video/width/600/height/400"));
    }
}

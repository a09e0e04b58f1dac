/*
 * Shows one media entry as a row with its name and a 600x400 thumbnail, loaded through the
 * webimageloader instance obtained from the context and faded in. The name and image views must be
 * assigned before bind runs; LinkedEntryView_ does this after inflating R.layout.linked_entry.
 */
package com.evdevia.arabsat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.arabsat.R;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.kaltura.client.types.KalturaMediaEntry;
import com.webimageloader.ImageLoader;
import com.webimageloader.ext.ImageHelper;
import com.webimageloader.ext.ImageLoaderApplication;

@EViewGroup(R.layout.linked_entry)
public class LinkedEntryView extends LinearLayout {
    @ViewById
    TextView nameView;
    @ViewById
    ImageView imageView;

    ImageLoader imageLoader;

    public LinkedEntryView(Context context) {
        super(context);
    }

    public void bind(KalturaMediaEntry entry) {
        nameView.setText(entry.name);
        // The loader is fetched again on every bind instead of being kept from construction.
        imageLoader = ImageLoaderApplication.getLoader(getContext());

        int partnerId = getResources().getInteger(R.integer.partnerId);
        String endpoint = getResources().getString(R.string.serviceUrl);
        // Same URL scheme as EntryItemView, but with width 600 and height 400.
        String url = endpoint + "/p/" + partnerId + "/thumbnail/entry_id/" + entry.id + "/width/600/height/400";
        new ImageHelper(getContext(), imageLoader).setFadeIn(true).load(imageView, url);
    }
}

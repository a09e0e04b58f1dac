/*
 * Fills one list row from a media entry: name and description go into the two text views, and a
 * 400x400 thumbnail URL is built from the service URL, partner id and entry id, then shown through
 * the Universal Image Loader singleton. The three view fields must be set before bind runs;
 * EntryItemView_ assigns them after inflating R.layout.entry_item.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

@EViewGroup(R.layout.entry_item)
public class EntryItemView extends LinearLayout {
    @ViewById
    TextView descriptionView;
    @ViewById
    TextView nameView;
    @ViewById
    ImageView imageView;

    ImageLoader imageLoader;

    public EntryItemView(Context context) {
        super(context);
    }

    public void bind(KalturaMediaEntry entry) {
        nameView.setText(entry.name);
        descriptionView.setText(entry.description);

        int partnerId = getResources().getInteger(R.integer.partnerId);
        String endpoint = getResources().getString(R.string.serviceUrl);
        // Example: with endpoint E, partner id 5 and entry id x, the URL is
        // E/p/5/thumbnail/entry_id/x/width/400/height/400.
        String url = endpoint + "/p/" + partnerId + "/thumbnail/entry_id/" + entry.id + "/width/400/height/400";

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

        // Create global configuration and initialize ImageLoader with this config
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
            .defaultDisplayImageOptions(defaultOptions)
            .build();
        // Only the first bind initializes the shared loader; later binds skip init and discard the
        // config built above.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(config);
        }
        // The same options are passed here, so the thumbnail is cached in memory and on disk.
        ImageLoader.getInstance().displayImage(url, imageView,defaultOptions);
    }
}

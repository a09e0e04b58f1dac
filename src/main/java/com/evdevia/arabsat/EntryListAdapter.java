/*
 * Shows live-stream entries as EntryItemView rows with alternating background shades. The data
 * comes only from setAdapterData, and getCount, getItem and getItemId read that list. getView
 * reuses a recycled row or builds a new one, then rebinds it.
 */
package com.evdevia.arabsat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.kaltura.client.types.KalturaLiveStreamEntry;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

@EBean
public class EntryListAdapter extends ArrayAdapter<KalturaLiveStreamEntry> {
    @RootContext
    Context context;
    ArrayList<KalturaLiveStreamEntry> list;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryItemView view;
        // A non-null convertView is cast to EntryItemView, so only rows this adapter produced may
        // be passed back.
        if (convertView == null) {
            view = EntryItemView_.build(context);
        } else {
            view = (EntryItemView)convertView;
        }
        view.bind(getItem(position));
        // Alternate row background colors
        if (position % 2 == 0) {
        	view.setBackgroundColor(Color.parseColor("#F4F4F4")); // very light gray
        } else {
        	view.setBackgroundColor(Color.parseColor("#E6E6E6")); // light gray
        }
        return view;
    }

    public void setAdapterData(ArrayList<KalturaLiveStreamEntry> entries) {
        this.list = entries;
    }
    
    @Override
    public int getCount() {
        // Before setAdapterData is called, or after it is given null, the count is 0.
        return list != null ? list.size() : 0;
    }

    @Override
    public KalturaLiveStreamEntry getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever rows shift.
        return i;
    }
}

/*
 * Shows media entries as LinkedEntryView rows, following the same pattern as EntryListAdapter but
 * with no row shading. The list comes from setAdapterData and a null list counts as zero items.
 * getView reuses a recycled row when given one, else builds one, then binds the entry at that
 * position.
 */
package com.evdevia.arabsat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.kaltura.client.types.KalturaMediaEntry;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

@EBean
public class LinkedEntriesAdapter extends ArrayAdapter<KalturaMediaEntry> {
    @RootContext
    Context context;
    ArrayList<KalturaMediaEntry> list;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinkedEntryView view;
        // A present convertView is cast to LinkedEntryView, so only rows from this adapter may be
        // recycled here.
        if (convertView == null) {
            view = LinkedEntryView_.build(context);
        } else {
            view = (LinkedEntryView)convertView;
        }
        view.bind(getItem(position));
        return view;
    }

    public void setAdapterData(ArrayList<KalturaMediaEntry> entries) {
        this.list = entries;
    }
    
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public KalturaMediaEntry getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids.
        return i;
    }
}

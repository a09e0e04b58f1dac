/*
 * Supplies the context field of EntryListAdapter: the private constructor, reached through
 * getInstance_, and rebind both store the given context and copy it into the inherited field
 * through init_. findViewById looks views up in that context as an Activity.
 */
package com.evdevia.arabsat;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class EntryListAdapter_
        extends EntryListAdapter
{
    private Context context_;

    private EntryListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
    }

    public View findViewById(int id) {
        // Requires an Activity context; any other context makes this cast throw
        // ClassCastException.
        Activity activity = ((Activity) context_);
        return activity.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        context = context_;
    }

    public static EntryListAdapter_ getInstance_(Context context) {
        return new EntryListAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

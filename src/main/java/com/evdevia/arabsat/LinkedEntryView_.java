package com.evdevia.arabsat;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsadex.arabsat.R;

public final class LinkedEntryView_
        extends LinkedEntryView
{

    private boolean mAlreadyInflated_ = false;

    public LinkedEntryView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private Context context_;

    /**
     * This static method will always returns a <code>LinkedEntryView_</code>
     * instance, meaning you don't have to care about whether or not your
     * View has already been inflated
     * 
     * @param context
     *     The Android Context used to access application specific resources
     */
    public static LinkedEntryView build(Context context) {
        LinkedEntryView_ instance = new LinkedEntryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void afterSetContentView_() {
        nameView = ((TextView) findViewById(R.id.nameView));
        imageView = ((ImageView) findViewById(R.id.imageView));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.linked_entry, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

}

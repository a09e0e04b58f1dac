package com.evdevia.arabsat;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsadex.arabsat.R;

public final class EntryItemView_
        extends EntryItemView
{

    private boolean mAlreadyInflated_ = false;

    public EntryItemView_(Context context) {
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
     * This static method will always returns a <code>EntryItemView_</code>
     * instance, meaning you don't have to care about whether or not your
     * View has already been inflated
     * 
     * @param context
     *     The Android Context used to access application specific resources
     */
    public static EntryItemView build(Context context) {
        EntryItemView_ instance = new EntryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void afterSetContentView_() {
        imageView = ((ImageView) findViewById(R.id.imageView));
        descriptionView = ((TextView) findViewById(R.id.descriptionView));
        nameView = ((TextView) findViewById(R.id.nameView));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.entry_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

}

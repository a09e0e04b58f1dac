package com.evdevia.arabsat.utils;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system UI (status bar) through an anchor view and reports when the system shows it
 * again. The flags are extra system UI visibility flags applied on hide.
 */
public class SystemUiHider {

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private final View anchorView;
    private final int flags;
    private OnVisibilityChangeListener onVisibilityChangeListener;

    private SystemUiHider(View anchorView, int flags) {
        this.anchorView = anchorView;
        this.flags = flags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(anchorView, flags);
    }

    public void setup() {
        anchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (onVisibilityChangeListener != null) {
                    onVisibilityChangeListener.onVisibilityChange(
                            (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
                }
            }
        });
    }

    public void hide() {
        anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | flags);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        onVisibilityChangeListener = listener;
    }
}

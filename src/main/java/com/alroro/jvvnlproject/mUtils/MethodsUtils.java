package com.alroro.jvvnlproject.mUtils;

import android.os.Handler;
import android.view.View;

/**
 * Guards a button against double taps.
 */
public class MethodsUtils {

    /** Disables the view and enables it again after two seconds. */
    public static void enableMultiClick(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 2000);
    }
}

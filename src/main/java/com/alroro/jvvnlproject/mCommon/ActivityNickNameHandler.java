package com.alroro.jvvnlproject.mCommon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alroro.jvvnlproject.mActivity.HomeActivity;
import com.alroro.jvvnlproject.mActivity.ServiceRequestActivity;

/**
 * Turns the screen name a list screen was opened with (its "ActivityNickNameHandler" extra) back
 * into an Intent of that screen, so that Back returns there.
 */
public class ActivityNickNameHandler {

    private static final String ACTIVITY_PACKAGE = "com.alroro.jvvnlproject.mActivity.";

    /**
     * An Intent of the screen named name (the simple class name of an activity in mActivity, e.g.
     * "ServiceRequestActivity"). The screen is brought back to the top of the stack when it is
     * still open. An unknown name leads to HomeActivity.
     */
    public static Intent redirect_Returning_Actvity(Context context, String name) {
        Class<?> target;
        if ("ServiceRequestActivity".equals(name)) {
            target = ServiceRequestActivity.class;
        } else {
            try {
                target = Class.forName(ACTIVITY_PACKAGE + name);
                if (!Activity.class.isAssignableFrom(target)) {
                    target = HomeActivity.class;
                }
            } catch (ClassNotFoundException | NullPointerException e) {
                target = HomeActivity.class;
            }
        }
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}

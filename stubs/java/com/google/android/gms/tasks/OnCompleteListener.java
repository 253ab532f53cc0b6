// Stand-in for the Play services task API's OnCompleteListener (not served by any registry).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}

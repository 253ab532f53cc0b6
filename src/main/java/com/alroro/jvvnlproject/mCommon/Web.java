/*
 * Activity that shows a payment page in a full-screen WebView with JavaScript on. The page is
 * built from the stored consumer id plus the "transaction" and "kno" intent extras. A title-less
 * progress dialog covers the first load and is dismissed when a page finishes or an error arrives;
 * an error also raises an info alert. Link clicks are intercepted and loaded only while the
 * resumed flag set by onResume and cleared by onPause is true. Back steps through WebView history,
 * otherwise it asks through managed dialog 10 whether to close the activity.
 */
package com.alroro.jvvnlproject.mCommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

public class Web extends Activity {
    private static final String TAG = "Main";
    AlertDialog alertDialog;
    private WebView webView;
    private static final List<String> PERMISSIONS = Arrays.asList("offline_access",
            "publish_stream",
            "email",
            "user_photos",
            "publish_checkins",
            "photo_upload",
            "read_stream"
    );
    private Dialog progress;
    /**
     * Gates link navigation: true between onResume and onPause only.
     */
    Boolean resumed = false;
    Context con;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = this;
        progress = new Dialog(con);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.progress);
        progress.setCancelable(false);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        try {
            progress.show();

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView loading the link itself, so a click while
                    // paused is dropped. The initial loadUrl in onCreate doesn't pass through
                    // here, so it runs before onResume sets the flag.
                    if (resumed) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                public void onPageFinished(WebView view, String url) {
                    // onPageFinished fires for every page; the isShowing check makes later pages a
                    // no-op once the first has closed the dialog.
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The load has ended, so its progress gives way to the error alert
                    progress.dismiss();
                    alertitemat();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cd = null;
        try {
            // getStringExtra returns null for a missing extra, and string concatenation turns that
            // into the text "null" in the query. If this line throws, cd stays null and the
            // address ends in "null".
            cd = "consumerid=" + PreferenceUtil.getInstance(this).getconsumer_id() + "&transactionid=" + getIntent().getStringExtra("transaction") + "&kno=" + getIntent().getStringExtra("kno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl("https://app-server.example/mobmakepayment.aspx?" + cd);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Dialogs are dismissed here so they aren't left attached to a window that is going to the
        // background.
        if (progress != null) {
            progress.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onBackPressed() {
        // Both checks are needed: history is only walked while the WebView has focus and has a
        // page to go back to; otherwise the exit prompt is shown.
        if (this.webView.isFocused() && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            openMyDialog(null);
        }
    }

    public void openMyDialog(View v) {
        // Uses Activity's managed dialogs, so onCreateDialog builds dialog 10 once and later calls
        // reuse it.
        showDialog(10);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        if (id == 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Info");
            builder.setIcon(R.mipmap.ic_action_info);
            builder.setMessage("Do You Really Want To Exit? ").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface arg0, final int arg1) {
                    Web.this.finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                // Any AlertDialog button dismisses the dialog by itself, so "No" just closes the
                // prompt.
                public void onClick(final DialogInterface dialog, final int arg1) {
                }
            });
            return builder.create();
        }
        return super.onCreateDialog(id);
    }

    private void alertitemat() {
        alertDialog = new AlertDialog.Builder(con).create();
        alertDialog.setTitle("Info");
        alertDialog.setIcon(R.mipmap.ic_action_info);
        alertDialog.setMessage("User Cancelled The Request Or There Is Any Issue To  Connect With Payment Gateway. Please Try Again !");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // onReceivedError dismisses progress before calling here, so on that path the alert is
        // shown; it is held in alertDialog so onPause can dismiss it.
        if ((progress == null) || (!progress.isShowing())) {
            alertDialog.show();
        }
    }
}

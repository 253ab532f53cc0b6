/*
 * Hosts a full-screen WebView that loads the page returned by pageUrl, which SmartMeterWebActivity
 * overrides to reuse the same screen. A non-cancelable progress dialog is shown before loading and
 * removed when a page finishes or fails; a failure also raises an info dialog. The resumed flag,
 * set in onResume and cleared in onPause, decides whether link navigation is followed inside the
 * WebView or dropped. Back steps through the WebView history and, at its start, asks before
 * closing.
 */
package com.alroro.jvvnlproject.mActivity;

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

/**
 * Registers a complaint on the portal's complaint page for the signed-in consumer.
 */
public class RegisterComplaintWebActivity extends Activity {
    AlertDialog alertDialog;
    private WebView webView;
    private Dialog progress;
    /**
     * True only between onResume and onPause; read by shouldOverrideUrlLoading.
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
                    // Returning true stops the WebView's own handling, so a link is followed only
                    // through this loadUrl and only while the screen is resumed; a link tapped
                    // while paused is dropped.
                    if (resumed) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                public void onPageFinished(WebView view, String url) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // Each load error builds a new dialog into alertDialog, replacing the
                    // reference to any earlier one.
                    alertitemat();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading starts after the client is set, so the first page also reaches onPageFinished
        // and onReceivedError.
        webView.loadUrl(pageUrl());
    }

    /** The portal page this screen shows for the signed-in consumer. */
    protected String pageUrl() {
        // Subclasses replace this to show another portal page; the consumer id is read from
        // PreferenceUtil each time it is called.
        return "https://portal.example/mobregistercomplaint.aspx?consumerid=" + PreferenceUtil.getInstance(this).getconsumer_id();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Both dialogs are closed on pause; progress is not shown again on resume, so a load still
        // running then finishes without it.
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
        // History comes first, so back offers to exit only once the WebView is on its first page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            openMyDialog();
        }
    }

    private void openMyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setIcon(R.mipmap.ic_action_info);
        builder.setMessage("Do You Really Want To Exit? ").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface arg0, final int arg1) {
                RegisterComplaintWebActivity.this.finish();
            }
        }).setNegativeButton("No", null);
        builder.create().show();
    }

    private void alertitemat() {
        alertDialog = new AlertDialog.Builder(con).create();
        alertDialog.setTitle("Info");
        alertDialog.setIcon(R.mipmap.ic_action_info);
        alertDialog.setMessage("Unable To Load The Page. Please Try Again !");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}

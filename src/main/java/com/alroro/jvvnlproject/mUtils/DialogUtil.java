package com.alroro.jvvnlproject.mUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.alroro.jvvnlproject.R;

import java.io.File;

/**
 * The app's message boxes, toasts and progress dialog. The last message box shown is kept in
 * alert, so that a screen going away can close it.
 */
public class DialogUtil {

    public static AlertDialog alert;

    /** A plain message with OK, which only closes the box. */
    public static void showDialogOK(String title, String message, Context context) {
        if (isGone(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", null);
        show(builder);
    }

    /** A short toast, or a long one when isLong is true. */
    public static void showToast(String message, Context context, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows and returns a spinner box (R.layout.progress) that the user cannot close; the caller
     * dismisses it when its request ends.
     */
    public static Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress);
        dialog.setCancelable(false);
        if (!isGone(context)) {
            dialog.show();
        }
        return dialog;
    }

    /** The outcome of a request; OK closes the calling screen. */
    public static void showDialogYes(String title, String message, Activity activity) {
        showAndClose(title, message, activity);
    }

    /** The outcome of an officer's action; OK closes the calling screen. */
    public static void showDialogEvents(String title, String message, Activity activity) {
        showAndClose(title, message, activity);
    }

    /** The answer to a service request; OK closes the calling screen. */
    public static void showDialogRequest(String title, String message, Activity activity) {
        showAndClose(title, message, activity);
    }

    /** The answer to a profile update; OK closes the calling screen. */
    public static void updateProfile(String title, String message, Context context) {
        showAndClose(title, message, context);
    }

    /** A question with Yes and No; Yes closes the calling screen, No only the box. */
    public static void showDialog(String title, String message, Activity activity) {
        askYes(title, message, activity, false);
    }

    /** Asks whether to leave the app; Yes closes every screen of the app. */
    public static void showDialogExit(String title, String message, Activity activity) {
        askYes(title, message, activity, true);
    }

    private static void askYes(String title, String message, final Activity activity, final boolean leaveApp) {
        if (isGone(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (leaveApp) {
                    activity.finishAffinity();
                } else {
                    activity.finish();
                }
            }
        });
        builder.setNegativeButton("No", null);
        show(builder);
    }

    /**
     * Tells where a downloaded file was saved and offers to open it in another app.
     */
    public static void showDialog(final File file, final Context context) {
        if (isGone(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Download Complete");
        if (file == null || !file.exists() || file.length() == 0) {
            builder.setTitle("Download Failed");
            builder.setMessage("The file could not be downloaded.");
            builder.setPositiveButton("OK", null);
            show(builder);
            return;
        }
        builder.setMessage("File saved at " + file.getAbsolutePath());
        builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileUtils.uriForFile(context, file), mimeTypeOf(file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("No app found to open this file", context, true);
                }
            }
        });
        builder.setNegativeButton("Close", null);
        show(builder);
    }

    private static void showAndClose(String title, String message, final Context context) {
        if (isGone(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        show(builder);
    }

    private static void show(AlertDialog.Builder builder) {
        alert = builder.create();
        alert.show();
    }

    /** True when the context is a screen that is already closing: nothing is shown on it. */
    private static boolean isGone(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        if (type == null && name.toLowerCase().endsWith(".pdf")) {
            type = "application/pdf";
        }
        return type != null ? type : "*/*";
    }
}

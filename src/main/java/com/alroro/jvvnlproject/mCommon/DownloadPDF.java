/*
 * Downloads a file from a URL into a new, uniquely named .pdf in the app's external files
 * directory, then passes that file to DialogUtil. The work runs in three steps in order.
 * onPreExecute shows a non-cancelable progress dialog, doInBackground streams the response into
 * the file, and onPostExecute dismisses the dialog and shows the result. photoFile is reassigned
 * by the constructor, by onPreExecute and by doInBackground. The value doInBackground leaves,
 * either the written file or null after an I/O error, is what onPostExecute passes on. The dialog
 * exists only if onPreExecute ran, so the task must be started with execute().
 */
package com.alroro.jvvnlproject.mCommon;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alroro.jvvnlproject.mUtils.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadPDF extends AsyncTask<Void, Void, Void> {
    /**
     * Read buffer size: 1024 × 1024 = 1,048,576 bytes per read call.
     */
    private static final int MEGABYTE = 1024 * 1024;
    private String Url;
    private Context context;
    private ProgressDialog dialog;
    private File photoFile = null;
    private String fileName;
    /**
     * Must be non-null, because onPostExecute calls contains on it.
     */
    private String name;

    public DownloadPDF(String fileUrl, Context context, String fileName, String name) {
        this.Url = fileUrl;
        this.context = context;
        this.fileName = fileName;
        this.name = name;
        System.out.println("url = " + fileUrl);
        System.out.println("download ");
        try {
            photoFile = createImageFile();
            System.out.println("photoFile.getAbsolutePath() = " + photoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Downloading...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            photoFile = createImageFile();
            System.out.println("photoFile.getAbsolutePath() = " + photoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... Void) {
        try {
            URL url = new URL(Url);//Create Download URl
            HttpURLConnection c = (HttpURLConnection) url.openConnection();//Open Url Connection
            c.connect();//connect the URL Connection

            // The file that receives the bytes is created here, on the background thread, after
            // the connection opens.
            photoFile = createImageFile();

            //Read File from the Input Stream; both streams and the connection are closed at the end
            try (InputStream is = c.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {
                c.getContentLength();
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // read returns -1 at end of stream, which ends the loop. Writing only bufferLength
                // bytes keeps a short final read from copying stale buffer data; e.g. a
                // 1,048,876-byte body ends with a 300-byte write.
                while ((bufferLength = is.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                System.out.println("download complete");
            } finally {
                // Runs whether the copy succeeds or throws, so the connection is released before
                // the IOException reaches the outer catch.
                c.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // No file, so onPostExecute reports the download as failed instead of an empty or partial PDF
            photoFile = null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Dismissed before the result dialog so the two don't overlap.
        dialog.dismiss();
        if (name.contains("Receipt")) {
            DialogUtil.showDialog(photoFile, context);
        } else {
            DialogUtil.showDialog(photoFile, context);
        }
    }

    /**
     * The timestamp only has one-second resolution, but createTempFile inserts random characters
     * between prefix and suffix. Two calls in the same second therefore still get distinct names
     * of the form bill_<yyyyMMddHHmmss>_<random>.pdf.
     */
    private File createImageFile() throws IOException {
        // Create a PDF file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "bill_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir("/");
        System.out.println("storageDir.getAbsolutePath() = " + storageDir.getAbsolutePath());

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".pdf",         /* suffix */
                storageDir      /* directory */
        );
    }
}

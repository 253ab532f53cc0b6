// Stand-in for the PDF viewer library's PDFView (a renderer, not served by any registry): a plain
// View that takes the file, counts its pages and shows "Page n of m"; a file it cannot open is
// reported to the page-error listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the library renders page images with a native PDF engine, this stub only draws "Page n of
 * m", counting pages by matching page-type markers in the raw bytes.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private Uri uri;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Page " + (currentPage + 1) + " of " + pageCount,
                getWidth() / 2f, getHeight() / 2f, paint);
    }

    private byte[] read(File file, Uri uri) throws IOException {
        InputStream in = file != null ? new FileInputStream(file)
                : getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public class Configurator {

        private final File file;
        private final Uri uri;
        private String password;
        private int defaultPage;
        /**
         * Swipe, double-tap, orientation and spacing settings are stored but never read here,
         * while the library applies them.
         */
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private int spacing;
        private OnPageErrorListener onPageErrorListener;

        Configurator(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        /** Opens the document: records it and its page count, or reports why it cannot be shown. */
        public void load() {
            // Runs on the calling thread, unlike the library's background decoding; failures go to
            // the page-error listener, not to a separate document-error listener as in the
            // library, and any non-null password is accepted unchecked.
            PDFView.this.file = file;
            PDFView.this.uri = uri;
            pageCount = 0;
            currentPage = 0;
            try {
                if (file == null && uri == null) {
                    throw new IOException("no document given");
                }
                String text = new String(read(file, uri), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    throw new IOException("not a PDF document");
                }
                if (password == null && text.contains("/Encrypt")) {
                    throw new IOException("document is password protected");
                }
                Matcher m = PAGE.matcher(text);
                int count = 0;
                while (m.find()) {
                    count++;
                }
                pageCount = Math.max(count, 1);
                currentPage = Math.min(Math.max(defaultPage, 0), pageCount - 1);
            } catch (IOException | RuntimeException e) {
                if (onPageErrorListener != null) {
                    onPageErrorListener.onPageError(defaultPage, e);
                }
            }
            invalidate();
        }
    }
}

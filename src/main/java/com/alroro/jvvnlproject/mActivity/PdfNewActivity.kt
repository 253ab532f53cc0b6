/*
 * Shows a PDF from a URL passed in the launching intent. onCreate reads the "url" and "file_name"
 * extras, shows a progress dialog and starts a PRDownloader download into the directory that
 * FileUtils.getRootDirPath returns. The download listener dismisses the dialog and then either
 * renders the saved file in the PDFView or toasts the error. The download id is kept in a field so
 * onDestroy can cancel a download that has not finished. A separate button hands the same URL and
 * file name to DownloadPDF, and a document returned through onActivityResult is shown by URI
 * instead.
 */
package com.alroro.jvvnlproject.mActivity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.barteksc.pdfviewer.PDFView
import com.alroro.jvvnlproject.R
import com.alroro.jvvnlproject.mCommon.DownloadPDF
import com.alroro.jvvnlproject.mUtils.FileUtils

import java.io.File

class PdfNewActivity : AppCompatActivity() {

    /**
     * Holds the "url" extra; calling toString on a missing extra gives the text "null" rather than
     * a null value.
     */
    var Url: String = ""
    var fileName: String?=""
    var progressDialog: ProgressDialog?=null
    /**
     * Set from the value PRDownloader's start call returns and passed to cancel in onDestroy; it
     * stays 0 until the download has been started.
     */
    var downloadId: Int = 0

    companion object {
        private const val PDF_SELECTION_CODE = 99
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        // PRDownloader has to be initialized before download is called at the end of this method.
        PRDownloader.initialize(applicationContext)

        val pdf_view = findViewById<PDFView>(R.id.pdfView)
        val downloadBtn = findViewById<ImageView>(R.id.downloadImgVw)
        val back_img_go_back = findViewById<View>(R.id.image)
        back_img_go_back.setOnClickListener {
            finish()
        }
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Loading...")
        progressDialog!!.show()

        Url = this.intent.getStringExtra("url").toString()
        fileName = this.intent.getStringExtra("file_name")

        downloadBtn.setOnClickListener {
            val download = DownloadPDF(Url, this, fileName, "Bill Details")
            download.execute()
        }

        // The same name is used for the downloaded file and for the File that onDownloadComplete
        // opens, so both refer to one path.
        val file_name = fileName.toString()
        downloadPdfFromInternet(Url, FileUtils.getRootDirPath(this), file_name)
    }


    private fun getScale(): Int {
        // Get the window manager
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Get the display
        val display = wm.defaultDisplay

        // Calculate the scale
        val scale = (display.width / (display.height)).toDouble()
        return (scale * 100).toInt()
    }

    override fun onDestroy() {
        PRDownloader.cancel(downloadId)
        progressDialog!!.dismiss()
        super.onDestroy()
    }

    /**
     * Removing the decor view's children before finishing takes the layout, including the PDFView,
     * out of the window.
     */
    override fun finish() {
        val view = window.decorView as ViewGroup
        view.removeAllViews()
        super.finish()
    }

    private fun downloadPdfFromInternet(url: String, dirPath: String, fileName: String) {
        downloadId = PRDownloader.download(url, dirPath, fileName)
            .build()
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Builds the path from the same dirPath and fileName given to download, so it
                    // points at the file just written.
                    val downloadedFile = File(dirPath, fileName)
                    progressDialog!!.dismiss()
                    showPdfFromFile(downloadedFile)
                }

                override fun onError(error: com.downloader.Error) {
                    progressDialog!!.dismiss()
                    Toast.makeText(
                        this@PdfNewActivity, "Error in downloading file : $error",
                        Toast.LENGTH_LONG
                    ).show()
                }

            })

    }

    fun showPdfFromFile(file: File?) {
        val pdf_view = findViewById<PDFView>(R.id.pdfView)
        // Opens at page 0 with vertical swiping and double-tap enabled. A page that fails shows a
        // toast with its index.
        pdf_view?.fromFile(file)
            ?.password(null)
            ?.defaultPage(0)
            ?.enableSwipe(true)
            ?.swipeHorizontal(false)
            ?.enableDoubletap(true)
            ?.onPageError { page, _ ->
                Toast.makeText(
                    this@PdfNewActivity, "Error at page: $page", Toast.LENGTH_LONG
                ).show()
            }
            ?.load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful result for request code 99 that carries data; any other result
        // is ignored after the superclass call.
        if (requestCode == PDF_SELECTION_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val pdfUri = data.data
            showPdfFromUri(pdfUri)
        }
    }

    private fun showPdfFromUri(uri: Uri?) {
        val pdf_view = findViewById<PDFView>(R.id.pdfView)
        pdf_view?.fromUri(uri)
            ?.defaultPage(0)
            ?.spacing(10) // in dp
            ?.load()
    }

    /**
     * Back while the download runs dismisses the progress dialog before leaving.
     */
    override fun onBackPressed() {
        try {
            if(progressDialog!=null){
                progressDialog!!.dismiss()
            }
            finish()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}

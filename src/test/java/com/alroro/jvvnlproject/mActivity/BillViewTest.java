/*
 * Tests viewing a bill from the consumer dashboard, where the K No can be typed or picked from the
 * dropdown of mapped K Nos. pickAndSubmit picks a row the way a tap would, so the screen takes the
 * picked path; only that path makes the bill's PDF button visible. The PDF tests follow the button
 * to PdfNewActivity, check the downloaded file it shows and the copy it saves, and check that its
 * progress dialog closes when the download fails or the screen is destroyed. Further tests check
 * that a pick survives the list being opened again and that wrong K Nos are refused.
 */
package com.alroro.jvvnlproject.mActivity;

import static com.alroro.jvvnlproject.TestSupport.consumerDashboard;
import static com.alroro.jvvnlproject.TestSupport.latestAlert;
import static com.alroro.jvvnlproject.TestSupport.openViewBill;
import static com.alroro.jvvnlproject.TestSupport.text;
import static com.alroro.jvvnlproject.TestSupport.typeAndSubmit;
import static com.alroro.jvvnlproject.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.FileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** View bill (method 9) and the bill's PDF, from the consumer's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BillViewTest {

    /** Picks the K No from the dropdown of mapped K Nos, as a tap on its row does, then Submit. */
    private static void pickAndSubmit(ViewBill viewBill, String kno) {
        // The loop finds the K No's position in the spinner's adapter and keeps the last match; -1
        // means the K No is not offered.
        MaterialBetterSpinner spinner = viewBill.findViewById(R.id.material_spinner1);
        int position = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (kno.equals(spinner.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertTrue("mapped list offers " + kno, position >= 0);
        // The dropdown has to be showing before its row can be clicked, hence the focus, the show
        // and the wait.
        spinner.requestFocus();
        spinner.showDropDown();
        TestSupport.waitFor(spinner::isPopupShowing);
        try {  // a tap on the row of the shown dropdown
            // The popup is AutoCompleteTextView's private mPopup field, reached by reflection so
            // that performItemClick runs the same item-click path as a real tap instead of just
            // setting the text.
            java.lang.reflect.Field popup = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            assertTrue(((android.widget.ListPopupWindow) popup.get(spinner)).performItemClick(position));
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup ends the test as an assertion failure instead of a
            // checked exception.
            throw new AssertionError(e);
        }
        assertEquals(kno, spinner.getText().toString());
        // The download menu item is the Submit action of ViewBill.
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
    }

    @Test
    public void typedKNoShowsItsCurrentBill() {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.viewbill);
        typeAndSubmit(viewBill, "210110000012");
        waitStarted(viewBill);
        ViewBillDetails details = TestSupport.startNext(viewBill, ViewBillDetails.class);
        assertEquals("210110000012", text(details, R.id.kno));
        assertEquals("4018.00", text(details, R.id.amount_pay));
        assertEquals("05/01/2027", text(details, R.id.due_date));
        assertEquals("2612000012", text(details, R.id.bill_no));
        assertEquals("Dec", text(details, R.id.month));
        assertEquals("2026", text(details, R.id.year));
        assertEquals("Unpaid", text(details, R.id.status));
        // the PDF is offered only for a K No picked from the mapped list
        assertEquals(View.GONE, details.findViewById(R.id.bill).getVisibility());
    }

    @Test
    public void pickedKNoBillPdfIsDownloadedShownAndSaved() throws Exception {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.viewbill);
        pickAndSubmit(viewBill, "210110000011");
        waitStarted(viewBill);
        ViewBillDetails details = TestSupport.startNext(viewBill, ViewBillDetails.class);
        Button bill = details.findViewById(R.id.bill);
        // Here the K No was picked from the mapped list, so the PDF button is visible, unlike the
        // typed case in typedKNoShowsItsCurrentBill.
        assertEquals(View.VISIBLE, bill.getVisibility());
        bill.performClick();
        waitStarted(details);
        PdfNewActivity pdf = TestSupport.startNext(details, PdfNewActivity.class);
        PDFView view = pdf.findViewById(R.id.pdfView);
        TestSupport.waitFor(() -> view.getPageCount() > 0);
        // The downloaded file is named ViewBill_ followed by the K No and the transaction, and it
        // sits under FileUtils' root directory.
        File shown = new File(FileUtils.getRootDirPath(pdf), "ViewBill_210110000011_TXN2612000011.pdf");
        assertEquals(shown, view.getFile());
        assertEquals(1, view.getPageCount());
        // ISO-8859-1 maps each byte to exactly one character, so the binary PDF reads without
        // decoding errors and text in it can be searched.
        String content = new String(Files.readAllBytes(shown.toPath()), "ISO-8859-1");
        assertTrue(content.startsWith("%PDF") && content.contains("Bill No: 2612000011"));

        pdf.findViewById(R.id.downloadImgVw).performClick();
        TestSupport.waitFor(() -> latestAlert().startsWith("File saved at "));
        // The alert reads "File saved at " followed by the path, so cutting off that prefix leaves
        // the saved copy's path.
        File copy = new File(latestAlert().substring("File saved at ".length()));
        assertTrue(copy.getName().endsWith(".pdf"));
        assertTrue(new String(Files.readAllBytes(copy.toPath()), "ISO-8859-1").contains("Bill No: 2612000011"));
    }

    @Test
    public void pickedKNoStaysWhenTheListIsOpenedAndClosedAgain() {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.viewbill);
        pickAndSubmit(viewBill, "210110000011");
        waitStarted(viewBill);
        // Taking the first submit's intent off the queue leaves only the second submit's intent
        // for startNext below.
        shadowOf(viewBill).getNextStartedActivity();
        // back on this screen: a tap opens the list, which is closed without another pick
        MaterialBetterSpinner spinner = viewBill.findViewById(R.id.material_spinner1);
        spinner.performClick();
        spinner.dismissDropDown();
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        waitStarted(viewBill);
        // The details screen must still get the picked K No after the list was opened and closed
        // with no new pick.
        assertEquals("210110000011", text(TestSupport.startNext(viewBill, ViewBillDetails.class), R.id.kno));
    }

    @Test
    public void pdfLoadingDialogEndsWhenTheDownloadFailsOrTheScreenGoes() {
        TestSupport.freshApp();
        // This URL points at a missing file, so the download fails and must end with an error
        // toast and no dialog showing.
        PdfNewActivity missing = TestSupport.start(PdfNewActivity.class, new Intent()
                .putExtra("url", "https://billing-portal.example/ViewBill_0_0.pdf").putExtra("file_name", "ViewBill_0_0.pdf"));
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error in downloading file"));
        assertFalse(missing.getProgressDialog().isShowing());
        // turned or left while its download runs: no dialog stays, and the download's end reaches it no more
        String name = "ViewBill_210110000011_TXN2612000011.pdf";
        // The screen is created and destroyed at once, while its download is still running.
        PdfNewActivity left = Robolectric.buildActivity(PdfNewActivity.class, new Intent()
                .putExtra("url", "https://billing-portal.example/" + name).putExtra("file_name", name)).create().destroy().get();
        assertFalse(left.getProgressDialog().isShowing());
        // Waiting until no thread named PRDownloader is left ensures the download has ended before
        // the screen is checked.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("PRDownloader")));
        TestSupport.waitFor(() -> true);
        // A null file shows that the download's end did not load the PDF into the destroyed
        // screen.
        assertNull(((PDFView) left.findViewById(R.id.pdfView)).getFile());
    }

    @Test
    public void wrongKNosAreRefused() {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.viewbill);
        // nothing picked or typed
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        // With nothing picked or typed, the error shows on the dropdown and not on the text field.
        assertEquals("Please Select K.No",
                ((MaterialBetterSpinner) viewBill.findViewById(R.id.material_spinner1)).getError().toString());
        // 11 digits: the field's error, no request
        EditText knumber = viewBill.findViewById(R.id.knumber);
        typeAndSubmit(viewBill, "21011000001");
        assertEquals("Please Enter Valid K No or Account No", knumber.getError().toString());
        // The wait would give a request sent by mistake time to start a screen, so the null check
        // below means something.
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(viewBill).peekNextStartedActivity());
        // unknown K No: the server's Response
        typeAndSubmit(viewBill, "219999999999");
        TestSupport.awaitToast("Invalid K No");
        assertNull(shadowOf(viewBill).peekNextStartedActivity());
    }
}

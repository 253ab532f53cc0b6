package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.FileUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** View bill (method 9) and the bill's PDF, from the consumer's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BillViewTest {

    /** Consumer 1001 signed in as Signin stores it; the dashboard once MappedKNo (method 5) has stored the K Nos. */
    static ConsumerProfile dashboard(String consumerId, String name, String mobile) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        prefs.setconsumer_id(consumerId);
        prefs.setUsername(name);
        prefs.setEmail("user@example.com");
        prefs.setmobile(mobile);
        prefs.setIsNc("0");
        prefs.setLoggedIn(true);
        ConsumerProfile profile = TestSupport.start(ConsumerProfile.class, null);
        TestSupport.waitFor(() -> prefs.getkno() != null);
        return profile;
    }

    static ConsumerProfile dashboard() {
        return dashboard("1001", "Ravi Sharma", "9876543210");
    }

    /** Taps a dashboard entry and opens the ViewBill screen it asks for. */
    static ViewBill open(ConsumerProfile profile, int entry) {
        profile.findViewById(entry).performClick();
        return TestSupport.startNext(profile, ViewBill.class);
    }

    static void typeAndSubmit(ViewBill viewBill, String kno) {
        ((EditText) viewBill.findViewById(R.id.knumber)).setText(kno);
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
    }

    /** Picks the K No from the dropdown of mapped K Nos, as a tap on its row does, then Submit. */
    static void pickAndSubmit(ViewBill viewBill, String kno) {
        MaterialBetterSpinner spinner = viewBill.findViewById(R.id.material_spinner1);
        int position = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (kno.equals(spinner.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertTrue("mapped list offers " + kno, position >= 0);
        spinner.requestFocus();
        spinner.showDropDown();
        TestSupport.waitFor(spinner::isPopupShowing);
        try {  // a tap on the row of the shown dropdown
            java.lang.reflect.Field popup = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            assertTrue(((android.widget.ListPopupWindow) popup.get(spinner)).performItemClick(position));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertEquals(kno, spinner.getText().toString());
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void waitStarted(android.app.Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void typedKNoShowsItsCurrentBill() {
        ViewBill viewBill = open(dashboard(), R.id.viewbill);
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
        ViewBill viewBill = open(dashboard(), R.id.viewbill);
        pickAndSubmit(viewBill, "210110000011");
        waitStarted(viewBill);
        ViewBillDetails details = TestSupport.startNext(viewBill, ViewBillDetails.class);
        Button bill = details.findViewById(R.id.bill);
        assertEquals(View.VISIBLE, bill.getVisibility());
        bill.performClick();
        waitStarted(details);
        PdfNewActivity pdf = TestSupport.startNext(details, PdfNewActivity.class);
        PDFView view = pdf.findViewById(R.id.pdfView);
        TestSupport.waitFor(() -> view.getPageCount() > 0);
        File shown = new File(FileUtils.getRootDirPath(pdf), "ViewBill_210110000011_TXN2612000011.pdf");
        assertEquals(shown, view.getFile());
        assertEquals(1, view.getPageCount());
        String content = new String(Files.readAllBytes(shown.toPath()), "ISO-8859-1");
        assertTrue(content.startsWith("%PDF") && content.contains("Bill No: 2612000011"));

        pdf.findViewById(R.id.downloadImgVw).performClick();
        TestSupport.waitFor(() -> latestAlert().startsWith("File saved at "));
        File copy = new File(latestAlert().substring("File saved at ".length()));
        assertTrue(copy.getName().endsWith(".pdf"));
        assertTrue(new String(Files.readAllBytes(copy.toPath()), "ISO-8859-1").contains("Bill No: 2612000011"));
    }

    @Test
    public void wrongKNosAreRefused() {
        ViewBill viewBill = open(dashboard(), R.id.viewbill);
        // nothing picked or typed
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        assertEquals("Please Select K.No",
                ((MaterialBetterSpinner) viewBill.findViewById(R.id.material_spinner1)).getError().toString());
        // 11 digits: the field's error, no request
        EditText knumber = viewBill.findViewById(R.id.knumber);
        typeAndSubmit(viewBill, "21011000001");
        assertEquals("Please Enter Valid K No or Account No", knumber.getError().toString());
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(viewBill).peekNextStartedActivity());
        // unknown K No: the server's Response
        typeAndSubmit(viewBill, "219999999999");
        TestSupport.waitFor(() -> "Invalid K No".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(viewBill).peekNextStartedActivity());
    }
}

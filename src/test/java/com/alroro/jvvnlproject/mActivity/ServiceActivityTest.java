/*
 * Robolectric tests that drive the service-request forms of ServiceActivity through the app's own
 * screens. Each form is opened from the consumer dashboard for a given row and K No, and the tests
 * check the fields filled from the account or current bill, each field's validation message and
 * the server's answer. Every submission goes through the download menu item, followed by draining
 * the main looper. stepThrough submits once per missing field, so its steps must follow the order
 * in which the form validates. Accepted requests end in an alert carrying the server's Response or
 * in a request-number dialog, while refusals show a toast and leave the form open.
 */
package com.alroro.jvvnlproject.mActivity;

import static com.alroro.jvvnlproject.TestSupport.clickRow;
import static com.alroro.jvvnlproject.TestSupport.consumerDashboard;
import static com.alroro.jvvnlproject.TestSupport.error;
import static com.alroro.jvvnlproject.TestSupport.latestAlert;
import static com.alroro.jvvnlproject.TestSupport.ok;
import static com.alroro.jvvnlproject.TestSupport.openForm;
import static com.alroro.jvvnlproject.TestSupport.requestNumberDialog;
import static com.alroro.jvvnlproject.TestSupport.text;
import static com.alroro.jvvnlproject.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service requests: dashboard → ServiceRequestActivity → a row → ViewBill → ServiceActivity → methods 16–22. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    /**
     * The form treats the download action item as its submit button. Idling the main looper runs
     * the posted work, so field errors and dialogs are in place before the caller inspects them.
     */
    private static void submit(ServiceActivity form) {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's Response in the alert that an accepted request opens. */
    private static String alertSaying(String start) {
        // The server's answer arrives asynchronously, so this polls until the newest alert has the
        // expected prefix. It then returns the whole text, so callers can match the rest of it,
        // such as the request number.
        TestSupport.waitFor(() -> latestAlert().startsWith(start));
        return latestAlert();
    }

    @Test
    public void billCorrectionFilledFromCurrentBillWithRemarksAndPhoto() {
        // Row 0 with this K No opens the Bill Correction form, filled from the consumer's current
        // bill.
        ServiceActivity form = openForm(consumerDashboard(ConsumerProfile.class, "1002", "Priya Verma", null, null, "0"),
                0, "210110000023");
        // Joining heading and fields into one string lets a single assertion check all five
        // values, and a failure shows every value at once.
        assertEquals("Bill Correction Request: Priya Verma 2612000023 997.00 MTR1101000023", text(form, R.id.headingTxtVw) + ": " + text(form, R.id.consumername)
                + " " + text(form, R.id.billno) + " " + text(form, R.id.amountpayable) + " " + text(form, R.id.meterno));
        // optional photo: "Choose from Library" → the picked image is shown and sent with the remarks
        form.findViewById(R.id.add_image).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing the library option starts a chooser for a result; the test keeps that intent so
        // it can answer it below.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A real 8×8 PNG is encoded so the activity has decodable image bytes behind the content
        // URI registered next.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the URI as data runs the activity's result handling, which must
        // load the image into the photo view and fill base64image.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(((ImageView) form.findViewById(R.id.photo)).getDrawable() != null && form.base64image.length() > 0);

        // Only the remark is missing. The first submit must show its error, and after typing it
        // the second submit sends the request.
        stepThrough(form, "remark", "Please Enter Remark", "December reading is wrong");
        // The pattern asks for 7 followed by exactly four digits, and matches() needs the whole
        // sentence to fit.
        assertTrue(alertSaying("Your request").matches("Your request for Bill Correction has been registered"
                + " successfully with request number 7\\d{4}"));
        ok();
        // The form finishes only after the alert is confirmed.
        assertTrue(form.isFinishing());
    }

    @Test
    public void disconnectionAndCategoryChangeRulesThenRequestNumbers() {
        ConsumerProfile home = consumerDashboard(ConsumerProfile.class, "1002", "Priya Verma", null, null, "0");
        // Row 2 is the Disconnection form. Its type is set first, so the reason is the only field
        // left for stepThrough to find empty.
        ServiceActivity form = openForm(home, 2, "210110000023");
        type(form, R.id.dissSpr, "Temporary");
        stepThrough(form, "reasonEdtVw", "Please Enter Reason of Disconection", "House locked for a year");
        // requestNumberDialog hands back the number shown; it must again be 7 and four digits.
        assertTrue(requestNumberDialog("Disconnection").matches("7\\d{4}"));
        assertTrue(!form.isFinishing()); // the number stays shown until OK
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        assertTrue(form.isFinishing());

        // Row 6 is Category Change. The tariff error must come before the sub-category error,
        // because stepThrough fills the tariff before the second submit.
        form = openForm(home, 6, "210110000023");
        stepThrough(form, "newTariffEdtVw", "Please Enter New Tariff Category", "LT-2 Non Domestic",
                "subCatEdtVw", "Please Enter New Tariff Sub Category", "Shop");
        requestNumberDialog("Category Change");
    }

    /** Submits after each step of {field id name, expected error, value then typed}; the form is valid after the last. */
    private static void stepThrough(ServiceActivity form, String... steps) {
        // The alert seen before validating is kept, so the final check proves the invalid submits
        // opened no alert and sent nothing.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Steps come in triples; a count that is not a multiple of three makes steps[i + 1] or
        // steps[i + 2] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < steps.length; i += 3) {
            // The field's id is looked up by its resource name at run time, and a name with no
            // such id gives 0.
            int id = form.getResources().getIdentifier(steps[i], "id", form.getPackageName());
            submit(form);
            assertEquals(steps[i + 1], error(form, id));
            type(form, id, steps[i + 2]);
        }
        // At this point no alert has appeared and the form is still open, so every rejection so
        // far was a field error.
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog() && !form.isFinishing());
        // The last submit has every listed field filled; the caller checks what follows.
        submit(form);
    }

    @Test
    public void meterAndLoadChangeFilledFromAccountWithTheirRules() {
        ConsumerProfile home = consumerDashboard(ConsumerProfile.class, "1002", "Priya Verma", null, null, "0");
        // Row 1 is Meter Change, filled from the account's subdivision, binder, account and meter
        // numbers.
        ServiceActivity form = openForm(home, 1, "210110000023");
        assertEquals("Meter Change Request: Priya Verma North City Subdivision 1101/0023 MTR1101000023",
                text(form, R.id.headingTxtVw) + ": " + text(form, R.id.consumername) + " " + text(form, R.id.subdivisionname)
                + " " + text(form, R.id.binderno) + "/" + text(form, R.id.accountno) + " " + text(form, R.id.meterno));
        form.findViewById(R.id.rmkEdtVw).requestFocus(); // a reason is asked for while the remark has focus too
        // Two triples: the reason spinner is reported first, then the remark.
        stepThrough(form, "meterSpr", "Please Select Reason", "Meter Burnt", "rmkEdtVw", "Please Enter Remark", "Blank");
        alertSaying("Your request for Meter Change has been registered successfully");

        // Row 4 is Load Change; the sanctioned load "2" comes from the account.
        form = openForm(home, 4, "210110000023");
        assertEquals("2", text(form, R.id.sanctionedload));
        type(form, R.id.loadspr, "Sanctioned Load");
        form.findViewById(R.id.loadEdtVw).requestFocus();
        // loadEdtVw appears twice. "0" is not empty, so it passes the first check but fails with
        // "Please Enter valid Load", and "5" is then accepted. Zero load is therefore refused with
        // a message of its own.
        stepThrough(form, "naturespr", "Please Select Nature of Change", "Extension", "loadEdtVw", "Please Enter Load", "0",
                "loadEdtVw", "Please Enter valid Load", "5", "purposeSpinner", "Please select purpose of supply", "Domestic",
                "remarksEdtTxt", "Please provide remarks", "Air conditioner added");
        alertSaying("Your request for Load Change has been registered successfully");
        // the consumer's Load Change requests list it as a sanctioned-load change
        String listed = TestSupport.rows(TestSupport.openStatus(home, 4).findViewById(R.id.notRecVw));
        // The choice "Sanctioned Load" made above must come back abbreviated as SL.
        assertTrue(listed, listed.contains("Load or CD: SL\n"));
    }

    /**
     * Gives a birth date yearsAgo years and one more day before today. With 18, the applicant
     * turned 18 yesterday and sits just past the limit. With 17, the applicant is almost a year
     * short of it.
     */
    private static void pickDob(ServiceActivity form, int yearsAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -yearsAgo);
        day.add(Calendar.DAY_OF_MONTH, -1);
        TestSupport.pickDate(form.findViewById(R.id.dobEdtVw), day);
    }

    @Test
    public void nameChangeRefusesApplicantUnder18() {
        // Row 5 with this K No opens the Name Change form.
        ServiceActivity form = openForm(consumerDashboard(ConsumerProfile.class, "1003", "Amit Gupta", null, null, "0"),
                5, "210120000034");
        assertEquals("Name Change Request", text(form, R.id.headingTxtVw));
        // Six triples in the form's validation order. After the last one, the final submit inside
        // stepThrough still fails, because DOB is not yet picked.
        stepThrough(form, "satSpr", "Please Select Salutation", "Mr.", "newNameEdtVw", "Please Enter New Applicant's Name",
                "Rohit Gupta", "coSpr", "Please Select C/O.", "S/O", "coNameEdtVw", "Please Enter C/O Name", "Amit Gupta",
                "gndrSpr", "Please Select Gender", "Male", "applicantSpinner", "Please Select Category of Applicant.", "General");
        // The DOB error is set on the TextInputLayout, not on the edit text, so it is read from
        // there.
        TextInputLayout dob = form.findViewById(R.id.dobInput);
        assertEquals("Please Select DOB", dob.getError());

        pickDob(form, 17);
        submit(form);
        assertEquals("Invalid Date, Age of the applicant shall be at least 18 years", dob.getError());
        // Refusing the date opens the date picker again so the user can correct it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        // One day past 18 years is accepted, and the request goes through.
        pickDob(form, 18);
        submit(form);
        requestNumberDialog("Name Change");
    }

    @Test
    public void serverRefusesUnknownKNoAndSecondPendingRequest() {
        ConsumerProfile home = consumerDashboard(ConsumerProfile.class, "1004", "Sunita Meena", null, null, "0");
        // Row 6 with a K No the server does not know gives a toast, and the form's fields stay
        // empty.
        ServiceActivity unknown = openForm(home, 6, "210199999999");
        assertEquals("Invalid K No", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(unknown, R.id.consumername));
        // Resetting toasts keeps the next assertion from passing on the earlier toast.
        ShadowToast.reset();
        openForm(home, 0, "210199999999"); // the current bill's method 9 refuses it too
        assertEquals("Invalid K No", ShadowToast.getTextOfLatestToast());

        // This K No already has a pending Category Change on the server, so a complete form is
        // still refused.
        ServiceActivity form = openForm(home, 6, "210120000045");
        type(form, R.id.newTariffEdtVw, "LT-2 Non Domestic");
        type(form, R.id.subCatEdtVw, "Shop");
        submit(form);
        // The refusal arrives asynchronously, so the test polls for the toast.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("A Category"));
        assertEquals("A Category Change request (No 70007) is already pending for K No 210120000045",
                ShadowToast.getTextOfLatestToast());
        // A refused request leaves the form open for the user.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void shiftRowShowsItsDialogOnly() {
        ConsumerProfile home = consumerDashboard(ConsumerProfile.class, "1002", "Priya Verma", null, null, "0");
        home.findViewById(R.id.service_request).performClick();
        ServiceRequestActivity types = TestSupport.startNext(home, ServiceRequestActivity.class);
        // Row 7 is Shift Connection. It must show an information dialog instead of opening a form.
        clickRow(types.findViewById(R.id.recyclerView), 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && ((TextView) dialog.findViewById(R.id.before_request)).getText().toString()
                .contains("Shift Connection"));
        // The dialog hides its request-number view, because no request is made.
        assertEquals(View.GONE, dialog.findViewById(R.id.requestId).getVisibility());
        // No activity is started from this row.
        assertNull(shadowOf(types).getNextStartedActivity());
    }
}

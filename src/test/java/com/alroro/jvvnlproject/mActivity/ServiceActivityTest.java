package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service requests: dashboard → ServiceRequestActivity → a row → ViewBill → ServiceActivity → methods 16–22. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    static ConsumerProfile dashboard(String id, String name) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        prefs.setconsumer_id(id);
        prefs.setUsername(name);
        prefs.setIsNc("0");
        prefs.setLoggedIn(true);
        return Robolectric.buildActivity(ConsumerProfile.class).setup().get();
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    static void clickRow(RecyclerView list, int position) {
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The texts of every row the list shows, rows separated by "|". */
    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < laidOut(list).getChildCount(); i++) {
            out.append(TestSupport.texts(list.getChildAt(i))).append('|');
        }
        return out.toString();
    }

    /** Opens the form of a row for a typed K No and waits until the server's account fills it. */
    static ServiceActivity openForm(ConsumerProfile home, int row, String kno) {
        home.findViewById(R.id.service_request).performClick();
        ServiceRequestActivity types = TestSupport.startNext(home, ServiceRequestActivity.class);
        clickRow(types.findViewById(R.id.recyclerView), row);
        ViewBill viewBill = TestSupport.startNext(types, ViewBill.class);
        assertEquals(String.valueOf(row), viewBill.getIntent().getStringExtra("position"));
        type(viewBill, R.id.knumber, kno);
        viewBill.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        ServiceActivity form = TestSupport.startNext(viewBill, ServiceActivity.class);
        TestSupport.waitFor(() -> text(form, R.id.consumername).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return form;
    }

    static void submit(ServiceActivity form) {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String error(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

    static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /** The request number shown by ServiceActivity.showDialog once the server answers. */
    static String requestNumberDialog(String kind) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.requestId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.before_request)).getText().toString()
                .contains("your Request for " + kind + " has been registered successfully"));
        return ((TextView) dialog.findViewById(R.id.requestId)).getText().toString();
    }

    /** The server's Response in the alert that an accepted request opens. */
    static String alertSaying(String start) {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(start));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void billCorrectionFilledFromCurrentBillWithRemarksAndPhoto() {
        ServiceActivity form = openForm(dashboard("1002", "Priya Verma"), 0, "210110000023");
        assertEquals("Bill Correction Request: Priya Verma 2612000023 997.00 MTR1101000023", text(form, R.id.headingTxtVw) + ": " + text(form, R.id.consumername)
                + " " + text(form, R.id.billno) + " " + text(form, R.id.amountpayable) + " " + text(form, R.id.meterno));
        // optional photo: "Choose from Library" → the picked image is shown and sent with the remarks
        form.findViewById(R.id.add_image).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(((ImageView) form.findViewById(R.id.photo)).getDrawable() != null && form.base64image.length() > 0);

        stepThrough(form, "remark", "Please Enter Remark", "December reading is wrong");
        assertTrue(alertSaying("Your request").matches("Your request for Bill Correction has been registered"
                + " successfully with request number 7\\d{4}"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void disconnectionAndCategoryChangeRulesThenRequestNumbers() {
        ConsumerProfile home = dashboard("1002", "Priya Verma");
        ServiceActivity form = openForm(home, 2, "210110000023");
        type(form, R.id.dissSpr, "Temporary");
        stepThrough(form, "reasonEdtVw", "Please Enter Reason of Disconection", "House locked for a year");
        assertTrue(requestNumberDialog("Disconnection").matches("7\\d{4}"));
        assertTrue(form.isFinishing());

        form = openForm(home, 6, "210110000023");
        stepThrough(form, "newTariffEdtVw", "Please Enter New Tariff Category", "LT-2 Non Domestic",
                "subCatEdtVw", "Please Enter New Tariff Sub Category", "Shop");
        requestNumberDialog("Category Change");
    }

    /** Submits after each step of {field id name, expected error, value then typed}; the form is valid after the last. */
    private static void stepThrough(ServiceActivity form, String... steps) {
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < steps.length; i += 3) {
            int id = form.getResources().getIdentifier(steps[i], "id", form.getPackageName());
            submit(form);
            assertEquals(steps[i + 1], error(form, id));
            type(form, id, steps[i + 2]);
        }
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog() && !form.isFinishing());
        submit(form);
    }

    @Test
    public void meterAndLoadChangeFilledFromAccountWithTheirRules() {
        ConsumerProfile home = dashboard("1002", "Priya Verma");
        ServiceActivity form = openForm(home, 1, "210110000023");
        assertEquals("Meter Change Request: Priya Verma North City Subdivision 1101/0023 MTR1101000023",
                text(form, R.id.headingTxtVw) + ": " + text(form, R.id.consumername) + " " + text(form, R.id.subdivisionname)
                + " " + text(form, R.id.binderno) + "/" + text(form, R.id.accountno) + " " + text(form, R.id.meterno));
        stepThrough(form, "meterSpr", "Please Select Reason", "Meter Burnt", "rmkEdtVw", "Please Enter Remark", "Blank");
        alertSaying("Your request for Meter Change has been registered successfully");

        form = openForm(home, 4, "210110000023");
        assertEquals("2", text(form, R.id.sanctionedload));
        stepThrough(form, "naturespr", "Please Select Nature of Change", "Extension", "loadEdtVw", "Please Enter Load", "0",
                "loadEdtVw", "Please Enter valid Load", "5", "purposeSpinner", "Please select purpose of supply", "Domestic",
                "remarksEdtTxt", "Please provide remarks", "Air conditioner added");
        alertSaying("Your request for Load Change has been registered successfully");
    }

    private static void pickDob(ServiceActivity form, int yearsAgo) {
        form.findViewById(R.id.dobEdtVw).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -yearsAgo);
        day.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameChangeRefusesApplicantUnder18() {
        ServiceActivity form = openForm(dashboard("1003", "Amit Gupta"), 5, "210120000034");
        assertEquals("Name Change Request", text(form, R.id.headingTxtVw));
        stepThrough(form, "satSpr", "Please Select Salutation", "Mr.", "newNameEdtVw", "Please Enter New Applicant's Name",
                "Rohit Gupta", "coSpr", "Please Select C/O.", "S/O", "coNameEdtVw", "Please Enter C/O Name", "Amit Gupta",
                "gndrSpr", "Please Select Gender", "Male", "applicantSpinner", "Please Select Category of Applicant.", "General");
        TextInputLayout dob = form.findViewById(R.id.dobInput);
        assertEquals("Please Select DOB", dob.getError());

        pickDob(form, 17);
        submit(form);
        assertEquals("Invalid Date, Age of the applicant shall be at least 18 years", dob.getError());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        pickDob(form, 18);
        submit(form);
        requestNumberDialog("Name Change");
    }

    @Test
    public void serverRefusesUnknownKNoAndSecondPendingRequest() {
        ConsumerProfile home = dashboard("1004", "Sunita Meena");
        ServiceActivity unknown = openForm(home, 6, "210199999999");
        assertEquals("Invalid K No", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(unknown, R.id.consumername));

        ServiceActivity form = openForm(home, 6, "210120000045");
        type(form, R.id.newTariffEdtVw, "LT-2 Non Domestic");
        type(form, R.id.subCatEdtVw, "Shop");
        submit(form);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("A Category"));
        assertEquals("A Category Change request (No 70007) is already pending for K No 210120000045",
                ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void shiftRowShowsItsDialogOnly() {
        ConsumerProfile home = dashboard("1002", "Priya Verma");
        home.findViewById(R.id.service_request).performClick();
        ServiceRequestActivity types = TestSupport.startNext(home, ServiceRequestActivity.class);
        clickRow(types.findViewById(R.id.recyclerView), 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && ((TextView) dialog.findViewById(R.id.before_request)).getText().toString()
                .contains("Shift Connection"));
        assertEquals(View.GONE, dialog.findViewById(R.id.requestId).getVisibility());
        assertNull(shadowOf(types).getNextStartedActivity());
    }
}

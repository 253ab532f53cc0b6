/*
 * Walks one applicant through the new-connection screen: neighbour K No validation, five steps
 * advanced by the next button, then submission and a check of the connection status list. The
 * helpers type, next and shown act on the screen field, which the test sets once the screen has
 * started. next idles the main looper so each step's validation has run before the following
 * assertion. At most steps the test first triggers an error, checks it through TestSupport.error,
 * then corrects the value and moves on.
 */
package com.alroro.jvvnlproject.mActivity;

import static com.alroro.jvvnlproject.TestSupport.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New connection: neighbour K No (method 4), five steps, submit (method 34), then View Connection Status (37). */
@RunWith(RobolectricTestRunner.class)
public class NewConnectionActivityTest {

    /**
     * Set by the test before any helper runs; the helpers would throw on a null screen.
     */
    private NewConnectionActivity screen;

    /**
     * Also used on spinners, passing the item's text.
     */
    private void type(int id, String value) {
        TestSupport.type(screen, id, value);
    }

    private void next() {
        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void applicationThroughFiveStepsIsListedAfterwards() {
        ConsumerProfile home = TestSupport.consumerDashboard(ConsumerProfile.class, "1004", "Sunita Meena", null, null, "0");
        home.findViewById(R.id.new_connection).performClick();
        screen = TestSupport.startNext(home, NewConnectionActivity.class);

        type(R.id.kno, "210199999999"); // neighbour K No, checked by the server
        screen.findViewById(R.id.validateNeighbourKno).performClick();
        // An invalid neighbour K No gives a dialog and keeps the application layout hidden.
        assertEquals("Invalid K No", TestSupport.awaitDialog(null));
        assertTrue(!shown(R.id.appLayout));
        type(R.id.kno, "210120000045");
        screen.findViewById(R.id.validateNeighbourKno).performClick();
        // The layout and the next button appear only after the server accepts the K No, so the
        // test waits for both.
        TestSupport.waitFor(() -> shown(R.id.appLayout) && shown(R.id.next));
        assertEquals("K.No. validated successfully", ShadowToast.getTextOfLatestToast());

        next(); // step 1: application
        // Pressing next with no request type puts the error on the spinner and stays on step 1.
        assertEquals("Please choose a request type.", error(screen, R.id.requestTypeSpinner));
        type(R.id.requestTypeSpinner, "Permanent Connection");
        next(); // step 2: personal details
        assertTrue(shown(R.id.scrollPersonalDetails));
        ((RadioGroup) screen.findViewById(R.id.orgGrp)).check(R.id.personRadio);
        ((RadioGroup) screen.findViewById(R.id.appGrp)).check(R.id.singleAppRadio);
        type(R.id.nameEdtTxt, "Sunita Meena");
        type(R.id.coNameEdtTxt, "Raj Meena");
        type(R.id.applicantSpinner, "Owner");
        ((RadioGroup) screen.findViewById(R.id.genderGrp)).check(R.id.femaleRadio);
        // A mobile starting with 5 is rejected.
        type(R.id.mobileEdtTxt, "5123456789");
        next();
        assertEquals("Please enter Valid Mobile Number", error(screen, R.id.mobileEdtTxt));
        type(R.id.mobileEdtTxt, "8123456789");
        // GregorianCalendar months count from zero, so the 4 here is the fifth month.
        TestSupport.pickDate(screen.findViewById(R.id.dobTxtVw), new GregorianCalendar(1985, 4, 20));
        type(R.id.localitySpinner, "Urban");
        type(R.id.appTypeSpinner, "General");
        type(R.id.emailEditTxtVw, "sunita.meena@example.com");
        type(R.id.subLocalSpinner, "Municipal Corporation");
        next(); // step 3: connection address
        assertTrue(shown(R.id.scrollAddressDetails));
        next();
        // The error lands on the street field even though the house field is still empty too.
        assertEquals("Please enter street no.", error(screen, R.id.streetEdtTxt));
        type(R.id.houseEdtTxt, "7");
        type(R.id.streetEdtTxt, "Canal Road");
        type(R.id.areaEdtTxt, "Green Park A & B");
        type(R.id.districtSpinner, "North District");
        type(R.id.citySpinner, "Northfield");
        next(); // step 4: other details, checked when given
        // A nine-character PAN keeps the screen at step 4, as the visibility check after next
        // shows.
        type(R.id.panEdtTxt, "ABCDE1234");
        next();
        assertTrue(shown(R.id.scrollOtherDetails) && !shown(R.id.scrollConnectionDetails));
        type(R.id.panEdtTxt, "ABCDE1234F"); // a valid PAN lets no short account number through
        type(R.id.accNoEdtTxt, "1234");
        next();
        assertEquals("Please Enter Valid Bank Account No", error(screen, R.id.accNoEdtTxt));
        // An empty account number is accepted, so that optional field no longer blocks the step.
        type(R.id.accNoEdtTxt, "");
        next(); // step 5: connection details, then submit
        // On step 5 the next button reads Submit.
        assertEquals("Submit", TestSupport.text(screen, R.id.next));
        type(R.id.appLoadEdtTxt, "0");
        next();
        // An applied load of 0 is rejected.
        assertEquals("Please enter valid applied load", error(screen, R.id.appLoadEdtTxt));
        type(R.id.appLoadEdtTxt, "3");
        type(R.id.purposeSpinner, "Domestic");
        type(R.id.categorySpinner, "Domestic");
        type(R.id.phaseSpinner, "Single Phase");
        next();
        // The submit reply is shown in a dialog whose before_request view holds the text, so the
        // test waits for that view.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.before_request) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        String response = ((TextView) done.findViewById(R.id.before_request)).getText().toString();
        // The application number must be 5 followed by three digits.
        assertTrue(response, response.matches("Your application for new connection has been submitted successfully."
                + " Application No: 5\\d{3}"));
        done.findViewById(R.id.btnOkay).performClick();
        assertTrue(screen.isFinishing());

        home.findViewById(R.id.viewLayout).performClick();
        ViewConnectionActivity status = TestSupport.startNext(home, ViewConnectionActivity.class);
        RecyclerView list = status.findViewById(R.id.notRecVw);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        String rows = TestSupport.rows(list);
        // The last four characters of the reply are the application number. The whole list must
        // equal this single row, whose address is built from house, area and city.
        assertTrue(rows, rows.equals("Request ID\nApplication No\n" + response.substring(response.length() - 4)
                + "\nName\nSunita Meena\nC/O Name\nRaj Meena\nAddress\n7 Green Park A & B Northfield\nStatus\nPending\nRemarks\n|"));
    }
}

package com.alroro.jvvnlproject;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.mActivity.ConsumerProfile;
import com.alroro.jvvnlproject.mActivity.MainActivity;
import com.alroro.jvvnlproject.mActivity.ServiceActivity;
import com.alroro.jvvnlproject.mActivity.ServiceRequestActivity;
import com.alroro.jvvnlproject.mActivity.ViewBill;
import com.alroro.jvvnlproject.mActivity.ViewServiceActivity;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.squareup.picasso.PicassoProvider;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app's parts as Android does and waits for the stub server's answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A fresh process: providers created, the splash's permissions granted, no cached prefs. */
    public static Application freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Field instance = PreferenceUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alroro.jvvnlproject.com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        return app;
    }

    /** Loops the main thread until the condition holds (network answers arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the screen that the activity asked for next, as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Every visible text of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Stores a signed-in consumer as Signin does and opens the dashboard Signin opens for it
     * (ConsumerProfile: once MappedKNo, method 5, has stored the consumer's K Nos). */
    public static <T extends Activity> T consumerDashboard(Class<T> type, String id, String name, String email,
                                                           String mobile, String isNc) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(freshApp());
        prefs.setconsumer_id(id);
        prefs.setUsername(name);
        prefs.setEmail(email);
        prefs.setmobile(mobile);
        prefs.setIsNc(isNc);
        prefs.setLoggedIn(true);
        T dashboard = start(type, new Intent().putExtra("MobileNo", mobile).putExtra("EmailID", email)
                .putExtra("Name", name).putExtra("ConsumerID", id));
        if (dashboard instanceof ConsumerProfile) {
            waitFor(() -> prefs.getkno() != null);
        }
        return dashboard;
    }

    /** Stores a signed-in officer as LoginActivity does. */
    public static void officerSignedIn(String officerId, String userType) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(freshApp());
        prefs.setOfficeid(officerId);
        prefs.setOfficerName("Officer " + officerId);
        prefs.setUserType(userType);
        prefs.setLoggedIn(true);
    }

    /** The dashboard of a signed-in officer, as SplashActivity opens it. */
    public static ServiceRequestActivity officerDashboard(String officerId, String userType) {
        officerSignedIn(officerId, userType);
        return start(ServiceRequestActivity.class, new Intent().putExtra("type", "emp"));
    }

    /** The officer dashboard's rows once method 32 has answered: "title=pending" per line. */
    public static String dashboardRows(ServiceRequestActivity dashboard) {
        RecyclerView recycler = laidOut(dashboard.findViewById(R.id.recyclerView));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            TextView pending = row.findViewById(R.id.pendTxtVw);
            out.append(((TextView) row.findViewById(R.id.meter_request)).getText())
                    .append('=').append(pending.getVisibility() == View.VISIBLE ? pending.getText() : "-").append('\n');
        }
        return out.toString();
    }

    /** Taps the officer dashboard's row with that title. */
    public static void tapRow(ServiceRequestActivity dashboard, String title) {
        String[] rows = dashboardRows(dashboard).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].startsWith(title + "=")) {
                clickRow(dashboard.findViewById(R.id.recyclerView), i);
                return;
            }
        }
        throw new AssertionError(title);
    }

    /** The list once its adapter is set, laid out tall enough for every row to have its view. */
    public static RecyclerView laidOut(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The texts of every row the list shows, rows separated by "|". */
    public static String rows(RecyclerView list) {
        laidOut(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(texts(list.getChildAt(i))).append('|');
        }
        return out.toString();
    }

    public static void clickRow(RecyclerView list, int position) {
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    public static String error(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

    /** The message of the latest alert dialog, "" if none was shown. */
    public static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a shown alert dialog other than the one shown before and gives back its message. */
    public static String awaitDialog(AlertDialog before) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != before && d.isShowing();
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the latest alert dialog's positive button. */
    public static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the date field and sets that day in the date picker it opens. */
    public static void pickDate(View field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity has asked for another screen. */
    public static void waitStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Signs in on MainActivity's Sign in tab and taps OK on the answer; gives back the answer. */
    public static String signIn(MainActivity main, String mobile, String password) {
        type(main, R.id.name, mobile);
        type(main, R.id.password, password);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.sign).performClick();
        String answer = awaitDialog(before);
        ok();
        return answer;
    }

    /** A consumer of the calling test's own (method 2 on the stub server), so no other test's data changes. */
    public static String registeredConsumer(String mobile) throws Exception {
        String body = post(new URL("https://app-server.example/mobilelistener.aspx"), "method=2&kno=210130000067"
                + "&name=Test+Consumer&mobileno=" + mobile + "&emailid=test%40example.com&password=Test%401234");
        JSONObject item = new JSONObject(body).getJSONArray("Data").getJSONObject(0);
        assertEquals(body, "1", item.getString("Status"));
        return item.getString("ConsumerID");
    }

    /** Posts a form to the stub server as a browser does; gives back the answer's body. */
    public static String post(URL url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Taps a consumer dashboard entry and opens the ViewBill screen it asks for. */
    public static ViewBill openViewBill(ConsumerProfile profile, int entry) {
        profile.findViewById(entry).performClick();
        return startNext(profile, ViewBill.class);
    }

    public static void typeAndSubmit(ViewBill viewBill, String kno) {
        type(viewBill, R.id.knumber, kno);
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
    }

    /** Service Request → a row → ViewBill with a typed K No → the row's form, once the server's account fills it. */
    public static ServiceActivity openForm(ConsumerProfile home, int row, String kno) {
        home.findViewById(R.id.service_request).performClick();
        ServiceRequestActivity types = startNext(home, ServiceRequestActivity.class);
        clickRow(types.findViewById(R.id.recyclerView), row);
        ViewBill viewBill = startNext(types, ViewBill.class);
        assertEquals(String.valueOf(row), viewBill.getIntent().getStringExtra("position"));
        type(viewBill, R.id.knumber, kno);
        viewBill.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        ServiceActivity form = startNext(viewBill, ServiceActivity.class);
        waitFor(() -> text(form, R.id.consumername).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return form;
    }

    /** Dashboard "view service request" → a request type's row → its status list (ViewServiceActivity). */
    public static ViewServiceActivity openStatus(ConsumerProfile home, int row) {
        home.findViewById(R.id.viewServiceRequest).performClick();
        ServiceRequestActivity types = startNext(home, ServiceRequestActivity.class);
        assertEquals("request", types.getIntent().getStringExtra("type"));
        clickRow(types.findViewById(R.id.recyclerView), row);
        return startNext(types, ViewServiceActivity.class);
    }

    /** The request number shown by ServiceActivity.showDialog once the server answers. */
    public static String requestNumberDialog(String kind) {
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.requestId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.before_request)).getText().toString()
                .contains("your Request for " + kind + " has been registered successfully"));
        return ((TextView) dialog.findViewById(R.id.requestId)).getText().toString();
    }
}

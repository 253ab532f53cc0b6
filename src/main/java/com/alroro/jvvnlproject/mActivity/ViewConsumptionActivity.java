/*
 * Fetches one consumer's billing history from the listener service and draws the newest billing
 * year as a two-line chart of billed KWH and KVAH per month. onCreate checks connectivity and then
 * calls getDataFromServer, whose response handler does all the work. The handler parses the JSON,
 * keeps only rows with Status "1" from the latest year and sorts them by month number. It then
 * builds the matching dataset and renderers and adds the chart view to the layout. Empty results
 * and parse errors end in a dialog or toast instead of a chart.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.ConsumptionModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that shows a single consumption chart; it keeps no state beyond the parsed rows and the
 * chart view it creates.
 */
public class ViewConsumptionActivity extends AppCompatActivity {
    TextView headingTxtVw;
    Context context;
    /**
     * Rows kept for the charted year, replaced as a whole on each successful response before being
     * filled.
     */
    ArrayList<ConsumptionModel> models;

    /**
     * Chart view made by ChartFactory once data has been parsed; it stays null while the request
     * is pending or when no rows qualify.
     */
    private View mChart;

    /**
     * Sets up the back arrow and heading, then starts the request only when a connection is
     * present; otherwise it shows an alert and no chart is ever built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_consumption);
        headingTxtVw = findViewById(R.id.headingTxtVw);
        context = this;
        models = new ArrayList<>();
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headingTxtVw.setText("Consumption Pattern");
        if (CheckInternetUtil.isConnected(ViewConsumptionActivity.this))
            getDataFromServer();
        else
            DialogUtil.showDialog("Alert!", "No Internet Connection", ViewConsumptionActivity.this);
    }

    /**
     * Requests the consumption data and builds the chart inside the success callback, so every UI
     * change here runs when the response arrives, not when this method returns.
     */
    private void getDataFromServer() {
        final Dialog dialog = DialogUtil.progressDialog(ViewConsumptionActivity.this);
        // The "kno" extra is URL-encoded because it comes from the launching intent, the consumer
        // id comes from stored preferences, and "_V" carries a fresh token from DateUtils on each
        // call.
        String url = "https://service.example/mobilelistener.aspx?method=25&kno=" + Uri.encode(getIntent().getStringExtra("kno"))+"&consumerid="+ PreferenceUtil.getInstance(ViewConsumptionActivity.this).getconsumer_id() + "&_V=" + DateUtils.getTokenKey();
        System.out.println("Url = " + url);
        Constants.getClient().get(ViewConsumptionActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed first so the progress dialog closes even when parsing below throws.
                dialog.dismiss();
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(responseString);
                    JSONArray jsonArray = object.getJSONArray("Data");
                    models = new ArrayList<>();
                    String year = "";  // the newest billing year of the reply is the one charted
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String billingYear = jsonArray.getJSONObject(i).optString("BillingYear");
                        // String comparison is lexicographic, which for four-digit years gives
                        // numeric order: with rows for "2022" and "2023", "2023" wins.
                        if (billingYear.compareTo(year) > 0) {
                            year = billingYear;
                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // A row is charted only when its Status is "1" and its BillingYear equals
                        // the year picked above, so older years and failed rows are dropped.
                        if (obj.getString("Status").equalsIgnoreCase("1")) {
                            if (obj.getString("BillingYear").equalsIgnoreCase(year)) {
                                ConsumptionModel model = new ConsumptionModel();
                                model.setBilingMonth(obj.getString("BilingMonth"));
                                model.setBilledKWH(obj.getString("BilledKWH"));
                                model.setBilledKVAH(obj.getString("BilledKVAH"));
                                // The numeric month is kept separately for sorting; a non-numeric
                                // BilingMonth throws here and lands in the catch block.
                                model.setBill(Integer.parseInt(obj.getString("BilingMonth")));
                                // Maps month numbers 1 to 12 to short names used as x-axis labels;
                                // any other value leaves the month name unset.
                                if (obj.getString("BilingMonth").equalsIgnoreCase("1")) {
                                    model.setMonth("Jan");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("2")) {
                                    model.setMonth("Feb");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("3")) {
                                    model.setMonth("Mar");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("4")) {
                                    model.setMonth("Apr");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("5")) {
                                    model.setMonth("May");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("6")) {
                                    model.setMonth("Jun");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("7")) {
                                    model.setMonth("Jul");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("8")) {
                                    model.setMonth("Aug");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("9")) {
                                    model.setMonth("Sep");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("10")) {
                                    model.setMonth("Oct");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("11")) {
                                    model.setMonth("Nov");
                                } else if (obj.getString("BilingMonth").equalsIgnoreCase("12")) {
                                    model.setMonth("Dec");
                                }
                                models.add(model);
                            }
                        }
                    }
                    // With no qualifying rows the user gets a "No Record Found" dialog and no
                    // chart is added.
                    if (models.size() != 0) {
                        // Sorts ascending by month number so the lines run from earliest to latest
                        // month regardless of server order.
                        Collections.sort(models, new Comparator<ConsumptionModel>() {
                            @Override
                            public int compare(ConsumptionModel consumptionModel, ConsumptionModel t1) {
                                Integer month1 = consumptionModel.getBill();
                                Integer month2 = t1.getBill();
                                return month1.compareTo(month2);
                            }
                        });
                        // X values are list positions, not month numbers: months 1, 3, 4 become x
                        // = 0, 1, 2, so gaps between months are not shown as gaps.
                        ArrayList<Integer> xValues = new ArrayList<Integer>();
                        ArrayList<Integer> kw = new ArrayList<Integer>();
                        ArrayList<Integer> kvah = new ArrayList<Integer>();
                        for (int i = 0; i < models.size(); i++) {
                            xValues.add(i);
                            // Readings must be whole numbers; a value such as "12.5" makes
                            // parseInt throw, and the catch block then shows the toast instead of
                            // a chart.
                            kw.add(Integer.parseInt(models.get(i).getBilledKWH()));
                            kvah.add(Integer.parseInt(models.get(i).getBilledKVAH()));
                        }

                        // Creating an XYSeries for the billed KW
                        XYSeries kwSeries = new XYSeries("Billing KW");
                        // Creating an XYSeries for the billed KVAH
                        XYSeries kvahSeries = new XYSeries("Billing KVAH");

                        // Adding data to the KW and KVAH series
                        for (int i = 0; i < models.size(); i++) {
                            kwSeries.add(xValues.get(i), kw.get(i));
                            kvahSeries.add(xValues.get(i), kvah.get(i));
                        }

                        // Creating a dataset to hold each series
                        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                        // Adding the KW series to the dataset
                        dataset.addSeries(kwSeries);
                        // Adding the KVAH series to the dataset
                        dataset.addSeries(kvahSeries);

                        // Creating XYSeriesRenderer to customize kwSeries
                        XYSeriesRenderer kwRenderer = new XYSeriesRenderer();
                        kwRenderer.setColor(Color.YELLOW); // color of the graph set to yellow
                        kwRenderer.setPointStyle(PointStyle.CIRCLE);
                        kwRenderer.setFillPoints(true);
                        kwRenderer.setLineWidth(8);
                        kwRenderer.setDisplayChartValues(true);

                        // Creating XYSeriesRenderer to customize kvahSeries
                        XYSeriesRenderer kvahRenderer = new XYSeriesRenderer();
                        kvahRenderer.setColor(Color.GREEN);
                        kvahRenderer.setPointStyle(PointStyle.CIRCLE);
                        kvahRenderer.setFillPoints(true);
                        kvahRenderer.setLineWidth(8);
                        kvahRenderer.setDisplayChartValues(true);

                        // Creating a XYMultipleSeriesRenderer to customize the whole chart
                        XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
                        // Zero numeric x labels hides the default axis numbers, leaving only the
                        // month names added in the loop below.
                        multipleRenderer.setXLabels(0);
                        multipleRenderer.setChartTitle("Annual Consumption");
                        multipleRenderer.setChartTitleTextSize(8);
                        // The axis title shows the year chosen by the scan at the top of the
                        // handler.
                        multipleRenderer.setXTitle("Year " + year);
                        multipleRenderer.setPointSize(8);
                        multipleRenderer.setYTitle("Consumption");
                        multipleRenderer.setLabelsTextSize(8);
                        multipleRenderer.setZoomButtonsVisible(true);

                        // Each position gets the month name of the model at that index; this lines
                        // up only because models was sorted before the x values were assigned.
                        for (int i = 0; i < xValues.size(); i++) {
                            multipleRenderer.addXTextLabel(xValues.get(i), models.get(i).getMonth());
                        }
                        // Adding kwRenderer and kvahRenderer to multipleRenderer
                        // Note: The order of adding dataseries to dataset and renderers to multipleRenderer
                        // should be same
                        multipleRenderer.addSeriesRenderer(kwRenderer);
                        multipleRenderer.addSeriesRenderer(kvahRenderer);

                        //this part is used to display graph on the xml
                        LinearLayout chartContainer = findViewById(R.id.chart_container);
                        // The renderers were added in the same order as the series, KW first and
                        // then KVAH, which is how each line gets its colour.
                        mChart = ChartFactory.getLineChartView(getBaseContext(), dataset, multipleRenderer);

                        chartContainer.addView(mChart);

                    } else {
                        DialogUtil.showDialogOK("Alert!", "No Record Found", context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewConsumptionActivity.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On HTTP failure the progress dialog is closed and a toast is shown; no chart or
                // dialog follows.
                dialog.dismiss();
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewConsumptionActivity.this, false);
            }
        });
    }
}

package com.alroro.jvvnlproject.mActivity;

import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

/**
 * Shows the portal's smart meter reading page for the signed-in consumer, in the same web screen
 * as the complaint page.
 */
public class SmartMeterWebActivity extends RegisterComplaintWebActivity {

    @Override
    protected String pageUrl() {
        return "https://portal.example/mobsmartmeter.aspx?consumerid=" + PreferenceUtil.getInstance(this).getconsumer_id();
    }
}

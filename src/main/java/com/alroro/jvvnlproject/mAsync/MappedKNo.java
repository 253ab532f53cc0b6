/*
 * Fetches the K numbers linked to the stored consumer id from the server and saves the active ones
 * in preferences. doInBackground runs submitdata, whose GET callback fills kno with every Data
 * entry whose Status is "1". onPostExecute then hands that list to PreferenceUtil on the main
 * thread. kno is the only state the callback and onPostExecute share. It is only stored if the
 * callback set it before doInBackground returned; while it is null, the saved list stays as it
 * was.
 */
package com.alroro.jvvnlproject.mAsync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappedKNo extends AsyncTask<Void, Void, Void> {
    private Context context;
    /**
     * Null until a reply parses; set back to null if parsing fails.
     */
    private ArrayList<String> kno;

    public MappedKNo(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        submitdata();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (kno!=null) {
            PreferenceUtil.getInstance(context).setkno(kno);
        }
    }

    private void submitdata() {

        // The timestamp has its newlines stripped and is URL-encoded so it can sit in the query
        // string as _V.
        String _V= URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n",""));
        String url= "https://app-server.example/mobilelistener.aspx?method=5&consumerid=" + PreferenceUtil.getInstance(context).getconsumer_id() + "&_V=" + _V;


        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler(true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONArray jsonArray;
                try {
                    // Starting from an empty list means a reply with no active entries stores an
                    // empty list, not nothing; e.g. Data [{Status "1", KNo A}, {Status "0", KNo
                    // B}] gives [A].
                    kno=new ArrayList<>();
                    String json = new String(responseBody, "UTF-8");
                    JSONObject jsonObject1 = new JSONObject(json);
                    jsonArray = jsonObject1.getJSONArray("Data");
                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject object=jsonArray.getJSONObject(i);
                        // A missing Status or KNo makes getString throw JSONException, which drops
                        // the whole list in the catch below.
                        if (object.getString("Status").equals("1")) {
                            kno.add(object.getString("KNo"));
                        }
                    }
                    Log.e("gettingkno",""+kno.size());
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // A broken reply keeps the stored numbers rather than a partial list
                    kno = null;
                }
            }

            // On failure kno stays null, so onPostExecute leaves the stored numbers unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


    }
}

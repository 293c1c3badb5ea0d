/*
 * Uploads the statistics rows that are still pending to a server. The constructor first caches the
 * app version and device id in static fields, then checks the connection and the send-stats
 * preference. Only after that does volley read every stats row with issend = 0 into a SendDataObj.
 * genPost queues one form POST per row. Its response listener marks the row as arrived when the
 * server answers with result 2, and SendDataObj.updateDB then writes issend and isarrived back to
 * the database. The context and the Volley queue are static and shared by all instances.
 */
package de.priderix.hmodrawing.senddata;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;

import de.priderix.hmodrawing.hilfsklassen.DeviceID;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;
import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendData {
	static final String TAG = "SendData";
    /**
     * This field is shared by all instances and overwritten by each construction. The static
     * helpers getDimens, mySystemMem and the request parameters read it, so it must be set before
     * any of them run.
     */
    private static Context context = null;

    /**
     * The constructor fills these fields through getVersionCode, getVersionName and getDeviceID,
     * and getParams reads them when each request body is built. Each becomes an empty string if
     * its lookup fails.
     */
    private static String versionCode = null;
    private static String versionName = null;
    private static String deviceID = null;
    /**
     * Static, so one queue outlives each SendData instance and is reused by later ones. genPost
     * creates it lazily.
     */
    private static RequestQueue mRequestQueue;

    private StorageDBOpenHelper dbOpenHelper;

	/**
	 * The order matters here. The context is stored first because every helper reads the static
	 * field. The three info fields are filled before volley runs, so the request parameters carry
	 * them.
	 */
	public SendData(Context context_){
        context = context_;
        dbOpenHelper = new StorageDBOpenHelper(context);


        getVersionCode();
        getVersionName();
        getDeviceID();


        final PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        final boolean isSendStats = preferenceHelper.getSendStats();

        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();


        // Without an active connected network, or with sending switched off, nothing is queried
        // or sent, and the rows stay pending for a later broadcast.
        if(isConnected() && isSendStats){
            try {
                volley();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }

	}


    /**
     * Returns the default display size as width x height in pixels. For example, a 1080 by 1920
     * screen gives "1080x1920".
     */
    private static String getDimens(){

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        String dim = "" + size.x + "x" + size.y;

        return dim;
    }

    private static String mySystemMem(){

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Converts bytes to whole mebibytes by integer division and drops any remainder. For
        // example, 1610612736 bytes gives 1536.
        long count = mi.availMem / 1048576L;


        return count+"";
    }




    /**
     * Builds the same fields that getParams sends, as JSON text indented by two spaces. If
     * building fails, it logs the exception to Crashlytics and returns null.
     */
    private static String getJsonString(SendDataObj sObj) {

        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("password", "YOUR_API_PASSWORD");
            jo.put("centers", sObj.getCenters());
            jo.put("calctime", sObj.getCalctime());
            jo.put("time", sObj.getTime());
            jo.put("isannulene", sObj.isAnnulene());
            jo.put("ischain", sObj.isChain());
            jo.put("ismoebius", sObj.isMoebius());
            jo.put("isantipauli", sObj.isAntiPauli());
            jo.put("ishetero", sObj.isHetero());
            jo.put("isdrawed", sObj.isDrawed());

            jo.put("devicemodel", Build.MODEL);

            jo.put("devicebrand", Build.BRAND);

            jo.put("devicearch", System.getProperty("os.arch"));

            jo.put("devicecpu", Build.HARDWARE);

            jo.put("devicedimensions", getDimens());

            jo.put("deviceos", Build.VERSION.RELEASE);

            jo.put("devicememory", mySystemMem());

            jo.put("app_ver_code", versionCode);
            jo.put("app_ver_name", versionName);

            jo.put("lang", Locale.getDefault().getISO3Language());
            jo.put("country", Locale.getDefault().getCountry());

            jo.put("device_id", deviceID);


            return jo.toString(2);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return null;
    }


	/**
	 * Reads every stats row whose issend is 0 and hands each one to genPost. Any exception is
	 * logged and ends the run, so rows not yet reached stay pending for the next run.
	 */
	private void volley() {
        try{
            final SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

            final String sql = "select * from stats WHERE issend = 0";

            // The query constant starts with "select ", so the rawQuery branch is the one taken.
            if (sql.toLowerCase().startsWith("select ")){
                Cursor cursor= db.rawQuery(sql, new String[]{});

                while(cursor.moveToNext()){
                    SendDataObj tmp = new SendDataObj(context);
                    // Columns are mapped by position, so the stats table must keep this order: 0
                    // id, 1 centers, 2 calctime, 3 time, then the annulene, chain, moebius,
                    // hetero, drawed, send, arrived and anti-Pauli flags at 4 through 11. Columns
                    // past 11 are ignored. Each cell is read as a string and parsed, so a null or
                    // non-numeric cell throws.
                    for(int i=0;i<cursor.getColumnCount();i++)
                    {
                        if (i== 0) {
                            tmp.setId(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 1) {
                            tmp.setCenters(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 2) {
                            tmp.setCalctime(Long.parseLong(cursor.getString(i)));
                        }

                        if (i== 3) {
                            tmp.setTime(Long.parseLong(cursor.getString(i)));
                        }

                        if (i== 4) {
                            tmp.setIsAnnulene(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 5) {
                            tmp.setIsChain(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 6) {
                            tmp.setIsMoebius(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 7) {
                            tmp.setIsHetero(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 8) {
                            tmp.setIsDrawed(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 9) {
                            tmp.setIsSend(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 10) {
                            tmp.setIsArrived(Integer.parseInt(cursor.getString(i)));
                        }

                        if (i== 11) {
                            tmp.setIsAntiPauli(Integer.parseInt(cursor.getString(i)));
                        }

                    }

                    // Each row gets its own request, and rows are queued without waiting for
                    // earlier responses.
                    genPost(tmp);

                }
                cursor.close();
            }
            else {
                db.execSQL(sql);
            }

            // Closed once all requests are queued. The response listeners later open their own
            // helper through SendDataObj.updateDB.
            db.close();
            dbOpenHelper.close();
        } catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


	}



    /**
     * Queues one POST for a row to the stats URL stored in preferences, then marks the in-memory
     * row as sent. The database row changes only later, and only if the server confirms arrival.
     */
    public void genPost(final SendDataObj tmpSdO) {
            final String URL = new PreferenceHelper(context).getStatsUrl();

            // One request queue, made with the first row, serves every later row and upload.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }

            // Request a string response from the provided URL.
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST,URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // A null or empty body skips parsing. updateDB then writes nothing because
                    // isArrived is still false.
                    if(response != null && !response.equals("")){
                        try {

                            JSONObject jRes = new JSONObject(response);
                            final int result = jRes.getInt("result");

                            // Only result 2 counts as delivered. For example, {"result":2} leads
                            // to issend=1 and isarrived=1 for the row. {"result":1} leaves the row
                            // with issend 0, so the next run sends it again.
                            if(result == 2) {
                                tmpSdO.setIsArrived(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }

                    // Runs even when parsing fails, but it writes only when both isSend and
                    // isArrived are set.
                    tmpSdO.updateDB();


                }
            },new Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Expects an error body such as {"errors":[{"message":"..."}]}, decodes it as
                    // UTF-8 and logs the first message, leaving the row pending. Any failure to
                    // read or parse the body is logged to Crashlytics instead.
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObj= new JSONObject(responseBody);
                        String mess = jsonObj.getJSONArray("errors").getJSONObject(0).getString("message");
                        Log.d("Error.Response", mess);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                }

            })
            {
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("password", "YOUR_API_PASSWORD");
                    params.put("centers", "" + tmpSdO.getCenters());
                    params.put("calctime", "" + tmpSdO.getCalctime());
                    params.put("time", "" + tmpSdO.getTime());
                    params.put("isannulene", "" + tmpSdO.isAnnulene());
                    params.put("ischain", "" + tmpSdO.isChain());
                    params.put("ismoebius", "" + tmpSdO.isMoebius());
                    params.put("isantipauli", "" + tmpSdO.isAntiPauli());
                    params.put("ishetero", "" + tmpSdO.isHetero());
                    params.put("isdrawed", "" + tmpSdO.isDrawed());


                    params.put("devicemodel", Build.MODEL);

                    params.put("devicebrand", Build.BRAND);

                    params.put("devicearch", System.getProperty("os.arch"));

                    params.put("devicecpu", Build.HARDWARE);

                    params.put("devicedimensions", getDimens());

                    params.put("deviceos", Build.VERSION.RELEASE);

                    params.put("devicememory", mySystemMem());

                    params.put("app_ver_code", versionCode);

                    params.put("app_ver_name", versionName);


                    params.put("lang", Locale.getDefault().getISO3Language());

                    params.put("country", Locale.getDefault().getCountry());


                    params.put("device_id", deviceID);



                    return params;
                }

                };
            mRequestQueue.add(jsObjRequest);

            // Set after the request is queued. The listener depends on it, because updateDB
            // requires isSend as well as isArrived.
            tmpSdO.setIsSend(1);

    }

    /**
     * True only when an active network exists and reports itself connected. With no active network
     * it returns false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * On NameNotFoundException the static field is set to the empty string.
     */
    public void getVersionName() {
        String mVersionName = "";
        try {
            mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        versionName = mVersionName;
    }

    public void getVersionCode() {
        String mVersionCode = "";
        try {
            mVersionCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        versionCode = mVersionCode;
    }

    /**
     * Any exception from DeviceID.getID leaves the device id empty. Otherwise its result is
     * converted to text.
     */
    public void getDeviceID() {
        String mDeviceID = "";
        try {
            mDeviceID = "" + DeviceID.getID(context);
        } catch (Exception e) {
        }

        deviceID = mDeviceID;
    }

}

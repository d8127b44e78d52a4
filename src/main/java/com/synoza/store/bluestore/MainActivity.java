/*
 * Fetches a catalog of apps from a web service each time the screen resumes, compares each entry
 * with what is installed on the device, and shows the result through ApplicationAdapter. onCreate
 * only sets fonts and the list's layout manager and asks for the storage permission. onResume
 * starts DownloadInfoTask, which reads the response body as text in the background and then, on
 * the main thread, parses the JSON into AppInfo rows. A package that is not installed gets
 * Install, a higher server VersionCode gets Update, and anything else is up to date.
 */
package com.synoza.store.bluestore;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    private TextView titleName, titleInstall, titleCurrent, titleAcion;

    private RecyclerView applicationRecyclerView;
    private RecyclerView.Adapter applicationAdapter;
    private RecyclerView.LayoutManager applicationLayoutManager;

    /**
     * Each loop pass in onPostExecute overwrites this, so it holds only the last package looked
     * up.
     */
    PackageInfo installedAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Typeface together = Typeface.createFromAsset(getAssets(), "fonts/together-webfont.ttf");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(together);

        Typeface telenor_medium = Typeface.createFromAsset(getAssets(), "fonts/Telenor-Medium.ttf");
        titleName = findViewById(R.id.titleName);
        titleName.setTypeface(telenor_medium);
        titleInstall = findViewById(R.id.titleInstall);
        titleInstall.setTypeface(telenor_medium);
        titleCurrent = findViewById(R.id.titleCurrent);
        titleCurrent.setTypeface(telenor_medium);
        titleAcion = findViewById(R.id.titleAction);
        titleAcion.setTypeface(telenor_medium);

        applicationRecyclerView = findViewById(R.id.applicationRecyclerView);
        applicationLayoutManager = new LinearLayoutManager(this);
        applicationRecyclerView.setLayoutManager(applicationLayoutManager);

        // This is called for its side effect: on API 23+ without the permission it shows the
        // system request, and the returned value is not used.
        if(isStoragePermissionGranted())
        {

        }


    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A fresh task is built on every resume because an AsyncTask runs only once, so coming
        // back from the installer reloads the list with the new installed versions.
        DownloadInfoTask downloadData = new DownloadInfoTask(this);

        // From Honeycomb on, execute runs tasks one at a time on a single thread, so the thread
        // pool lets this load run alongside an APK download that is still running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            downloadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://appstore.example/sapverificationother/Service1.svc/AppsInformation");
        }
        else
        {
            downloadData.execute("http://appstore.example/sapverificationother/Service1.svc/AppsInformation");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is the same check as in ApplicationAdapter, made on this activity; false means the
     * request with code 1 has just been shown.
     */
    public boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {

                // Permission is not granted, request it
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return true;
        }
    }


    /**
     * Reads the whole response body as one string. The result is the text on success, a fixed
     * error sentence on I/O failure, or null for a malformed URL.
     */
    public class DownloadInfoTask extends AsyncTask<String, Void, String>
    {

        private ProgressDialog dialog;


        public DownloadInfoTask(Activity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute()
        {
            dialog.setMessage("Downloading data, please wait.");
            // The dialog can't be cancelled, so it stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try
            {
                URL url = new URL(params[0]);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();


                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = " ";

                // readLine drops line breaks, so the lines are joined without them, which leaves
                // the JSON meaning unchanged.
                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                }

                return buffer.toString();


            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e) {
                // This sentence is not JSON, so the parse in onPostExecute throws JSONException
                // and no rows are built.
                return "Unable to retrieve web page. URL may be invalid.";
            }
            finally {
                // This runs before any of the returns completes, closing the connection and the
                // reader.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the MalformedURLException path reaches this line.
            return null;
        }

        @Override
        protected void onPostExecute(String webContent) {

            ArrayList<AppInfo> appList = new ArrayList<>();
            final PackageManager pm = getPackageManager();

            try {

                // The body must be an object with a boolean IsResult and, when that is true, an
                // array ResultSet whose entries have AppName, PackageName, VersionNumber,
                // DownloadUrl and an integer VersionCode. A missing key or a body that isn't JSON
                // throws JSONException, which ends the loop; rows already added are kept.
                JSONObject appListObject = new JSONObject(webContent);

                if (appListObject.getBoolean("IsResult"))
                {
                    JSONArray applistArray = appListObject.getJSONArray("ResultSet");

                    for (int i = 0; i < applistArray.length(); i++)
                    {
                        JSONObject ao = applistArray.getJSONObject(i);
                        String appName = ao.getString("AppName");
                        String packageName = ao.getString("PackageName");
                        String versionNumber = ao.getString("VersionNumber");
                        String downloadUrl = ao.getString("DownloadUrl");
                        int versionCode = ao.getInt("VersionCode");
                        String installedVersion;
                        // The value stays 0 when the app is installed and not older than the
                        // catalog entry, and the adapter draws 0 as up to date.
                        int buttonState = 0;

                        //Code to check which app is installed

                        try
                        {
                            // This throws NameNotFoundException when the package is not installed,
                            // and that catch selects Install.
                            installedAppInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                            // Appending an empty string turns a null versionName into the text
                            // "null" instead of leaving a null.
                            installedVersion = installedAppInfo.versionName + "";
                            double installedAppVersionNumber = 0;
                            try {
                                installedAppVersionNumber = new Double(versionNumber).doubleValue();
                            } catch (NumberFormatException e) {
                                // a version such as 1.0.3 is no number; the app is listed all the same
                            }

                            if (installedAppInfo != null)
                            {
                                // Integer version codes are compared, not version names: a server
                                // code of 12 against an installed 11 gives Update, while 11
                                // against 11 leaves 0.
                                if(versionCode > installedAppInfo.versionCode)
                                {
                                    buttonState = 1;
                                }
                            }


                        } catch (PackageManager.NameNotFoundException e) {
                            // For an app that is not installed, the row gets the Install button
                            // and shows 0 as its installed version.
                            buttonState = 2;
                            installedVersion = "0";
                            e.printStackTrace();
                        }



                        AppInfo ai = new AppInfo(appName, packageName, versionNumber, installedVersion, downloadUrl, buttonState);
                        appList.add(ai);
                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }


            // The dialog is dismissed after parsing, whether parsing succeeded or failed.
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            if (appList != null)
            {
                // Each load builds a new adapter that replaces the old rows; after any failure the
                // list is empty and no rows are shown.
                applicationAdapter = new ApplicationAdapter(MainActivity.this, appList);
                applicationRecyclerView.setAdapter(applicationAdapter);
            }

        }
    }

}

/*
 * Lists apps fetched from a server in a RecyclerView and, when the user taps install or update on
 * an item, downloads that item's APK to external storage and hands it to the system package
 * installer. On API 23 and up, onResume first checks the phone-state and storage permissions. Once
 * all are held, it stores the device identifier in preferences and starts the list request, whose
 * result comes back to this activity's own onResponse or onFailure. A tap starts ApkDownloadTask,
 * which shows a modal progress dialog, streams the file while reporting percentages, and on
 * completion launches an install intent built for the API level; installUpdate separately reports
 * the tap to the server. The tap handler sets the download directory field before the task runs,
 * and the task reads it on its worker thread.
 */
package com.synoza.store.bluestore.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synoza.store.bluestore.R;
import com.synoza.store.bluestore.adapter.ApplicationListAdapter;
import com.synoza.store.bluestore.databinding.ProgressDialogBinding;
import com.synoza.store.bluestore.model.AppListModel;
import com.synoza.store.bluestore.model.AppListResponse;
import com.synoza.store.bluestore.model.InstallUpdateRequestModel;
import com.synoza.store.bluestore.utility.CommonUtil;
import com.synoza.store.bluestore.utility.DeviceUtil;
import com.synoza.store.bluestore.utility.InternetConnectionDetector;
import com.synoza.store.bluestore.utility.ProgressDialogUtils;
import com.synoza.store.bluestore.utility.SharedPreferenceManager;
import com.synoza.store.bluestore.utility.retrofitclient.ApiClient;
import com.synoza.store.bluestore.utility.retrofitclient.ApiInterface;
import com.synoza.store.bluestore.utility.retrofitclient.ItemClickListener;
import com.synoza.store.bluestore.utility.retrofitclient.Tls12SocketFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class MainActivity extends AppCompatActivity implements ItemClickListener, Callback<AppListResponse>{

    /**
     * Self-reference set in onCreate and used as the Context for the adapter, DeviceUtil,
     * CommonUtil and the install intent launch.
     */
    MainActivity activity;
    /**
     * The three bound views are assigned by ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    @BindView(R.id.rvAppList)
    RecyclerView rvAppList;

    @BindView(R.id.gp_action_bar)
    Toolbar toolbar;

    /**
     * Inline loading indicator, made visible in onResume before the list request and hidden in
     * both list callbacks.
     */
    @BindView(R.id.progressLayout)
    LinearLayout progress;

    /**
     * Kept apart from progressDialog; here it is only ever dismissed, in onCreate and the list
     * callbacks.
     */
    ProgressDialogUtils progressDialogUtils;

    ApplicationListAdapter adapter;
    /**
     * Rebuilt on every tap from the external storage root plus the app name, then read by
     * ApkDownloadTask both in the background and in its result path.
     */
    private String downloadDirectory;
    private SharedPreferenceManager preferences = null;
    /**
     * Non-cancelable dialog holding progressDialogBinding's layout; it is shown only while a
     * download runs.
     */
    private Dialog progressDialog;
    private InternetConnectionDetector connectionDetector;
    private ProgressDialogBinding progressDialogBinding;
    private String tag = "MainActivity";

    /**
     * Sends the tapped app's name, a version string and the identifier stored by onResume to the
     * install-update endpoint; both callbacks are empty, so the download goes ahead whatever the
     * server answers.
     */
    private void installUpdate(String appName, String installedVersion) {
        InstallUpdateRequestModel installUpdateRequestModel = new InstallUpdateRequestModel();
        installUpdateRequestModel.setAppName(appName);
        installUpdateRequestModel.setInstalledVersion(installedVersion);
        installUpdateRequestModel.setImei(preferences.getDeviceIMEI());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AppListResponse> call = apiInterface.installUpdateApk(installUpdateRequestModel);
        call.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {

            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * An empty list sets a null adapter, which clears rows from an earlier load; a null list
     * throws on size(), and the exception is swallowed by the catch in onResponse.
     */
    private void showAppList(ArrayList<AppListModel> appListModels) {
        if(appListModels.size() > 0) {
            adapter = new ApplicationListAdapter(activity, appListModels,this);
        } else {
            adapter = null;
        }

        rvAppList.setAdapter(adapter);
    }

    /**
     * Hides the list while the request runs; passing this as the callback routes the result to
     * this activity's onResponse and onFailure. An exception while building the call is swallowed,
     * leaving the progress layout from onResume visible.
     */
    private void loadAppList(){
        try {
            rvAppList.setVisibility(View.GONE);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<AppListResponse> appListResponseCall = apiInterface.getAppListResponse();
            appListResponseCall.enqueue(this);
        } catch (Exception e) {
        }
    }

    // Installs the default HTTPS socket factory; on API 16-21 TLS 1.2 is enabled explicitly.
    private static void setupTls() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sc = SSLContext.getInstance("SSL");
                // Null key and trust managers make init fall back to the platform defaults for
                // certificates.
                sc.init(null, null, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));
            } catch (Exception exc) {
                // On failure the previous default socket factory stays in place and the download
                // continues with it.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        } else {
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                // Replacing the process-wide default affects every later HttpsURLConnection, not
                // just this download.
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
        try{
            progress.setVisibility(View.GONE);
            progressDialogUtils.dismissProgressDialog();
            rvAppList.setVisibility(View.GONE);
            if(response.isSuccessful()) {
                // A null body makes this call throw; the catch swallows it and the list stays
                // hidden.
                showAppList(response.body().getAppList());
                rvAppList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Call<AppListResponse> call, Throwable t) {
        try {
            progress.setVisibility(View.GONE);
            rvAppList.setVisibility(View.GONE);
            progressDialogUtils.dismissProgressDialog();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound views exist, and the
        // RecyclerView and toolbar setup below rely on that binding.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        activity = this;
        ButterKnife.bind(this);
        preferences = new SharedPreferenceManager(this);
        connectionDetector = new InternetConnectionDetector(this);
        progressDialogUtils = new ProgressDialogUtils(this);
        progressDialogUtils.dismissProgressDialog();
        progressDialog = new Dialog(this);
        // Not cancelable, so back cannot close it mid-download; only onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        // Inflated without a parent because setContentView on the dialog attaches the root.
        progressDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.progress_dialog_layout, null, false);
        progressDialog.setContentView(progressDialogBinding.getRoot());
        rvAppList.setHasFixedSize(true);
        rvAppList.setLayoutManager(new LinearLayoutManager(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onItemInstallClickListener(AppListModel appListModel) {
        // file download and installation start
        this.downloadDirectory = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name);
        // Each tap starts a new task, so two quick taps run two downloads that share one dialog
        // and one directory field.
        new ApkDownloadTask().execute(appListModel.getDownloadLink());
        String appName = appListModel.getAppName();
        // Passes this activity, not the tapped item, to DeviceUtil.getAppVersion.
        String installedVersion = DeviceUtil.getAppVersion(activity);
        // file download and installation end

        // install_update log
        installUpdate(appName, installedVersion);
    }

    @Override
    public void onItemUpdateClickListener(AppListModel appListModel) {
        // same as install method
        onItemInstallClickListener(appListModel);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "Please accept permission to continue", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the list reloads each time. The permission dialog
        // pauses and resumes the activity, so once all three are granted this runs again and takes
        // the else branch.
        super.onResume();
        try{
            // Runtime checks apply only from API 23; if any one of the three is missing, all three
            // are requested together.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                progress.setVisibility(View.VISIBLE);
                // Stored before the list request so that installUpdate can read it after a tap.
                preferences.setDeviceIMEI(CommonUtil.getIEMINumber(activity));
                loadAppList();
            }
        } catch (Exception e) {
        }

    }

    /**
     * The parameter is the download URL, progress is a 0 to 100 percentage, and the result is the
     * saved file path, or null on any failure. Pre-, progress and post-callbacks run on the main
     * thread and share the activity's single dialog and binding.
     */
    private class ApkDownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog and binding are reused across downloads, so they are reset here before
            // showing.
            progressDialogBinding.progressText.setText("0%");
            progressDialogBinding.progressBar.setProgress(0);
            progressDialogBinding.progressBar.setMax(100);
            progressDialog.show();
        }

        // download apk file
        @Override
        protected String doInBackground(String... sUrl) {
            String downloadLink = sUrl[0];
            try {
                X509HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;

                HttpURLConnection connection;
                URL url = new URL(downloadLink);
                url.openConnection();

                // The scheme is lower-cased, so HTTPS or Https also take this branch.
                if (url.getProtocol().toLowerCase().equals("https")) {
                    // The default factory is installed before the https connection is opened, so
                    // that connection picks it up.
                    setupTls();
                    connection = (HttpsURLConnection) url.openConnection();
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                connection.connect();
                // This is -1 when the server sends no length.
                int fileLength = connection.getContentLength();


                // The name is guessed from the URL and its extension, so two links that yield the
                // same name write to the same file.
                String fileName = URLUtil.guessFileName(downloadLink, null, MimeTypeMap.getFileExtensionFromUrl(downloadLink));
                File file = new File(downloadDirectory);

                // Creates the folder and any missing parents; the result is not checked, so a
                // failure surfaces when the output stream is opened.
                file.mkdirs();
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(downloadDirectory + "/" + fileName);

                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Example: with fileLength 2048, after the first 1024-byte read total is 1024
                    // and progress is 1024*100/2048 = 50. Because total is a long, total*100 does
                    // not overflow for large files.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called; a server that sends no length (-1) or 0 gives none
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Sent even when no length was known, so the bar ends full before the dialog
                // closes.
                publishProgress(100);
                // onPostExecute installs from this path.
                return downloadDirectory + "/" + fileName;

            } catch (Exception e) {
                // Any failure here, whether a bad URL, a connection error or a write error, ends
                // in null, which onPostExecute turns into the error toast.
                e.printStackTrace();
            }
            return null;
        }

        // begin the installation by opening the resulting file
        @Override
        protected void onPostExecute(String installationUri) {
            super.onPostExecute(installationUri);

            // Null and empty both take the failure branch.
            if (!TextUtils.isEmpty(installationUri)) {
                File toInstall = new File(installationUri);
                Intent install = null;
                // From API 24 a file URI cannot be handed to another app, so the file is shared
                // through a FileProvider whose authority is the package name plus .provider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(
                            MainActivity.this,
                            getApplicationContext().getPackageName() + ".provider", toInstall);
                    install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    install.setData(apkUri);
                    // Lets the installer read the content URI without needing storage permission
                    // itself.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);


                } else {
                    // Below API 24, a plain file URI with the APK MIME type opens the installer.
                    Uri uri = Uri.fromFile(toInstall);
                    install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }
                activity.startActivity(install);
            } else {
                // Shown when the download returned no path.
                Toast.makeText(MainActivity.this, "\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8\u099f\u09bf \u098f\u0987 \u09ae\u09c1\u09b9\u09c2\u09b0\u09cd\u09a4\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09be \u09b8\u09cd\u09ac\u09ad\u09ac \u09b9\u099a\u09cd\u099b\u09c7 \u09a8\u09be\u0964 \u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0995\u09bf\u099b\u09c1 \u09b8\u09ae\u09af\u09bc \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches, so the non-cancelable dialog is closed whether installation
            // starts or not.
            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Only the first value is used; every publishProgress call in this task passes exactly
            // one.
            progressDialogBinding.progressBar.setProgress(progress[0]);
            progressDialogBinding.progressText.setText(progress[0]+"%");
        }
    }
}

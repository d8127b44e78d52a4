/*
 * Shows each AppInfo as a RecyclerView row and, when the row's button is tapped, downloads that
 * app's APK to external storage and hands it to the system installer. onBindViewHolder picks the
 * button's label, color and click listener from the row's button state. A click first checks the
 * write-storage permission and then starts an installApk task with the download URL and the app
 * name. That task shows a progress dialog, streams the file in the background, and then on the
 * main thread either opens the file with a package-archive intent or shows an error toast.
 */
package com.synoza.store.bluestore;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder>
{
    /**
     * The list is held by reference, so getItemCount and binding read whatever this list holds.
     */
    private ArrayList<AppInfo> appList;
    private Context context;
    private Activity activity;


    public ApplicationAdapter(Context context, ArrayList<AppInfo> appList)
    {
        this.appList = appList;
        this.context = context;
        // The cast throws ClassCastException unless the context is an Activity, which is needed
        // for permission requests, progress dialogs and toasts.
        activity = (Activity) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.application, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // This is final so that the click listeners below can capture it.
        final AppInfo appInfo = appList.get(position);

        // Both typefaces are loaded from the app's assets on each bind and applied to the row's
        // text views and button.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/TelenorLight.ttf");
        Typeface medium_font = Typeface.createFromAsset(context.getAssets(), "fonts/Telenor-Medium.ttf");


        //To Set App Name
        holder.appName.setText(appInfo.getAppName());
        holder.appName.setTypeface(custom_font);

        //To Set Downloaded App Version Code
        holder.downloadedVersionCode.setText(appInfo.getVersionNumber());
        holder.downloadedVersionCode.setTypeface(custom_font);

        //To Set Installed App Version Code
        holder.installedVersionCode.setText(appInfo.getInstalledVersion());
        holder.installedVersionCode.setTypeface(custom_font);

        //To Update, Install or State
        if(appInfo.getButtonState()==1)
        {
            // Update
            holder.update.setEnabled(true);
            holder.update.setText("Update");
            holder.update.setTypeface(medium_font);
            holder.update.setTextColor(context.getResources().getColor(R.color.text_white));
            holder.update.setBackgroundColor(context.getResources().getColor(R.color.update));

            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // When the permission is missing, this check also fires the system request, so
                    // the user must tap again after granting it, as the toast says.
                    if(isStoragePermissionGranted())
                    {
                        installApk i = new installApk(activity);
                        // params[0] is the download URL and params[1] is the app name, which
                        // becomes the saved file name with .apk appended.
                        i.execute(appInfo.getDownloadUrl(), appInfo.getAppName());
                    }
                    else
                    {
                        Toast.makeText(activity, "Please allow writing to storage and try again.", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
        else if(appInfo.getButtonState()==2)
        {
            //Install
            holder.update.setEnabled(true);
            holder.update.setText("Install");
            holder.update.setTypeface(medium_font);
            holder.update.setTextColor(context.getResources().getColor(R.color.text_white));
            holder.update.setBackgroundColor(context.getResources().getColor(R.color.install));

            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(isStoragePermissionGranted())
                    {
                        installApk i = new installApk(activity);
                        i.execute(appInfo.getDownloadUrl(), appInfo.getAppName());
                    }
                    else
                    {
                        Toast.makeText(activity, "Please allow writing to storage and try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else
        {
            // Up to date: a reused row drops the label and click listener of the row it showed before
            holder.update.setEnabled(false);
            holder.update.setText("Up to date");
            holder.update.setOnClickListener(null);
            holder.update.setBackgroundColor(context.getResources().getColor(R.color.noUpdate));
            holder.update.setTypeface(medium_font);
        }

    }

    @Override
    public int getItemCount()
    {
        return appList.size();
    }

    /**
     * Looks up the three text views and the action button of one row once, so each later bind can
     * reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView appName, downloadedVersionCode, installedVersionCode;
        public Button update;

        public ViewHolder(View itemView)
        {
            super(itemView);
            appName = itemView.findViewById(R.id.appName);
            downloadedVersionCode = itemView.findViewById(R.id.downloadedVersionCode);
            installedVersionCode = itemView.findViewById(R.id.installedVersionCode);
            update = itemView.findViewById(R.id.update);
        }
    }


    /**
     * Returns true only when writing to external storage is allowed right now. Below API 23 the
     * install-time grant is assumed, and from API 23 on the runtime check decides. On false it has
     * already asked for the permission with request code 1, and the answer arrives later at the
     * activity, so callers treat false as "try again".
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {

                // Permission is not granted, request it
                ActivityCompat.requestPermissions(activity,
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
     * Downloads one APK. execute takes the URL and the app name; the result is the saved file
     * path, null for a malformed URL, or the marker string EXCEPTION for any I/O failure. An
     * AsyncTask runs only once, so each click builds a new task.
     */
    public class installApk extends AsyncTask<String, Void, String>
    {

        private ProgressDialog dialog;

        public installApk(Activity activity) {
            // The dialog is created here because it needs the Activity passed in.
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Downloading data, please wait.");
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A null format hides the count text, so only the percentage out of the max of 100 is
            // shown.
            dialog.setProgressNumberFormat(null);
            dialog.setMax(100);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpURLConnection connection = null;

            int count;
            try
            {
                    URL url = new URL(params[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // this will be useful so that you can show a typical 0-100% progress bar
                    int lenghtOfFile = connection.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream to write file
                    OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+params[1]+".apk");

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1)
                    {
                        // total is a long, so total * 100 does not overflow for files over about
                        // 21 MB. With 512,000 of 2,048,000 bytes read, the bar shows 51,200,000 /
                        // 2,048,000 = 25.
                        total += count;
                        // a server that sends no length (-1) or 0 gives no percentage
                        if (lenghtOfFile > 0)
                            dialog.setProgress((int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                    // This rebuilds the same path used for the output file, which onPostExecute
                    // turns into a file URI.
                    return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+params[1]+".apk";
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                // onPostExecute checks for this marker string as well as for null.
                return "EXCEPTION";
            }finally
            {
                if (connection != null)
                {
                    // The finally block runs on every path, including the returns above.
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String downloadedFilePath)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }

            // Both failure results, null and EXCEPTION, lead to the toast; any other string is
            // taken as the saved file's path.
            if(downloadedFilePath != null && !downloadedFilePath.equals("EXCEPTION"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type makes the system offer its installer for the file
                // URI.
                intent.setDataAndType(Uri.fromFile(new File(downloadedFilePath)), "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK starts the installer in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else
            {
                Toast.makeText(activity, "Unable to download the file. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }
}

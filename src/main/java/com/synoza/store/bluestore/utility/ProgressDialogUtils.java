package com.synoza.store.bluestore.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * class to make progress bar loading utils
 */

public class ProgressDialogUtils {
    /**
     * Public field that holds only the dialog from the latest show call.
     */
    public ProgressDialog pgDialog;
    private Context mContext;

    public ProgressDialogUtils(Context context) {
        mContext = context;
    }

    /**
     * closing progress bar
     */
    public void dismissProgressDialog() {
        if (pgDialog != null) {
            pgDialog.dismiss();
        }
    }

    /**
     * check if the progress bar is visible
     *
     * @return true if the progress bar exists and is showing
     */
    public boolean isProgressVisible() {
        if (pgDialog != null) {
            return pgDialog.isShowing();
        }
        return false;
    }

    public void showLoadingDialog(String message) {
        // Each call builds a new dialog and overwrites pgDialog, so pair every show with a dismiss
        // before showing again.
        pgDialog = new ProgressDialog(mContext);
        pgDialog.setMessage(message);
        // The user cannot cancel it, so it stays until dismissProgressDialog is called.
        pgDialog.setCancelable(false);
        pgDialog.show();
    }

    public void showLoadingDialog(String title, String message) {
        pgDialog = new ProgressDialog(mContext);
        pgDialog.setTitle(title);
        pgDialog.setMessage(message);
        pgDialog.setCancelable(false);
        pgDialog.show();
    }
}

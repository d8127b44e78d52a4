/*
 * Requests Android runtime permissions through the Dexter library for phone state (IMEI), camera
 * with storage, location, SMS and storage. Each method builds a Dexter request bound to the given
 * Activity and reacts in its listener. Results reach callers in one of three ways: through a
 * PermissionChangeListener, by starting a supplied Intent, or as a boolean read from one of the
 * static state flags that the listeners write. When a rationale is required, a non-cancelable
 * dialog is shown, and its OK button continues the request through the PermissionToken. The IMEI
 * check chains into the storage check on grant, so one listener receives the outcome of both
 * steps.
 */
package com.synoza.store.bluestore.utility;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.synoza.store.bluestore.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

public class PermissionManager {
    //--------------------------------------------------------------------------------------------------------------
    // this have some ways to get all permissions that relate to this application
    //--------------------------------------------------------------------------------------------------------------

    private static PermissionManager instance;
    /**
     * These static flags are shared by every caller of the singleton. Each is written only inside
     * a Dexter listener and read by the matching boolean method as its return value, so a caller
     * gets whatever the listener had stored by the time check() returned.
     */
    private static boolean checkCameraPermissionState = false;
    private static boolean checkLocationPermissionState = false;
    private static boolean checkSendSMSPermissionState = false;
    private static boolean checkStoragePermissionState = false;

    private PermissionManager() {

    }

    /**
     * Lazy singleton, synchronized so that two threads calling at once cannot each create an
     * instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    //
    //------------> To get IMEI permission
    //

    public void checkIMEIPermission(final Activity context, final PermissionChangeListener permissionChangeListener) {
        // Requests READ_PHONE_STATE alone. A grant reports nothing to the caller's listener here;
        // it continues into checkStoragePermission, which reports the final outcome.
        Dexter.withActivity(context).withPermission(Manifest.permission.READ_PHONE_STATE).withListener(new PermissionListener() {

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // Saves the value from CommonUtil.getIEMINumber under the device IMEI preference
                // key before the storage step runs, so it stays stored even if storage is later
                // refused.
                new SharedPreferenceManager(context).setDeviceIMEI(CommonUtil.getIEMINumber(context));
                // Passes the same listener along, so onAllPermissionGranted fires only once
                // storage is also granted. A storage refusal arrives as onPermissionDenied or
                // onPermissionPermanentlyDenied.
                checkStoragePermission(context, permissionChangeListener);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Toast.makeText(context, R.string.decline_permission, Toast.LENGTH_SHORT).show();
                // check for permanent denial of permission
                if (response.isPermanentlyDenied()) {
                    // A permanent denial calls DeviceUtil.showSettingsDialog in addition to the
                    // toast. Either way onPermissionDenied follows, since this path has no
                    // separate permanent-denial callback.
                    DeviceUtil.showSettingsDialog(context);
                }
                // The listener is called here without a null check, unlike in
                // checkStoragePermission, so callers of this method must pass a non-null listener.
                permissionChangeListener.onPermissionDenied();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.need_permission);
                builder.setMessage(context.getString(R.string.external_IMEI_rationale_text));
                builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing the token lets Dexter show the system prompt.
                        // setCancelable(false) means a back press cannot close the dialog, so OK
                        // is the only way out of it.
                        token.continuePermissionRequest();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }).check();
    }

    //
    //------------> To get Image permission by checking camera permission and external storage write permission
    //

    public boolean checkImagePermission(final Activity context) {
        // Camera and external-storage write are asked for together, and the outcome is
        // all-or-nothing through areAllPermissionsGranted.
        Dexter.withActivity(context)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        checkCameraPermissionState = report.areAllPermissionsGranted();
                        // check for permanent denial of permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            DeviceUtil.showSettingsDialog(context);
                            // A permanent denial of either permission calls
                            // DeviceUtil.showSettingsDialog and leaves the flag false.
                            checkCameraPermissionState = false;
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.need_permission);
                        builder.setMessage(R.string.camera_rationale_text);
                        builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                token.continuePermissionRequest();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                        // The flag is cleared while the rationale waits, so the method returns
                        // false if this runs before check() returns.
                        checkCameraPermissionState = false;
                    }
                }).check();
        // Returns the shared flag as it stands when check() returns. An outcome the listener
        // records after that point is seen only by a later call.
        return checkCameraPermissionState;
    }

    //
    //------------> To get location permission (with Intent)
    //

    public boolean checkLocationPermission(final Activity context, final Intent intent) {
        Dexter.withActivity(context)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            checkLocationPermissionState = true;
                            // On a full grant, the supplied Intent is started from the given
                            // Activity. No Intent is started on any denial.
                            context.startActivity(intent);
                        } else {
                            checkLocationPermissionState = false;
                            // Any result short of a full grant shows a retry dialog whose OK only
                            // dismisses it. For example, a permanently denied location permission
                            // gets both this dialog and DeviceUtil.showSettingsDialog below.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.need_permission);
                            builder.setMessage(R.string.location_rationale_text_retry);
                            builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setCancelable(false);
                            builder.show();
                        }

                        // check for permanent denial of permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            DeviceUtil.showSettingsDialog(context);
                            checkLocationPermissionState = false;
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.need_permission);
                        builder.setMessage(R.string.location_rationale_text);
                        builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                token.continuePermissionRequest();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                        // The flag is cleared while the rationale dialog waits; its later value
                        // comes from onPermissionsChecked once the user answers the system prompt.
                        checkLocationPermissionState = false;
                    }
                }).check();
        // As in checkImagePermission, this returns the flag at the moment check() returns.
        return checkLocationPermissionState;
    }

    //
    //------------> To get location permission (with Listener)
    //

    public boolean checkLocationPermission(final Activity context, final PermissionChangeListener permissionChangeListener) {
        // Reports through the listener: onAllPermissionGranted when both are granted,
        // onPermissionPermanentlyDenied on permanent denial and onPermissionDenied on any other
        // denial.
        Dexter.withActivity(context)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            checkLocationPermissionState = true;
                            permissionChangeListener.onAllPermissionGranted();
                        } else if (!report.isAnyPermissionPermanentlyDenied()) {
                            checkLocationPermissionState = false;
                            permissionChangeListener.onPermissionDenied();
                        }

                        // check for permanent denial of permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            DeviceUtil.showSettingsDialog(context);
                            checkLocationPermissionState = false;
                            // The else-if guard above skips onPermissionDenied when a permission
                            // is permanently denied, so exactly one listener callback fires per
                            // report.
                            permissionChangeListener.onPermissionPermanentlyDenied();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.need_permission);
                        builder.setMessage(R.string.location_rationale_text);
                        builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                token.continuePermissionRequest();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                        // The flag is cleared while the rationale is shown, and no listener
                        // callback fires until Dexter reports the final result.
                        checkLocationPermissionState = false;
                    }
                }).check();
        return checkLocationPermissionState;
    }

    //
    //------------> To get Send SMS permission
    //

    public boolean checkSMSPermission(final Activity context) {
        // Requests SEND_SMS alone. The result is only recorded in the SMS flag and, on denial,
        // shown as a toast; no listener is involved.
        Dexter.withActivity(context).withPermission(Manifest.permission.SEND_SMS).withListener(new PermissionListener() {

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                checkSendSMSPermissionState = true;
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Toast.makeText(context, R.string.decline_permission, Toast.LENGTH_SHORT).show();
                // check for permanent denial of permission
                if (response.isPermanentlyDenied()) {
                    DeviceUtil.showSettingsDialog(context);
                }
                // Set after the toast and the optional settings dialog, whether or not the denial
                // is permanent.
                checkSendSMSPermissionState = false;
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.need_permission);
                builder.setMessage(context.getString(R.string.external_IMEI_rationale_text));
                builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        token.continuePermissionRequest();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                checkSendSMSPermissionState = false;
            }
        }).check();
        // Returns the SMS flag as it stands when check() returns, the same as the other boolean
        // checks.
        return checkSendSMSPermissionState;
    }

    /**
     * Called directly and as the second step of checkIMEIPermission. The listener may be null here
     * because every callback below is guarded.
     */
    public boolean checkStoragePermission(final Activity context, final PermissionChangeListener permissionChangeListener) {
        Dexter.withActivity(context)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            checkStoragePermissionState = true;
                            if (permissionChangeListener != null)
                                permissionChangeListener.onAllPermissionGranted();
                        } else if (!report.isAnyPermissionPermanentlyDenied()) {
                            checkStoragePermissionState = false;
                            if (permissionChangeListener != null)
                                permissionChangeListener.onPermissionDenied();
                        }

                        // check for permanent denial of permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            DeviceUtil.showSettingsDialog(context);
                            checkStoragePermissionState = false;
                            // Same three-way split as the listener-based location check: a full
                            // grant, a plain denial or a permanent denial each fire exactly one
                            // callback.
                            if (permissionChangeListener != null)
                                permissionChangeListener.onPermissionPermanentlyDenied();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.need_permission);
                        builder.setMessage(R.string.storage_rationale_text_retry);
                        // OK continues the request; the lambda takes the same two arguments as the
                        // anonymous OnClickListener used in the other methods.
                        builder.setPositiveButton(R.string.ok_text, (dialog, which) -> {
                            token.continuePermissionRequest();
                        });
                        builder.setCancelable(false);
                        builder.show();
                        checkStoragePermissionState = false;
                    }
                }).check();
        // Returns the storage flag as it stands when check() returns.
        return checkStoragePermissionState;
    }
}

/*
 * Asks for runtime permissions and reports which ones remain denied. requestPermission first drops
 * permissions already granted and answers at once when none remain. For a FragmentActivity it
 * attaches a fresh ResultFragment that receives the system result, passes the denied ones to the
 * listener and removes itself. For a plain Activity it calls ActivityCompat directly, so the
 * result reaches that Activity's own onRequestPermissionsResult and the listener is not called
 * here.
 */
package com.example.framwork.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The result is collected by a headless fragment, so the host needs
 * no onRequestPermissionsResult; the listener gets the denied permissions (empty when all granted).
 */
public class PermissionUtil {
    /**
     * The same request code is used on both paths; the fragment does not compare it.
     */
    private static final int REQUEST_CODE = 0x50;
    private static PermissionUtil instance;

    public interface OnPermissionListener {
        void OnPermission(String[] denied);
    }

    /**
     * Lazily created under the class lock; the instance holds no per-request state.
     */
    public static synchronized PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    public void requestPermission(Activity activity, OnPermissionListener listener, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        String[] ask = missing.toArray(new String[0]);
        // An empty array means everything is already granted, and the listener gets it without any
        // dialog.
        if (ask.length == 0) {
            if (listener != null) {
                listener.OnPermission(ask);
            }
            return;
        }
        if (activity instanceof FragmentActivity) {
            // A new fragment per request carries that request's listener; commitNow attaches it
            // synchronously, since a fragment that is not attached cannot request permissions.
            ResultFragment fragment = new ResultFragment();
            fragment.listener = listener;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "PermissionUtil").commitNow();
            // Goes through ActivityCompat.requestPermissions with the fragment's request index.
            fragment.requestPermissions(ask, REQUEST_CODE);
        } else {
            // Without a FragmentActivity there is no fragment to catch the result.
            ActivityCompat.requestPermissions(activity, ask, REQUEST_CODE);
        }
    }

    public static class ResultFragment extends Fragment {
        /**
         * Set before the fragment is added, so the result always finds it.
         */
        OnPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result, as when the request is interrupted and the arrays come
                // back shorter, counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (listener != null) {
                listener.OnPermission(denied.toArray(new String[0]));
            }
            // The fragment removes itself after one result; allowing state loss lets this run even
            // after the host saved its state.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

package com.ixravel.winemall;

import android.provider.Settings;

/**
 * The application as the tests run it: Robolectric's device has no ANDROID_ID (a phone always
 * has one), so it is given one before AppApplication reads it into AppConfig.DEVICE_NO.
 */
public class TestDeviceApplication extends AppApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        super.onCreate();
    }
}

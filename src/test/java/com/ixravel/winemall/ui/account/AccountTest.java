package com.ixravel.winemall.ui.account;

import android.widget.EditText;

import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @Test
    public void signInWithPassword() {
        String mobile = newMobile();
        register(mobile, "secret123");
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_psd)).setText("secret123");
        login.login(null);
        waitUntil("sign-in", login::isFinishing);
        assertEquals(mobile, ((AppApplication) app()).getUserInfo().mobile);
        assertTrue(((AppApplication) app()).getUserInfo().token.length() > 0);
    }
}

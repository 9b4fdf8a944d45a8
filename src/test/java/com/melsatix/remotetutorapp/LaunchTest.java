package com.melsatix.remotetutorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.account.GuideActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends JobTest {
    @Before
    public void setUp() throws Exception {
        // Permissions are allowed before every launch here, so the start goes from consent or
        // login onward without a permission refusal ending it.
        host.allowPermissions();
    }

    @Test
    public void firstStartGoesThroughConsentGuideAndLoginToHome() {
        host.launch();
        // Accepting the consent dialog is what ticks the login screen's agreement box later on.
        host.click("同意");
        GuideActivity guide = host.until(GuideActivity.class);
        host.leaveGuide(guide);
        LoginActivity_re login = host.until(LoginActivity_re.class);
        ((EditText) login.findViewById(R.id.et_login_user_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_user_password)).setText("123456");
        // The consent given at the start already ticks the agreement box.
        assertTrue(((CheckBox) login.findViewById(R.id.cb_login_agree_protocol)).isChecked());
        login.findViewById(R.id.bt_login_get_user_info).performClick();
        host.until(HomeActivity.class);
        // A successful login turns isAytoLogin on and keeps the user name, the same preferences
        // storedLoginGoesStraightToHome writes by hand.
        assertTrue(PreferencesUtils.getBoolean("isAytoLogin", false));
        assertEquals("13800000001", PreferencesUtils.getString("UserName"));
    }

    @Test
    public void storedLoginGoesStraightToHome() {
        // Consent given, not a first start, auto-login on with saved credentials: the launch is
        // expected to skip the consent dialog, the guide and the login screen.
        PreferencesUtils.putBoolean("AgreeProtocol", true);
        PreferencesUtils.putBoolean("ISFIRST", false);
        PreferencesUtils.putBoolean("isAytoLogin", true);
        PreferencesUtils.putString("UserName", "13800000001");
        PreferencesUtils.putString("Password", "123456");
        host.launch();
        host.until(HomeActivity.class);
    }

    @Test
    public void olderUiLogsInToMainActivity() {
        // With IsNew false the older screen chain is used, so the same login lands on MainActivity
        // instead of HomeActivity.
        JarApplication.IsNew = false;
        assertTrue(host.login("13800000001", "123456") instanceof MainActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        PreferencesUtils.putBoolean("AgreeProtocol", true);
        PreferencesUtils.putBoolean("ISFIRST", false);
        host.launch();
        LoginActivity_re login = host.until(LoginActivity_re.class);
        ((EditText) login.findViewById(R.id.et_login_user_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_user_password)).setText("wrong");
        login.findViewById(R.id.bt_login_get_user_info).performClick();
        // Any toast counts as the refusal; after it the login screen must still be on top and
        // auto-login must not have been switched on.
        host.until("the server's refusal", () -> ShadowToast.getLatestToast() != null);
        assertTrue(host.top() instanceof LoginActivity_re);
        assertFalse(PreferencesUtils.getBoolean("isAytoLogin", false));
    }
}

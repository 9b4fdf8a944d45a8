package com.melsatix.remotetutorapp;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melsatix.remotetutor.activity.account.GuideActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (left out of the test run): starts the stand-in servers, launches
 * the app at its launcher activity as Android would, and prints what the user sees at each step of
 * a first start: the consent dialog, the guide, the login screen, and the home screen after
 * logging in with the seed account (user name and password from -Dstart.user / -Dstart.password).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        Host.servers();
        Host host = new Host();
        host.allowPermissions();
        host.launch();
        show(host);
        host.click("同意");
        GuideActivity guide = host.until(GuideActivity.class);
        show(host);
        host.leaveGuide(guide);
        LoginActivity_re login = host.until(LoginActivity_re.class);
        show(host);
        ((EditText) login.findViewById(R.id.et_login_user_name)).setText(System.getProperty("start.user", "13800000001"));
        ((EditText) login.findViewById(R.id.et_login_user_password)).setText(System.getProperty("start.password", "123456"));
        login.findViewById(R.id.bt_login_get_user_info).performClick();
        host.until("the home screen", () -> host.top() instanceof HomeActivity);
        show(host);
        assertTrue(host.top() instanceof HomeActivity);
    }

    private static void show(Host host) {
        System.out.println("[screen] " + host.describe());
    }
}

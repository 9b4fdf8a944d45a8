package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.CommonUtil;
import com.melsatix.remotetutor.activity.CommonWebActivity;
import com.melsatix.remotetutor.activity.account.AppStartActivity;
import com.melsatix.remotetutor.activity.account.ForgetPasswordActivity;
import com.melsatix.remotetutor.activity.account.ForgetPasswordActivity2;
import com.melsatix.remotetutor.activity.account.ForgetPasswordActivity2_re;
import com.melsatix.remotetutor.activity.account.ForgetPasswordActivity_re;
import com.melsatix.remotetutor.activity.account.LoginActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.account.register.AccountAgreementActivity;
import com.melsatix.remotetutor.activity.account.register.AccountClsActivity_re;
import com.melsatix.remotetutor.activity.account.register.AccountDistrictActivity;
import com.melsatix.remotetutor.activity.account.register.AccountDistrictActivity_re;
import com.melsatix.remotetutor.activity.account.register.AccountLearningPeriodActivity;
import com.melsatix.remotetutor.activity.account.register.AccountLearningPeriodActivity_re;
import com.melsatix.remotetutor.activity.account.register.AccountNickNameActivity;
import com.melsatix.remotetutor.activity.account.register.AccountRegisterActivity;
import com.melsatix.remotetutor.activity.account.register.AccountRegisterActivity_re;
import com.melsatix.remotetutor.activity.person.ActivityMyCenter;
import com.melsatix.remotetutor.activity.person.CancelAccountActivity;
import com.melsatix.remotetutor.activity.person.PersonAboutUsActivity_re;
import com.melsatix.remotetutor.activity.person.PersonSettingActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalChangePwdActivity;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.XmppClientService;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.tic.core.TICManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Jobs 1-10: start, account and session. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTest {
    /**
     * Runs after JobTest's setup, so host and server exist; with AgreeProtocol true and ISFIRST
     * false a launch skips the consent dialog and the guide, and the tests that need the dialog
     * set AgreeProtocol back to false.
     */
    @Before
    public void setUp() throws Exception {
        host.allowPermissions();
        PreferencesUtils.putBoolean("AgreeProtocol", true);
        PreferencesUtils.putBoolean("ISFIRST", false);
    }

    @Test
    public void refusingConsentOrPermissionsClosesTheStartButGrantingGoesOn() {
        // Camera and microphone start out refused so the launches below reach the permission step,
        // and consent is withdrawn so the first launch shows the consent dialog.
        shadowOf(host.app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PreferencesUtils.putBoolean("AgreeProtocol", false);
        Activity start = host.launch();
        // Cancelling the consent dialog must finish the start activity and leave AgreeProtocol
        // false.
        host.click("取消");
        assertTrue(start.isFinishing());
        assertFalse(PreferencesUtils.getBoolean("AgreeProtocol"));

        start = host.launch();
        // This time consent is given, the next dialog confirmed and the permission request
        // refused, which must again finish the start activity.
        host.click("同意");
        host.click("确定");
        host.answerPermissions(false);
        assertTrue(start.isFinishing());

        // AgreeProtocol was stored by the second launch, so only the confirming dialog remains;
        // granting the permissions lets the start go on to the login screen.
        host.launch();
        host.click("确定");
        host.answerPermissions(true);
        host.until(LoginActivity_re.class);
        assertTrue(PreferencesUtils.getBoolean("AgreeProtocol"));
    }

    @Test
    public void loginNeedsTheAgreementTickedAndBothFields() {
        Activity login = toLogin();
        ((CheckBox) login.findViewById(R.id.cb_login_agree_protocol)).setChecked(false);
        text(login, R.id.et_login_user_name, "13800000001");
        text(login, R.id.et_login_user_password, "123456");
        tap(login, R.id.bt_login_get_user_info);
        // The agreement is checked before the fields: both fields are filled, yet the refusal
        // names the protocol.
        toast("请阅读协议内容");
        ((CheckBox) login.findViewById(R.id.cb_login_agree_protocol)).setChecked(true);
        text(login, R.id.et_login_user_password, "");
        tap(login, R.id.bt_login_get_user_info);
        // With the box ticked again, the empty password gives the missing-fields toast instead.
        toast("请输入用户名和密码");
        // LoginTimes is expected to still read 12, so neither refused tap may have counted as a
        // login on the server.
        assertEquals("12", user("13800000001").getString("LoginTimes"));
        assertTrue(host.top() instanceof LoginActivity_re);
    }

    @Test
    public void registerInTheNewChainEndsLoggedInAtHome() {
        tap(toLogin(), R.id.tv_login_register);
        Activity reg = host.until(AccountRegisterActivity_re.class);
        text(reg, R.id.et_register_user_name, "13900000009");
        tap(reg, R.id.bt_register_get_Security_code);
        // The code the server recorded for this number is read back and typed in, standing in for
        // the user reading the SMS.
        host.until("the SMS code", () -> server.lastVerifyCode("13900000009") != null);
        text(reg, R.id.et_register_input_Security_code, server.lastVerifyCode("13900000009"));
        text(reg, R.id.et_register_user_password, "abc123");
        text(reg, R.id.et_register_user_password_agagin, "abc123");
        // The organization code given here is what the orgMembers count at the end checks against.
        text(reg, R.id.et_register_organization_code, "XG001");
        ((CheckBox) reg.findViewById(R.id.cb_register_agree_protocol)).setChecked(true);
        tap(reg, R.id.bt_register);

        Activity period = host.until(AccountLearningPeriodActivity_re.class);
        RadioGroup stages = period.findViewById(R.id.rg_grade);
        // Clicking an already checked radio button fires no check change, so the group is cleared
        // before every retry; the retries go on until the grade list dialog is shown.
        host.until("the grade list", () -> {
            stages.clearCheck();
            period.findViewById(R.id.rb_middle_school).performClick();
            return host.dialog() != null;
        });
        // Item 1 of the grade list is the choice the GradeID assertion below expects to read 8.
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        tap(period, R.id.account_regist_btnlearn_next);

        Activity cls = host.until(AccountClsActivity_re.class);
        ((Spinner) cls.findViewById(R.id.account_regist_spinercls)).setSelection(2);
        // Spinner selection callbacks are posted, so the host is pumped before Next reads the
        // class; position 2 is expected to be stored as TeamID 3.
        host.pump();
        tap(cls, R.id.account_regist_btncls_next);

        // Province position 1 is the choice the ProvinceID assertion expects as 310000.
        finishDistrict(AccountDistrictActivity_re.class, 1);
        host.until(HomeActivity.class);

        JSONObject u = user("13900000009");
        assertEquals("1", u.getString("IsPerfect"));
        assertEquals("8", u.getString("GradeID"));
        assertEquals("310000", u.getString("ProvinceID"));
        assertEquals("3", u.getString("TeamID"));
        // Registration also logs the new account into IM under its AccountID.
        assertEquals(u.getString("AccountID"), TIMManager.getInstance().getLoginUser());
        // Exactly one membership row must link the new account to the organization given at
        // registration, so a second join would fail here.
        assertEquals(1, server.table("orgMembers").stream()
                .filter(m -> u.getString("AccountID").equals(m.getString("_uid"))).count());
    }

    @Test
    public void registerInTheOldChainEndsLoggedInAtMain() {
        // The older chain uses the screens without the _re suffix and ends at MainActivity instead
        // of HomeActivity.
        JarApplication.IsNew = false;
        host.launch();
        tap(host.until(LoginActivity.class), R.id.tv_login_register);
        Activity reg = host.until(AccountRegisterActivity.class);
        text(reg, R.id.et_register_user_name, "13900000008");
        tap(reg, R.id.bt_register_get_Security_code);
        host.until("the SMS code", () -> server.lastVerifyCode("13900000008") != null);
        text(reg, R.id.et_register_input_Security_code, server.lastVerifyCode("13900000008"));
        text(reg, R.id.et_register_user_password, "abc123");
        text(reg, R.id.et_register_user_password_agagin, "abc123");
        ((CheckBox) reg.findViewById(R.id.cb_register_agree_protocol)).setChecked(true);
        tap(reg, R.id.bt_register);

        // Row linelearn3 and province position 0 should give StageID 3 and ProvinceID 110000;
        // position 0 leaves the spinner at its default in finishDistrict.
        completeProfile("王小华", R.id.account_regist_linelearn3, 0);
        host.until(MainActivity.class);

        JSONObject u = user("13900000008");
        assertEquals("王小华", u.getString("Name"));
        assertEquals("3", u.getString("StageID"));
        assertEquals("110000", u.getString("ProvinceID"));
        assertEquals("1", u.getString("IsPerfect"));
        // The server holds the password as CommonUtil.MD5 of what was typed, not the plain text.
        assertEquals(CommonUtil.MD5("abc123"), u.getString("Password"));
    }

    @Test
    public void registerRulesStopBadInput() {
        tap(toLogin(), R.id.tv_login_register);
        Activity reg = host.until(AccountRegisterActivity_re.class);
        text(reg, R.id.et_register_user_name, "13800000001");
        tap(reg, R.id.bt_register_get_Security_code);
        // An already registered number is refused by toast and no SMS code is recorded for it.
        toast("该手机号已注册");
        assertNull(server.lastVerifyCode("13800000001"));

        text(reg, R.id.et_register_user_name, "13900000007");
        tap(reg, R.id.bt_register_get_Security_code);
        toast("验证码已发送");
        text(reg, R.id.et_register_user_password, "abc123");
        text(reg, R.id.et_register_user_password_agagin, "abc124");
        // Each tap below meets one rule, in this order: agreement ticked, passwords equal, code
        // filled in, code correct; fixing one reveals the next.
        tap(reg, R.id.bt_register);
        toast("请阅读协议内容");
        ((CheckBox) reg.findViewById(R.id.cb_register_agree_protocol)).setChecked(true);
        tap(reg, R.id.bt_register);
        toast("两次密码不一致");
        text(reg, R.id.et_register_user_password_agagin, "abc123");
        tap(reg, R.id.bt_register);
        toast("请填写验证码");
        // Prefixing x makes the typed code differ from the recorded one.
        text(reg, R.id.et_register_input_Security_code, "x" + server.lastVerifyCode("13900000007"));
        tap(reg, R.id.bt_register);
        toast("验证码错误");
        assertTrue(host.top() instanceof AccountRegisterActivity_re);
        // find returns null rather than failing, so this proves no account was created by the
        // refused attempts.
        assertNull(find("13900000007"));
    }

    @Test
    public void loginAnsweringCode2CompletesTheProfileThenReachesHome() {
        Activity login = toLogin();
        text(login, R.id.et_login_user_name, "13800000002");
        text(login, R.id.et_login_user_password, "123456");
        // For this seed account the login is expected to lead to the nickname step instead of
        // home, and an empty nickname is refused first.
        tap(login, R.id.bt_login_get_user_info);
        tap(host.until(AccountNickNameActivity.class), R.id.account_regist_btnnick_next);
        toast("输入昵称不能为空");
        // Row linelearn2 and province position 1 should store StageID 2 and ProvinceID 310000 and
        // mark the profile complete.
        completeProfile("赵小亮", R.id.account_regist_linelearn2, 1);
        host.until(HomeActivity.class);

        JSONObject u = user("13800000002");
        assertEquals("1", u.getString("IsPerfect"));
        assertEquals("赵小亮", u.getString("Name"));
        assertEquals("2", u.getString("StageID"));
        assertEquals("310000", u.getString("ProvinceID"));
        // Once the profile is done, IM is logged in as account 10002.
        assertEquals("10002", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenTheNewOneLogsIn() {
        tap(toLogin(), R.id.tv_login_foget_password);
        Activity forget = host.until(ForgetPasswordActivity_re.class);
        text(forget, R.id.et_forget_password_input_phone, "13900000006");
        tap(forget, R.id.bt_forget_password_get_secuity_code);
        // An unregistered number is refused before any code is sent.
        toast("此手机号尚未注册");
        text(forget, R.id.et_forget_password_input_phone, "13800000001");
        tap(forget, R.id.bt_forget_password_get_secuity_code);
        host.until("the SMS code", () -> server.lastVerifyCode("13800000001") != null);
        text(forget, R.id.et_forget_password_input_secuity_code, server.lastVerifyCode("13800000001"));
        // The phone number and the SMS code show as typed; only the passwords are hidden.
        for (int id : new int[] {R.id.et_forget_password_input_phone, R.id.et_forget_password_input_secuity_code}) {
            assertFalse(((EditText) forget.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        tap(forget, R.id.bt_forget_password_next);

        Activity second = host.until(ForgetPasswordActivity2_re.class);
        text(second, R.id.et_forget_password_input_new_password, "new789");
        text(second, R.id.et_forget_password_input_password_again, "new789");
        tap(second, R.id.bt_forget_password_submit);
        Activity login = host.until(LoginActivity_re.class);
        // The server must hold the MD5 of the new password before it is used to log in again
        // below.
        assertEquals(CommonUtil.MD5("new789"), user("13800000001").getString("Password"));

        text(login, R.id.et_login_user_name, "13800000001");
        text(login, R.id.et_login_user_password, "new789");
        tap(login, R.id.bt_login_get_user_info);
        host.until(HomeActivity.class);
    }

    @Test
    public void olderUiResetsTheForgottenPassword() {
        JarApplication.IsNew = false;
        host.launch();
        tap(host.until(LoginActivity.class), R.id.tv_login_foget_password);
        Activity forget = host.until(ForgetPasswordActivity.class);
        text(forget, R.id.et_forget_password_input_phone, "13800000003");
        tap(forget, R.id.bt_forget_password_get_secuity_code);
        host.until("the SMS code", () -> server.lastVerifyCode("13800000003") != null);
        text(forget, R.id.et_forget_password_input_secuity_code, server.lastVerifyCode("13800000003"));
        tap(forget, R.id.bt_forget_password_next);
        Activity second = host.until(ForgetPasswordActivity2.class);
        text(second, R.id.et_forget_password_input_new_password, "old456");
        text(second, R.id.et_forget_password_input_password_again, "old456");
        tap(second, R.id.bt_forget_password_submit);
        host.until(LoginActivity.class);
        assertEquals(CommonUtil.MD5("old456"), user("13800000003").getString("Password"));
    }

    @Test
    public void olderUiWrongSmsCodeKeepsTheResetScreen() {
        JarApplication.IsNew = false;
        host.launch();
        tap(host.until(LoginActivity.class), R.id.tv_login_foget_password);
        Activity forget = host.until(ForgetPasswordActivity.class);
        text(forget, R.id.et_forget_password_input_phone, "13800000003");
        tap(forget, R.id.bt_forget_password_get_secuity_code);
        host.until("the SMS code", () -> server.lastVerifyCode("13800000003") != null);
        // Appending a digit makes the code wrong, and the first reset screen must stay on top and
        // unfinished.
        text(forget, R.id.et_forget_password_input_secuity_code, server.lastVerifyCode("13800000003") + "9");
        tap(forget, R.id.bt_forget_password_next);
        toast("验证码错误");
        assertFalse(forget.isFinishing());
        assertTrue(host.top() == forget);
    }

    @Test
    public void passwordIsChangedFromTheDrawerWithTheOldOne() {
        // host.login returns the screen the login lands on, here HomeActivity, whose drawer holds
        // the change-password item.
        Activity home = host.login("13800000001", "123456");
        tap(home, R.id.ll_left_item_changepassword);
        Activity change = host.until(PersonalChangePwdActivity.class);
        text(change, R.id.person_changepwd_edt_oldpwd, "wrong1");
        text(change, R.id.person_changepwd_edt_newpwd, "pass99");
        text(change, R.id.person_changepwd_edt_confirmpwd, "pass98");
        tap(change, R.id.person_changepwd_btn_save);
        // The new password and its confirmation are compared before anything is asked of the
        // server.
        toast("两次输入新密码不一致，请重新输入");
        text(change, R.id.person_changepwd_edt_confirmpwd, "pass99");
        tap(change, R.id.person_changepwd_btn_save);
        // Each save asks for confirmation; after the first one the server refuses because the old
        // password is wrong.
        host.click("确认");
        toast("原密码错误");
        text(change, R.id.person_changepwd_edt_oldpwd, "123456");
        tap(change, R.id.person_changepwd_btn_save);
        host.click("确认");
        host.until(HomeActivity.class);
        assertEquals(CommonUtil.MD5("pass99"), user("13800000001").getString("Password"));
        // On success the server holds the MD5 and the local preferences hold the new plain
        // password.
        assertEquals("pass99", PreferencesUtils.getString("Password"));
    }

    @Test
    public void switchUserFromTheDrawerLogsOutToTheLoginScreen() {
        Activity home = host.login("13800000001", "123456");
        tap(home, R.id.ll_left_item_changeuser);
        // Switching user must empty the user name field, clear the token, turn auto-login off and
        // destroy the home screen rather than leave it under the login screen.
        host.click("确认");
        Activity login = host.until(LoginActivity_re.class);
        // The IM logout may finish after the login screen appears, so it is awaited on its own.
        host.until("IM logged out", () -> TIMManager.getInstance().getLoginUser() == null);
        assertFalse(PreferencesUtils.getBoolean("isAytoLogin", true));
        assertEquals("", PreferencesUtils.getString("Token", ""));
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_user_name)).getText().toString());
        assertTrue(home.isDestroyed());
    }

    @Test
    public void settingsLogoutKeepsTheUserNameForTheNextLogin() {
        Activity home = host.login("13800000001", "123456");
        Activity settings = settings(home);
        tap(settings, R.id.btn_logout);
        // Unlike switching user, logging out from settings keeps the user name filled and only
        // empties the password.
        host.click("退出");
        Activity login = host.until(LoginActivity_re.class);
        host.until("IM logged out", () -> TIMManager.getInstance().getLoginUser() == null);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_login_user_name)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_user_password)).getText().toString());
        assertFalse(PreferencesUtils.getBoolean("isAytoLogin", true));
    }

    @Test
    public void olderUiLogsOutFromTheDrawerAndFromTheCentre() {
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        // Logs out once from the personal centre, then logs back in and out again from the drawer;
        // both paths end at the older LoginActivity with the main screen destroyed.
        tap(main, R.id.id_main_gerenzhongxin);
        Activity centre = host.until(ActivityMyCenter.class);
        tap(centre, R.id.mycenter_existlogin);
        host.click("确认");
        Activity login = host.until(LoginActivity.class);
        host.until("IM logged out", () -> TIMManager.getInstance().getLoginUser() == null);
        assertTrue(main.isDestroyed());
        assertFalse(PreferencesUtils.getBoolean("isAytoLogin", true));

        // Only the password is typed; the user name is expected to remain from the previous login.
        text(login, R.id.et_login_user_password, "123456");
        tap(login, R.id.bt_login_get_user_info);
        main = host.until(MainActivity.class);
        tap(main, R.id.ll_left_item_changeuser);
        host.click("确认");
        host.until(LoginActivity.class);
        assertTrue(main.isDestroyed());
        assertFalse(PreferencesUtils.getBoolean("isAytoLogin", true));
    }

    @Test
    public void forceOfflineClosesTheScreensAndAsksForANewLogin() {
        Activity home = host.login("13800000001", "123456");
        // A forced offline must close the open screens and reopen login carrying an errorMsg
        // extra, also shown in a dialog, with auto-login off and the password empty.
        TICManager.serverForceOffline();
        Activity login = host.until(LoginActivity_re.class);
        assertTrue(home.isDestroyed());
        assertTrue(login.getIntent().getStringExtra("errorMsg").contains("在另一台设备上登录"));
        assertTrue(Host.texts(host.dialog().getWindow().getDecorView()).toString().contains("在另一台设备上登录"));
        assertFalse(PreferencesUtils.getBoolean("isAytoLogin", true));
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_user_password)).getText().toString());
        // The IM service is awaited until it no longer runs, after which the IM login must be
        // empty.
        host.until("IM service stopped", () -> host.service(XmppClientService.class) == null);
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void cancelAccountOpensTheDiallerWithTheServiceLine() {
        // Telephony and CALL_PHONE are both made available so the call option gets past its
        // checks, and confirming opens the dialler.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(host.app).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity cancel = cancelScreen();
        tap(cancel, R.id.cancel_account_call_phone_tv);
        host.click("是");
        // The newest intent in host.outside must be the dial intent carrying the service line.
        Intent dial = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://010-5550 0100", dial.getData().toString());
    }

    @Test
    public void cancelAccountWithoutTelephonySaysSo() {
        // Without the telephony feature turned on, the call option toasts instead, and no dial
        // intent may be recorded.
        Activity cancel = cancelScreen();
        tap(cancel, R.id.cancel_account_call_phone_tv);
        toast("当前设备暂不支持通话功能");
        assertTrue(host.outside.stream().noneMatch(i -> Intent.ACTION_DIAL.equals(i.getAction())));
    }

    @Test
    public void agreementsAreReadFromTheAssetsAndTheWeb() throws Exception {
        Activity home = host.login("13800000001", "123456");
        Activity settings = settings(home);
        // The private protocol row shows the bundled protocol.txt, compared with both ends
        // trimmed.
        tap(settings, R.id.layout_private_protocol);
        Activity agreement = host.until(AccountAgreementActivity.class);
        String text = ((TextView) agreement.findViewById(R.id.account_txt_users)).getText().toString();
        assertEquals(asset("protocol.txt").trim(), text.trim());
        // Backs out of the agreement and the settings screen to reach home again before opening
        // the about page.
        agreement.onBackPressed();
        host.until(PersonSettingActivity_re.class).onBackPressed();
        host.until(HomeActivity.class);

        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        // Tab 3 is selected by hand and pumped so its page is shown before func_about is tapped.
        host.pump();
        tap(home, R.id.func_about);
        Activity about = host.until(PersonAboutUsActivity_re.class);
        tap(about, R.id.account_about_privacy_rlyt);
        // Both rows of the about page open CommonWebActivity, and webUrl reads what its WebView
        // last loaded.
        assertEquals("http://web.example/SecretNotice.html", webUrl());
        host.top().onBackPressed();
        host.until(PersonAboutUsActivity_re.class);
        tap(about, R.id.account_about_agreement_rlyt);
        assertEquals("http://web.example/CustomerAgree.html", webUrl());
    }

    @Test
    public void startAndLoginScreensLinkTheWebAgreements() {
        // Consent is withdrawn so the start dialog shows; its privacy link, the login screen's
        // protocol link and the register screen's protocol link each load their own address.
        PreferencesUtils.putBoolean("AgreeProtocol", false);
        host.launch();
        host.dialog().findViewById(R.id.check_private_protocol).performClick();
        host.pump();
        assertEquals("http://privacy.example/SecretNotice.html", webUrl());
        host.top().onBackPressed();
        // Backing out of the web page must return to the start activity, whose dialog is still
        // there to accept.
        host.until(AppStartActivity.class);
        host.click("同意");
        host.until(LoginActivity_re.class);
        tap(host.top(), R.id.tv_login_Protocol);
        assertEquals("http://tutor.example/CustomerAgree.html", webUrl());
        host.top().onBackPressed();
        tap(host.until(LoginActivity_re.class), R.id.tv_login_register);
        tap(host.until(AccountRegisterActivity_re.class), R.id.tv_OnlineTutor_Protocol);
        assertEquals("http://agreement.example/CustomerAgree.html", webUrl());
    }

    // ---- helpers ----

    private LoginActivity_re toLogin() {
        // Reaches login only with setUp's consent and first-start preferences; otherwise the
        // launch stops at the consent dialog or the guide.
        host.launch();
        return host.until(LoginActivity_re.class);
    }

    private void tap(Activity a, int id) {
        // Each tap is followed by a pump, so the work the click posts has run before the caller's
        // next step.
        a.findViewById(id).performClick();
        host.pump();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void toast(String text) {
        // Waits until the latest toast's text equals the given text exactly; consecutive expected
        // texts in these tests differ, so a leftover toast cannot satisfy the wait.
        host.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Activity settings(Activity home) {
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        // Tab index 3 holds the settings entry; the pump lets the tab switch take effect before
        // func_setting is tapped.
        host.pump();
        tap(home, R.id.func_setting);
        return host.until(PersonSettingActivity_re.class);
    }

    private Activity cancelScreen() {
        // Logs in as the first seed account and opens the cancel-account screen from settings.
        Activity settings = settings(host.login("13800000001", "123456"));
        tap(settings, R.id.layout_cancel_account);
        return host.until(CancelAccountActivity.class);
    }

    private String webUrl() {
        // Waits for the web activity and returns the URL that Robolectric's shadow reports its
        // first WebView last loaded.
        CommonWebActivity web = host.until(CommonWebActivity.class);
        return shadowOf(findWeb(web.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search of the view tree: returns the first WebView in child order, or null when
     * the tree has none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private String asset(String name) throws Exception {
        // Reads the whole asset in 4096-byte chunks and decodes it as UTF-8; try-with-resources
        // closes the stream even when reading throws.
        try (InputStream in = host.app.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * First user whose UserName matches, or null; used where absence is the expected outcome.
     */
    private JSONObject find(String name) {
        return server.table("users").stream().filter(u -> name.equals(u.getString("UserName"))).findFirst().orElse(null);
    }

    /**
     * The same lookup, but get() throws NoSuchElementException when no user matches, failing the
     * test.
     */
    private JSONObject user(String name) {
        return server.table("users").stream().filter(u -> name.equals(u.getString("UserName"))).findFirst().get();
    }

    /** The last profile step: waits for the districts, picks the province at the given place, finishes. */
    /** The older chain's profile steps: nickname, learning period (the row tapped), district. */
    private void completeProfile(String name, int period, int province) {
        // Nickname, then the learning-period row named by its view id, then the district step with
        // the given province position.
        Activity nick = host.until(AccountNickNameActivity.class);
        text(nick, R.id.account_regist_edt_name, name);
        tap(nick, R.id.account_regist_btnnick_next);
        Activity periods = host.until(AccountLearningPeriodActivity.class);
        tap(periods, period);
        tap(periods, R.id.account_regist_btnlearn_next);
        finishDistrict(AccountDistrictActivity.class, province);
    }

    /**
     * Waits for the district screen and its province spinner's adapter, so the list is filled
     * before choosing; position 0 keeps the default, any other is selected and pumped before
     * Finish. Example: position 1 leads to ProvinceID 310000 in the tests, 0 to 110000.
     */
    private void finishDistrict(Class<? extends Activity> screen, int province) {
        Activity district = host.until(screen);
        Spinner provinces = district.findViewById(R.id.account_regist_spinerdistrict1);
        host.until("the districts", () -> provinces.getAdapter() != null);
        if (province > 0) {
            provinces.setSelection(province);
            host.pump();
        }
        tap(district, R.id.account_regist_btndistrict_finish);
    }
}

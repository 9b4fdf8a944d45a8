/*
 * Tests what the logged-in app does in the background under Robolectric. Messages are pushed in
 * through the static server-side entry points of TIMManager and TICManager and must come out as
 * local broadcasts or a return to the login screen. It also covers the crash screen and its
 * restart, error reports to local log files and the stub server's errorLogs table, and the
 * one-pixel window shown while the screen is off. Each test logs in through the inherited host,
 * then drives the fake server or system events. It waits with host.pump or host.until before
 * asserting on broadcasts, the top activity, toasts, dialogs or server tables.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.CrashActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.LoginActivity;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.utils.OnePxActivity;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.tic.core.TICManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

/** K1 (IM push service), K2 (crash and error logging), K5 (keep-alive window); K3/K4 nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBackgroundJobsTest extends JobTest {
    // ---- K1 ----

    @Test
    public void imServiceRoutesOnlyWhatIsForThisStudent() {
        // The account ID comes from preferences after login rather than being written out, so the
        // messages below can address exactly the logged-in student.
        host.login("13800000001", "123456");
        String me = PreferencesUtils.getString(KeysPref.AccountID);
        // Broadcasts sent during login are dropped, so the list below holds only what the four
        // deliveries cause.
        shadowOf(host.app).clearBroadcastIntents();
        // A type 211 group message addressed to this student, with ClassID 5001 in its body.
        TIMManager.serverDeliverGroup("Room42", "20001", msg(211, "20001", me, "{\"ClassID\":\"5001\",\"Title\":\"调课\"}"));
        // The same group message type addressed to another account. The expected list shows it
        // still yields a MessageGroup broadcast but no MESSAGEBROADCAST.
        TIMManager.serverDeliverGroup("Room42", "20001", msg(211, "20001", "99999", "{\"ClassID\":\"5002\",\"Title\":\"调课\"}"));
        // A type 204 direct message to this student with ClassID 5003. None of the three filtered
        // actions may carry 5003, as the expected list shows.
        TIMManager.serverDeliverC2C(me, msg(204, me, "", "{\"ClassID\":\"5003\"}"));
        // A type 191 direct message. Its body comes back whole as the MessageContent of the
        // call-question broadcast.
        TIMManager.serverDeliverC2C("20001", msg(191, "20001", "", "{\"Answer\":1}"));
        // Runs the queued main-looper work, so the deliveries are handled before the broadcasts
        // are read.
        host.pump();
        List<String> seen = new ArrayList<>();
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
            // Only these three actions count; any other broadcast the app sends is skipped.
            if (!i.getAction().matches("MessageGroup|MESSAGEBROADCAST|MESSAGE_ONLINE_CALL_QUESTION")) {
                continue;
            }
            // Each broadcast is labelled by ClassId, else ClassID, else MessageContent. Group
            // broadcasts give Room42, the class message gives 5001 and the question gives its raw
            // JSON body.
            seen.add(i.getAction() + ":" + (i.hasExtra("ClassId") ? i.getStringExtra("ClassId")
                    : i.hasExtra("ClassID") ? i.getStringExtra("ClassID") : i.getStringExtra("MessageContent")));
        }
        // The order is checked too: one MessageGroup per group delivery, with
        // MESSAGEBROADCAST:5001 right after the first one, and the question last.
        assertEquals(Arrays.asList("MessageGroup:Room42", "MESSAGEBROADCAST:5001", "MessageGroup:Room42",
                "MESSAGE_ONLINE_CALL_QUESTION:{\"Answer\":1}"), seen);
    }

    @Test
    public void olderUiReturnsToLoginWhenTheUserSigExpires() {
        // The static flag is set to false before login, so the login and the expiry below take
        // that branch.
        JarApplication.IsNew = false;
        host.login("13800000001", "123456");
        // The server side reports that the user signature has expired, while the user is logged
        // in.
        TICManager.serverUserSigExpired();
        host.until(LoginActivity.class);
        // The login screen must be opened with an errorMsg extra, not just started.
        assertTrue(host.top().getIntent().hasExtra("errorMsg"));
    }

    // ---- K2 ----

    /** The platform ends the process after CustomActivityOnCrash has started its screen. */
    @Implements(Process.class)
    public static class ProcessEnd extends ShadowProcess {
        /**
         * Requests still queued are cancelled because they would end with the process; the
         * predicate matches every request. Throwing Ended stops the caller at the point where the
         * process would be gone, and the test catches it to carry on.
         */
        @Implementation
        protected static void killProcess(int pid) {
            // The requests of the ended process go with it.
            MyApplication.getInstance().getRequestQueue().cancelAll(request -> true);
            throw new Ended();
        }
    }

    /**
     * An unchecked marker for the process end, so it passes through code that does not declare
     * exceptions.
     */
    static class Ended extends RuntimeException {
    }

    @Test
    @Config(shadows = ProcessEnd.class)
    public void crashShowsTheCrashScreenWhichRestartsTheApp() {
        // The provider below installs its own default handler. The previous one is restored in
        // finally, so later tests do not inherit it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Setting up the crash library's init provider, as app start would, makes the default
            // handler called below the library's.
            Robolectric.setupContentProvider(CaocInitProvider.class);
            host.login("13800000001", "123456");
            try {
                // The handler is called directly with the main thread, so the test thread is not
                // torn down. It must start the crash screen and then end the process, which
                // ProcessEnd turns into Ended.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
                        new IllegalStateException("boom in class"));
                // Reached only if the handler returned without calling killProcess.
                fail("the process goes on");
            } catch (Ended expected) {
            }
            CrashActivity crash = host.until(CrashActivity.class);
            // This button opens a dialog whose text must include the crash message thrown above.
            Host.find(crash.getWindow().getDecorView(), "错误详情").performClick();
            assertTrue(String.join("", Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("boom in class"));
            // The dialog is dismissed before the crash screen's other button is pressed.
            ShadowDialog.getLatestDialog().dismiss();
            try {
                // Restarting also ends the process, so Ended is expected here as well.
                Host.find(crash.getWindow().getDecorView(), "重新启动").performClick();
                fail("the process goes on");
            } catch (Ended expected) {
            }
            // After the restart the home screen comes up again and the crash screen is finishing.
            host.until(HomeActivity.class);
            assertTrue(crash.isFinishing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void errorsGoToTheLogFilesAndTheServer() throws Exception {
        host.login("13800000001", "123456");
        File logs = new File(FileUtil.getVisibleDiskLog());
        // Waits until an AppLog- file holds the login line, so file logging is known to work
        // before the failure is caused.
        host.until("the app log", () -> read(logs, "AppLog-").contains("logInPush 登录成功"));
        // Bytes that are not JSON make message parsing fail. The stored stack trace must name
        // JsonSyntaxException.
        TIMManager.serverDeliverC2C("20001", "not a message".getBytes(StandardCharsets.UTF_8));
        // The report reaches the server asynchronously, hence the wait before the toast and the
        // row are checked.
        host.until("the server's error log", () -> !server.table("errorLogs").isEmpty());
        assertTrue(ShadowToast.showedToast("接收消息错误  注意查看"));
        JSONObject row = server.table("errorLogs").get(0);
        assertEquals("onNewMessages", row.getString("ErrorTitle"));
        assertTrue(row.getString("ErrorStackTrace").contains("JsonSyntaxException"));
        // The report's message must carry the logged-in phone number.
        assertTrue(row.getString("ErrorMessage").contains("13800000001"));
        // The same failure must also be written to a local file whose name contains _log.txt.
        host.until("the local error log", () -> read(logs, "_log.txt").contains("JsonSyntaxException"));
    }

    // ---- K5 ----

    @Test
    public void screenOffOpensTheOnePixelWindowUntilTheScreenIsOn() {
        // The older UI is selected before login, so login returns the MainActivity that the
        // screen-on step must bring back.
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        // With the screen off, the app must bring up the one-pixel activity.
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.until(OnePxActivity.class);
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // With the screen on again, the one-pixel window goes away. The same MainActivity
        // instance, not a new one, must be back on top.
        host.until(MainActivity.class);
        assertEquals(main, host.top());
    }

    // ---- helpers ----

    private static byte[] msg(int type, String from, String to, String body) {
        // Builds a push message as the delivery entry points take it: UTF-8 JSON bytes with a type
        // code, sender, recipient in txAccount (empty in the direct messages here) and a body that
        // is itself JSON text. The sendTime is fixed.
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("from", from);
        m.put("txAccount", to);
        m.put("body", body);
        m.put("sendTime", "2026-01-01 10:00:00");
        return m.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** The text of the log files whose names hold the part. */
    private static String read(File dir, String part) {
        StringBuilder sb = new StringBuilder();
        // listFiles gives null when the directory does not exist yet. The null is treated as no
        // files, so the text is empty and host.until keeps waiting instead of throwing.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().contains(part)) {
                try {
                    // The texts of every matching file are joined in listing order, and the
                    // callers only check with contains.
                    sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                } catch (java.io.IOException e) {
                    // A read failure fails the test at once rather than being taken for missing
                    // text.
                    throw new AssertionError(e);
                }
            }
        }
        return sb.toString();
    }
}

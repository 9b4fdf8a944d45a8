package com.melsatix.remotetutorapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.AppStartActivity;
import com.melsatix.remotetutor.activity.account.GuideActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import stubserver.StubServer;

/**
 * Does the host's part for the app under Robolectric: starts the stand-in servers, launches the
 * launcher activity, and then starts (and finishes) the activities and services that the app asks
 * for, idling the main looper while replies from the servers come in.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /** Intents for other apps and the system (camera, settings, dialler...), which the user leaves. */
    public final List<Intent> outside = new ArrayList<>();

    public Host() {
        // The device's media player plays any sound that the app can open, as one second long,
        // unless a test gives that sound its own length (ShadowMediaPlayer.addMediaInfo).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Each test is a new start of the app's process: a new EventBus, which the activities of
        // an earlier test are not registered on.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A fresh server store (seed data) for each test, on this machine's address given by the
     * property stub.host (default 127.0.0.1), which the app's BASEHOST setting is pointed at. The
     * device trusts the https file store's own certificate.
     */
    public static StubServer servers() throws Exception {
        String host = System.getProperty("stub.host", "127.0.0.1");
        System.setProperty("stubserver.host", host);
        JarApplication.BASEHOST = host;
        JarApplication.IsNew = true;
        keepStorage();
        SSLContext tls = StubServer.tls();
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return StubServer.start(8001);
    }

    /** The user has allowed what the app asks for at its start. */
    public void allowPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Starts the app as the user (consent given, past the first-start guide), logs in through the
     * login screen of the UI that JarApplication.IsNew picks, and returns the home screen
     * (HomeActivity, or MainActivity in the older UI). The new home page is returned once its
     * poster shows, so that no reply of its first load is still on the way when a test leaves it.
     */
    public Activity login(String user, String password) {
        allowPermissions();
        PreferencesUtils.putBoolean("AgreeProtocol", true);
        PreferencesUtils.putBoolean("ISFIRST", false);
        launch();
        Activity login = JarApplication.IsNew ? until(LoginActivity_re.class) : until(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_user_password)).setText(password);
        login.findViewById(R.id.bt_login_get_user_info).performClick();
        if (!JarApplication.IsNew) {
            return until(MainActivity.class);
        }
        Activity home = until(HomeActivity.class);
        until("the home page's poster", () -> dialog() != null && dialog().findViewById(R.id.iv_close) != null);
        return home;
    }

    public Activity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setClassName(app, AppStartActivity.class.getName());
        return start(i);
    }

    /** Turns the first-start guide to its last page and taps the way on from there. */
    public void leaveGuide(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        pump();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
                if (!prev.get().isFinishing()) {
                    prev.pause().stop();
                }
            }
            Object[] caller = null;
            // Robolectric logs every start in one list, so the caller is the screen on top that
            // asked for a result (request code >= 0).
            for (int k = stack.size() - 1; k >= 0 && caller == null; k--) {
                ActivityController<? extends Activity> a = stack.get(k);
                ShadowActivity.IntentForResult r = shadowOf(a.get()).peekNextStartedActivityForResult();
                if (r != null && r.intent.filterEquals(intent) && !a.get().isFinishing()) {
                    shadowOf(a.get()).getNextStartedActivityForResult();
                    caller = r.requestCode >= 0 ? new Object[] {a.get(), r.intent} : null;
                    break;
                }
            }
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
            stack.add(ac);
            if (caller != null) {
                callers.put(ac.get(), caller);
            }
            ac.setup();
            return ac.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main looper, then starts what the app asked for; once. */
    @SuppressWarnings("unchecked")
    public boolean pump() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                ServiceController<? extends Service> sc = running(c);
                if (sc == null) {
                    sc = Robolectric.buildService(c, next).create();
                    services.add(sc);
                }
                sc.withIntent(next).startCommand(0, services.size());
                moved = true;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> sc : new ArrayList<>(services)) {
                if (sc.get().getClass().getName().equals(next.getComponent().getClassName())) {
                    sc.destroy();
                    services.remove(sc);
                }
            }
        }
        for (ServiceController<? extends Service> sc : new ArrayList<>(services)) {
            if (shadowOf(sc.get()).isStoppedBySelf()) {
                sc.destroy();
                services.remove(sc);
            }
        }
        // Robolectric hands the started activities out last first; start them in the app's order.
        List<Intent> asked = new ArrayList<>();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            asked.add(0, next);
        }
        for (Intent n : asked) {
            next = n;
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.")
                    && !next.getComponent().getClassName().startsWith("com.android.")) {
                start(next);
                moved = true;
            } else {
                outside.add(next);
                forResult(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> ac = stack.get(i);
            if (ac.get().isFinishing() || ac.get().isDestroyed()) {
                stack.remove(i);
                List<BroadcastReceiver> left = receiversOf(ac.get());
                if (!ac.get().isDestroyed()) {
                    ac.pause().stop().destroy();
                }
                // As Android does for a destroyed activity, unregister what it left registered.
                for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
                    if (left.remove(w.broadcastReceiver)) {
                        app.unregisterReceiver(w.broadcastReceiver);
                    }
                }
                Object[] caller = callers.remove(ac.get());
                if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                            shadowOf(ac.get()).getResultCode(), shadowOf(ac.get()).getResultIntent());
                }
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().start().resume();
                }
                moved = true;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return moved;
    }

    private ServiceController<? extends Service> running(Class<?> c) {
        for (ServiceController<? extends Service> sc : services) {
            if (sc.get().getClass() == c) {
                return sc;
            }
        }
        return null;
    }

    /** Pumps until the condition holds, or fails after ten seconds. */
    public void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on top: " + describe());
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> screen) {
        until(screen.getSimpleName(), () -> top() != null && screen.isInstance(top()));
        return (T) top();
    }

    /** Re-creates the screen on top, as Android does when the tablet is turned. */
    public Activity recreate() {
        ActivityController<? extends Activity> ac = stack.get(stack.size() - 1);
        Object[] caller = callers.remove(ac.get());
        ac.recreate();
        if (caller != null) {
            callers.put(ac.get(), caller);
        }
        pump();
        return ac.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Service> T service(Class<T> c) {
        ServiceController<? extends Service> sc = running(c);
        return sc == null ? null : c.cast(sc.get());
    }

    /** The newest showing dialog in front of the top screen (not one left by a screen behind it or gone). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = owner(d);
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) {
                return d;
            }
        }
        return null;
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** The top activity and the texts the user sees on it (and on a dialog in front of it). */
    public String describe() {
        Activity a = top();
        StringBuilder sb = new StringBuilder(a == null ? "nothing" : a.getClass().getSimpleName());
        if (a != null) {
            sb.append(" ").append(texts(a.getWindow().getDecorView()));
        }
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            sb.append(" | dialog ").append(texts(d.getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null) {
            sb.append(" | toast ").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString();
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Clicks the first visible view showing the text, on the top activity or the dialog. */
    public void click(String text) {
        View v = shownOnceLoaded(text);
        v.performClick();
        pump();
    }

    /** Waits (as the user does) until what is loading has come and the text shows; then its view. */
    private View shownOnceLoaded(String text) {
        until("\"" + text + "\"", () -> findShown(text) != null);
        return findShown(text);
    }

    /**
     * The view showing the text on the dialogs of the top activity, newest first (another dialog,
     * such as the home page's poster, may have opened over the one the user acts on), or else on
     * the top activity.
     */
    private View findShown(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && (!(owner(d) instanceof Activity) || owner(d) == top())) {
                View v = find(d.getWindow().getDecorView(), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return dialog() == null ? find(top().getWindow().getDecorView(), text) : null;
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The user answers the system's permission prompt for the top activity: grants all or denies all. */
    public void answerPermissions(boolean grant) {
        Activity a = top();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (grant) {
                shadowOf(app).grantPermissions(r.requestedPermissions[i]);
            }
            results[i] = grant ? android.content.pm.PackageManager.PERMISSION_GRANTED
                    : android.content.pm.PackageManager.PERMISSION_DENIED;
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        pump();
    }

    /** A touch on the text: clicks the nearest clickable view holding it (as a finger would). */
    public void tap(String text) {
        View v = shownOnceLoaded(text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                pump();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        pump();
    }

    /**
     * The app keeps the storage folder it saw first in static paths (JarApplication.FILE_SD), as one
     * process would; each test's platform is given that same folder, and FileProvider forgets the
     * roots it took from an earlier test.
     */
    public static void keepStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(JarApplication.FILE_SD));
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes an outside start's record off the for-result queue, so later starts match theirs. */
    private void forResult(Intent intent) {
        ShadowActivity.IntentForResult r = stack.isEmpty() ? null : shadowOf(top()).peekNextStartedActivityForResult();
        if (r != null && r.intent.filterEquals(intent)) {
            shadowOf(top()).getNextStartedActivityForResult();
        }
    }

    /**
     * The receivers that the activity or its fragments registered and have not unregistered.
     * Robolectric records every registration under one context, so they are told by their
     * enclosing instance.
     */
    private List<BroadcastReceiver> receiversOf(Activity a) {
        List<BroadcastReceiver> out = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            for (java.lang.reflect.Field f : w.broadcastReceiver.getClass().getDeclaredFields()) {
                try {
                    f.setAccessible(true);
                    Object owner = f.getName().startsWith("this$") ? f.get(w.broadcastReceiver) : null;
                    if (owner == a || (owner instanceof android.support.v4.app.Fragment
                            && ((android.support.v4.app.Fragment) owner).getActivity() == a)) {
                        out.add(w.broadcastReceiver);
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // not an inner receiver
                }
            }
        }
        return out;
    }

    /** The other app that the top screen opened for a result (camera...) returns to it. */
    public void returnFromOutside(int resultCode, Intent data) {
        shadowOf(top()).receiveResult(outside.get(outside.size() - 1), resultCode, data);
        pump();
    }

    /**
     * After a test: cancels the app's requests still under way, so that no reply from this test
     * is delivered into the next one.
     */
    public static void stopRequests() {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().getRequestQueue().cancelAll(request -> true);
            MyApplication.getInstance().getRequestQueue().stop();
        }
    }
}

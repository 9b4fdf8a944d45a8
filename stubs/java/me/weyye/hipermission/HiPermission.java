// Stand-in for HiPermission (me.weyye.hipermission): only the members this app calls.
package me.weyye.hipermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the listed permissions. If some are missing it shows a dialog (title, msg and the
 * missing permissions' names); "确定" asks the platform for them, "关闭" or back ends in onClose.
 * Every permission already granted ends in onFinish without a dialog.
 */
public class HiPermission {

    private static final String FRAGMENT_TAG = "me.weyye.hipermission.request";

    private final Context mContext;
    private String mTitle;
    private String mMsg;
    private List<PermissionItem> mItems = new ArrayList<>();

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        mItems = permissionItems;
        return this;
    }

    /**
     * Kept for the call chain: the plain dialog here has no styled parts.
     */
    public HiPermission style(@StyleRes int styleResId) {
        return this;
    }

    /**
     * Kept for the call chain: the plain dialog here draws no icon backgrounds.
     */
    public HiPermission filterColor(@ColorRes int colorRes) {
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<PermissionItem> missing = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            PermissionItem item = mItems.get(i);
            if (ContextCompat.checkSelfPermission(mContext, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item);
                positions.add(i);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        // The library asks from any Context by starting its own permission activity. Here, a
        // context that is not a FragmentActivity gets onDeny for each missing permission and then
        // onClose, and the user never sees a prompt.
        if (!(mContext instanceof FragmentActivity)) {
            // Only an activity can ask, so the missing permissions stay denied.
            report(missing, positions, new int[0], callback);
            return;
        }
        final FragmentActivity activity = (FragmentActivity) mContext;
        LinearLayout names = new LinearLayout(activity);
        names.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        names.setPadding(pad, pad / 2, pad, 0);
        for (PermissionItem item : missing) {
            TextView row = new TextView(activity);
            row.setText(item.permissionName);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad / 4, 0, pad / 4);
            if (item.permissionIconRes != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.permissionIconRes, 0, 0, 0);
                row.setCompoundDrawablePadding(pad / 2);
            }
            names.addView(row);
        }
        // The library shows its own styled permission screen. This stub shows a plain AlertDialog
        // with fixed Chinese button labels, so the title, the message and the item names and icons
        // are all a caller can change.
        new AlertDialog.Builder(activity)
                .setTitle(mTitle)
                .setMessage(mMsg)
                .setView(names)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(activity, missing, positions, callback);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClose();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onClose();
                    }
                })
                .show();
    }

    private static void request(FragmentActivity activity, List<PermissionItem> missing, List<Integer> positions,
                                PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.items = missing;
        fragment.positions = positions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        String[] permissions = new String[missing.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = missing.get(i).permission;
        }
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * onGuarantee / onDeny per permission, then onFinish if all were granted, else onClose.
     */
    private static void report(List<PermissionItem> items, List<Integer> positions, int[] grantResults,
                               PermissionCallback callback) {
        boolean allGranted = true;
        for (int i = 0; i < items.size(); i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                callback.onGuarantee(items.get(i).permission, positions.get(i));
            } else {
                allGranted = false;
                callback.onDeny(items.get(i).permission, positions.get(i));
            }
        }
        if (allGranted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }

    /**
     * Headless fragment that receives the platform's answer.
     */
    public static class RequestFragment extends Fragment {

        private List<PermissionItem> items;
        private List<Integer> positions;
        private PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // A fragment restored after the activity was recreated has no caller to answer.
            if (callback != null) {
                report(items, positions, grantResults, callback);
            }
        }
    }
}

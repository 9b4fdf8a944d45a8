// Stand-in for HiPermission (me.weyye.hipermission): only the members this app calls.
package me.weyye.hipermission;

import android.support.annotation.DrawableRes;

/**
 * One permission with the name and icon shown for it in the request dialog.
 */
public class PermissionItem {

    public final String permission;
    public final String permissionName;
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, @DrawableRes int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}

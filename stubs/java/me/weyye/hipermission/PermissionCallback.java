// Stand-in for HiPermission (me.weyye.hipermission): only the members this app calls.
package me.weyye.hipermission;

/**
 * Outcome of HiPermission.checkMutiPermission. position is the permission's index in the list
 * given to permissions().
 */
public interface PermissionCallback {

    /** The user closed the request, or some permission stayed denied. */
    void onClose();

    /** Every listed permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}

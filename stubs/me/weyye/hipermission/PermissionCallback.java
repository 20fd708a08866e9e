// Stand-in for the HiPermission library's PermissionCallback (outside code that cannot be had here): per-permission granted (onGuarantee) and denied (onDeny) results, then onFinish when all are granted or onClose when any is declined.
package me.weyye.hipermission;

public interface PermissionCallback {

    /** Called when the request ends with a permission declined. */
    void onClose();

    /** Called when every permission is granted. */
    void onFinish();

    /** A permission was declined. */
    void onDeny(String permission, int position);

    /** A permission is granted. */
    void onGuarantee(String permission, int position);
}

// Stand-in for the HiPermission library's PermissionCallback (outside code that cannot be had here): per-permission granted (d) and denied (c) results, then onFinish when all are granted or onClose when any is declined.
package me.weyye.hipermission;

public interface PermissionCallback {

    /** Called when the request ends with a permission declined. */
    void onClose();

    /** Called when every permission is granted. */
    void onFinish();

    /** A permission was declined. */
    void c(String permission, int position);

    /** A permission is granted. */
    void d(String permission, int position);
}

package com.mx.jaldalix.cleaner.tool.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver named by AdminActivator. Its policies come from the manifest entry's
 * android.app.device_admin meta-data (@xml/device_admin).
 */
public class DvAdmReceiver extends DeviceAdminReceiver {
}

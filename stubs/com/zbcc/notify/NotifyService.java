// Stand-in for the zbcc notify library's NotifyService (outside code that cannot be had here): posts the app's ongoing tool notification that opens the app.
package com.zbcc.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotifyService {

    public static final String CHANNEL_ID = "tool_noti";
    public static final int NOTIFICATION_ID = 1001;

    public static void startToolNoti(Context context) {
        Context app = context.getApplicationContext();
        CharSequence appName = app.getApplicationInfo().loadLabel(app.getPackageManager());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }

        // Opens the app's launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setPackage(app.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(app, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(appName)
                .setContentText("一键清理 | 手机加速")
                .setContentIntent(contentIntent)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}

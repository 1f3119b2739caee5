/*
 * Turns a broadcast that carries a "message" extra into a status-bar notification which, when
 * tapped, opens GameActivity as a launcher start. The extra is parsed as an optional numeric id
 * plus text. The id picks which notification slot is posted or replaced, and the text becomes both
 * the ticker and the body.
 */
package com.example.easyplay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tmgp.xxemm.R;

public class CosReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String data = intent.getStringExtra("message");
            Log.d("cos onReceive", data);
            String message="小小恶魔";
            // Without an id prefix every message uses id 0, so each new one replaces the
            // notification last posted under id 0.
            int notifyid = 0;
            // "id:text" carries a notification id, otherwise the default text is shown
            String[] split = data.split(":", 2);
            if (split.length > 1) {
                // A prefix that is not a number, such as "abc:hi", makes parseInt throw; the catch
                // below prints the trace and no notification is posted.
                notifyid = Integer.parseInt(split[0]);
                // The text keeps its own colons. For example, "5:hi:there" shows "hi:there" under
                // id 5.
                message = split[1];
            }
            Log.d("cos onReceive", "message:" + message + " id:" + notifyid);
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();

            notification.icon = R.drawable.ic_launcher;
            notification.tickerText = message;
            notification.when = System.currentTimeMillis();
            // Auto-cancel removes the notification once it is tapped, and DEFAULT_ALL asks for the
            // default sound, vibration and lights.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;

            Intent _intent = new Intent();
            _intent.setComponent(new ComponentName(context.getPackageName(), "com.example.easyplay.GameActivity"));
            _intent.addCategory(Intent.CATEGORY_LAUNCHER);
            _intent.setAction(Intent.ACTION_MAIN); // 以Mainfest文件的Action方式启动
            // SINGLE_TOP reuses a GameActivity already at the top of its task instead of stacking
            // a new copy.
            _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(
                    context, 0, _intent, 0);
            notification.setLatestEventInfo(context, "小小恶魔",
                    message, pIntent);
            mNM.notify(notifyid, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

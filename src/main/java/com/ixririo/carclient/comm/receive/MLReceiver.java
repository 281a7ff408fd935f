/*
 * Keeps MLAppService alive. After boot it starts the service and arms a repeating alarm that
 * broadcasts a restart action back to this receiver. Each time that action arrives, the receiver
 * asks CommUtils.isServiceRunning whether the service is up. If it is, it only logs; if not, it
 * starts the service again and re-arms the alarm.
 */
package com.ixririo.carclient.comm.receive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ixririo.carclient.comm.service.MLAppService;
import com.ixririo.carclient.comm.utils.CommUtils;

public class MLReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(new Intent(context, MLAppService.class));
            // Arming the alarm here starts the one-minute check cycle that the restart branch
            // below answers.
            scheduleRestartAlarm(context);

        } else if ("com.ixririo.carclient.ACTION_RESTART_SERVICE".equals(action)) {
            Log.i("Utils", "--------MLReceiver-----onReceive: ------" + MLAppService.class.getName());
            // The service is matched by its fully qualified class name.
            boolean isServiceRunning = CommUtils.isServiceRunning(context, MLAppService.class.getName());
            if (isServiceRunning) {
                Log.i("Utils", "--------MLReceiver-----onReceive: ------" + "running: " + isServiceRunning);
            } else {
                Intent serviceIntent = new Intent(context, MLAppService.class);
                context.startService(serviceIntent);
                scheduleRestartAlarm(context);
                Log.i("Utils", "--------MLReceiver-----onReceive: ------");
            }
        }
    }

    /**
     * Builds a broadcast aimed at this receiver, carrying the restart action and a category, and
     * registers it as a repeating alarm.
     */
    private void scheduleRestartAlarm(Context context) {
        Intent restartServiceIntent = new Intent(context, MLReceiver.class);
        restartServiceIntent.setAction("com.ixririo.carclient.ACTION_RESTART_SERVICE");

        if (Build.VERSION.SDK_INT > 14) {
            // This flag lets the broadcast reach the app even while it is in the stopped state.
            restartServiceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        restartServiceIntent.addCategory("SERVICE_MANAGER");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so re-arming replaces
        // the existing alarm instead of adding another.
        PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(context, 0, restartServiceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The start time is rounded down to a whole minute, e.g. 125,000 ms becomes 120,000. It
        // then repeats about every 60,000 ms on wall-clock time without waking the device, and the
        // system may batch the exact firing.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() / 60000 * 60000, 60000,
                restartServicePendingIntent);
    }
}

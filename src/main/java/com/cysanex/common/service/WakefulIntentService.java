/*
 * Schedules the alarm that broadcasts to AlarmReceiver, leaving the timing to an AlarmScheduler.
 * It decides whether to schedule from a last-alarm time kept in private shared preferences.
 */
package com.cysanex.common.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {
  
  /**
   * Passing cleared as true always schedules, whatever time was recorded.
   */
  public static void scheduleAlarm(AlarmScheduler alarmScheduler, Context ctxt) {
    scheduleAlarmIfDue(alarmScheduler, ctxt, true);
  }

  /**
   * Example: with a one-hour interval and a last alarm 90 minutes ago it schedules. If the clock
   * reads earlier than lastAlarm, it schedules only when cleared is true.
   */
  public static void scheduleAlarmIfDue(AlarmScheduler alarmScheduler, Context ctxt, boolean cleared) {
    long lastAlarm = ctxt.getSharedPreferences("com.cysanex.common.service.WakefulIntentService",
        Context.MODE_PRIVATE).getLong("lastAlarm", 0);
    // Schedule when no alarm was recorded, when forced, or when the last alarm is older than the interval
    if ((lastAlarm == 0) || cleared || 
        (System.currentTimeMillis() > lastAlarm &&
        System.currentTimeMillis() - lastAlarm > alarmScheduler.getInterval(ctxt))) {
      AlarmManager mgr = (AlarmManager)ctxt.getSystemService(Context.ALARM_SERVICE);
      Intent i = new Intent(ctxt, AlarmReceiver.class);
      PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, i, 0);
      alarmScheduler.setAlarm(mgr, pi, ctxt);
      // A forced call also fires the same broadcast at once, since elapsed time 0 is already past.
      if(cleared) {
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, pi);
      }
    }
  }
  
  private volatile static PowerManager.WakeLock wakeLock = null;

  protected WakefulIntentService() {
    super(null);
  }

  public interface AlarmScheduler {
    public void setAlarm(AlarmManager mgr, PendingIntent pi, Context ctxt);
    public void onAlarmScheduled(Context ctxt);
    public long getInterval(Context ctxt);
  }
}

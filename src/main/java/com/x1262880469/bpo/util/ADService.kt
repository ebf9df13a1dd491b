/*
 * Holds a broadcast receiver and the pending intent it uses to schedule itself. Each run clears
 * expired ads from every pool in AdSettings.adPools, then sets a one-shot alarm one interval
 * later, so the cycle continues only through these repeated alarms.
 */
package com.x1262880469.bpo.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import app.ui.text.AdSettings
import app.ui.text.AppLogger
import com.x1262880469.bpo.App

/**
 * The expired-ad cleanup task of the main screen: MainActivity registers [cleanupReceiver] for the
 * action "com.x1262880469.bpo_AD_ACTION" and arms an exact alarm with [alarmIntent]. Each alarm
 * drops the expired ads of every third-party ad pool and arms the next one, until MainActivity
 * cancels the alarm in onDestroy.
 */
object ADService {

    /** Time between two cleanups. */
    private const val CLEANUP_INTERVAL_MS = 60 * 1000L

    /**
     * Must be assigned before the first broadcast arrives, because the receiver reads it to arm
     * the next alarm.
     */
    lateinit var alarmIntent: PendingIntent

    val cleanupReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLogger.e("TraceLog", "AD cleanup")
            val pools = AdSettings.adPools
            for (i in 0 until pools.size()) {
                pools.valueAt(i).removeExpiredAds()
            }
            val triggerAt = SystemClock.elapsedRealtime() + CLEANUP_INTERVAL_MS
            // From API 23 the alarm may also fire while the device idles. Both calls set a single
            // exact alarm, which is why every run sets the next one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getAlarmManager().setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, alarmIntent)
            } else {
                getAlarmManager().setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, alarmIntent)
            }
        }
    }

    fun getAlarmManager(): AlarmManager =
        App.instance.getSystemService(Context.ALARM_SERVICE) as AlarmManager
}

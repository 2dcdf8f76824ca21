/*
 * On device boot, starts periodic recommendation refreshes, but only on TV devices, meaning those
 * with the leanback or Fire TV feature. Older systems get an inexact hourly alarm that starts
 * UpdateRecommendationsService, while newer ones hand scheduling to RecommendationsJobScheduler.
 */
package ru.welbero.kinotrend.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock

import ru.welbero.kinotrend.service.recommendation.UpdateRecommendationsService

import scheduling.RecommendationScheduler as RecommendationsJobScheduler

class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other broadcasts and non-TV devices fall through, so nothing is scheduled for them.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED
            && (context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                    || context.packageManager.hasSystemFeature("amazon.hardware.fire_tv"))
        ) {
            // Before Android O recommendations are refreshed by an hourly alarm, later by a scheduled job
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val alarmManager =
                    context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val recommendationIntent = Intent(context, UpdateRecommendationsService::class.java)
                // FLAG_IMMUTABLE keeps whoever fires this PendingIntent from altering the wrapped
                // service intent.
                val alarmIntent = PendingIntent.getService(
                    context,
                    0,
                    recommendationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                // The first run is due at once on the elapsed-time clock, which keeps counting
                // during sleep. The wakeup type lets the alarm fire while the device sleeps, and
                // the system may shift runs to batch them.
                alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    AlarmManager.INTERVAL_HOUR,
                    alarmIntent
                )
            } else {
                RecommendationsJobScheduler.schedule(context, 2L)
            }
        }
    }
}

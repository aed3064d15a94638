/*
 * Whenever WorkManager runs this worker, it makes sure the reminder channel exists and then posts
 * one auto-cancelling notification under a fixed id.
 */
package com.example.soloiraplanner.data.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Run by the periodic work that AppViewModel.toggleReminder schedules; posts one reminder each run.
 */
class ReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel with an id that already exists adds no second channel, so doing this
        // on every run keeps the channel present before notify.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Monthly reminder", NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = Notification.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("Solo IRA Planner")
            .setContentText("Log this month's income and retirement contributions.")
            .setAutoCancel(true)
            .build()
        // A fixed id means a later run replaces an unread reminder instead of stacking a second
        // one.
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        const val CHANNEL_ID = "soloira_reminder"
        const val NOTIFICATION_ID = 1
    }
}

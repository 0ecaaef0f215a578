/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and stores refreshed
 * registration tokens. Both callbacks first make sure PrefManager has an instance, then read the
 * preferences it holds. onMessageReceived fills a NotificationData from either the notification
 * payload or the data keys. It passes that model to showNotification only when a non-empty userId
 * is stored. showNotification picks the target activity by whether the app's process is in the
 * foreground, wraps it in a PendingIntent and posts it on the channel it creates.
 */
package com.solsavan.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solsavan.activity.GrievanceDetailActivity
import com.solsavan.activity.SplashActivity
import com.solsavan.base.MyApplication
import com.solsavan.models.NotificationData
import com.nic.moc.R
import app.util.AppLogger
import app.util.PrefManager
import app.util.Utils
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Reassigned from PrefManager at the start of each callback, so it is only read after that
     * assignment.
     */
    var preferences: SharedPreferences? = null
    val logTag: String = MyFirebaseMessagingService::class.java.simpleName

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The service can run before anything else has created PrefManager, so it is created here
        // on demand before its prefs are read.
        if (PrefManager.instance == null)
            PrefManager.newInstance(this)
        preferences = PrefManager.instance!!.prefs

        AppLogger.log(logTag = logTag, logText = "From: " + remoteMessage.from)


        // Check if message contains a notification payload.
        val notificationData = NotificationData()
        if (remoteMessage.notification != null) {
            AppLogger.log(
                logTag = logTag,
                logText = "Notification Message Body: " + remoteMessage.notification!!.body
            )
            // A blank or missing title falls back to the app name, and a missing body becomes an
            // empty string.
            notificationData.title =
                if (Utils.isEmptyString(remoteMessage.notification!!.title))
                    getString(R.string.app_name)
                else
                    remoteMessage.notification!!.title!!
            notificationData.description = remoteMessage.notification!!.body ?: ""

            // The grievance number is read from the data map even in this branch and defaults to
            // an empty string.
            notificationData.grievanceNo = remoteMessage.data["grievanceNo"] ?: ""

            // Nothing is shown unless a non-empty userId is stored in preferences.
            if(preferences!!.getString("userId", "")!!.isNotEmpty()) {
                showNotification(notificationData)
            }
        }else {
            // Data-only messages land here. The title, message and grievanceNo keys are copied
            // into the model only when present; otherwise the model keeps its own values.
            if (remoteMessage.data != null) {

                AppLogger.log(logTag = logTag, logText = "WebPush==>" + remoteMessage.data.toString())

                AppLogger.log(
                    logTag = logTag,
                    logText = "Push Title=> " + remoteMessage.data["title"] + ""
                )

                if (preferences!!.getString("userId", "")!!.isNotEmpty()) {
                    if (remoteMessage.data.containsKey("title")) {
                        notificationData.title = remoteMessage.data["title"].toString()
                    }
                    if (remoteMessage.data.containsKey("message")) {
                        notificationData.description = remoteMessage.data["message"].toString()
                    }
                    if(remoteMessage.data.containsKey("grievanceNo")) {
                        notificationData.grievanceNo = remoteMessage.data["grievanceNo"].toString()
                    }

                    // A push whose message text is empty is dropped without a notification.
                    if(notificationData.description!!.length>0)
                        showNotification(notificationData)
                }
            }
        }
    }

    /**
     * Called when the FCM registration token is refreshed; the new token is stored in preferences.
     */
    override fun onNewToken(token: String) {
        if (PrefManager.instance == null)
            PrefManager.newInstance(this)
        preferences = PrefManager.instance!!.prefs

        AppLogger.log(logTag = logTag, logText = "Refreshed token: $token")
        // Stored under deviceToken with apply, so the write is asynchronous and each new token
        // replaces the previous one.
        preferences!!.edit().putString("deviceToken", token).apply()
    }

    /**
     * Shows a notification; tapping it opens the grievance details when the app is in the
     * foreground, otherwise the splash screen.
     *
     * @param notificationData - custom defined model
     */
    fun showNotification(notificationData: NotificationData) {
        var activityClass: Class<*> = SplashActivity::class.java

        // The app counts as foreground only when a running process with this package's name
        // reports IMPORTANCE_FOREGROUND. A null process list leaves it as background, so the
        // splash screen is opened.
        val activityManager = MyApplication.instance!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var isInForeground = false
        val appProcesses = activityManager.runningAppProcesses
        if(appProcesses!=null) {
            for (appProcess in appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == MyApplication.instance!!.packageName) {
                    isInForeground = true
                    break
                }
            }
        }

        if(isInForeground)
            activityClass = GrievanceDetailActivity::class.java

        val intent = Intent(applicationContext, activityClass)
        // The launcher action and category are set here. The grievance number and fromPush flag
        // travel as extras for the opened activity to read.
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)

        AppLogger.log(logTag = logTag, logText = "grievanceNo=> " + notificationData.grievanceNo)

        intent.putExtra("grievance_number", notificationData.grievanceNo)
        intent.putExtra("fromPush", true)

        val color = ContextCompat.getColor(applicationContext, R.color.colorPrimary)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O, and creating one with an existing id
        // does not reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel("com.nic.moc", getString(R.string.app_name), importance)
            notificationManager.createNotificationChannel(channel)
        }

        // A random request code keeps PendingIntents apart. With FLAG_UPDATE_CURRENT, two intents
        // to the same activity with equal request codes would share one PendingIntent, so
        // grievance 12's extras would replace grievance 7's in both.
        val notifyPendingIntent =
            PendingIntent.getActivity(
                applicationContext,
                Random().nextInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )


        // The builder uses the same channel id created above; on O and later a notification on an
        // unknown channel is not shown.
        val notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            "com.nic.moc"
        )
        notificationBuilder.setContentTitle(notificationData.title)
        notificationBuilder.setColor(color)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(notificationData.description)
        notificationBuilder.setStyle(bigTextStyle)
        notificationBuilder.setContentText(notificationData.description)
        notificationBuilder.setChannelId("com.nic.moc")
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                this.resources,
                R.mipmap.ic_launcher
            )
        )
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setVibrate(longArrayOf(1000, 1000))

        notificationBuilder.setContentIntent(notifyPendingIntent)
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
        // A random id posts each push as a separate notification instead of replacing an earlier
        // one.
        notificationManager.notify(
            Random().nextInt(),
            notificationBuilder.build()
        )
    }
}

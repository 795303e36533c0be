/*
 * Broadcast receiver that, on each delivery, advances the stored quiz of the day through
 * SwapingTempPref and, when notifications are enabled, posts a notification leading to
 * QuizOfTheDayActivity. Posting logs an analytics event and builds a back stack with MainActivity
 * as parent. It uses the current time as the notification id, so repeated notifications stack
 * instead of replacing each other.
 */
package com.example.ninesol.learnhindi.alarmrecievers;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.example.ninesol.learnhindi.MainActivity;
import com.example.ninesol.learnhindi.QuizOfTheDayActivity;
import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.datamodel.QuizModel;
import com.example.ninesol.learnhindi.preferences.SwapingTempPref;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

public class DailyQuizNotification extends BroadcastReceiver {
    Context context;
    QuizModel quizModel;
    SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context _context, Intent intent) {
        context = _context;
        sharedPreferences = context.getSharedPreferences("learn_hindi", Context.MODE_PRIVATE);
        SwapingTempPref pref = new SwapingTempPref(context);
        // The quiz is updated before the setting is checked, so it rotates even when notifications
        // are off.
        pref.updateQuiz();
        // A missing "notification_status" reads as 0, so nothing is posted until the value 1 has
        // been stored.
        if (sharedPreferences.getInt("notification_status", 0) == 1) {
            generateNotification("Learn Hindi", "Quiz of the Day", context);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(String title, String text, Context context) {

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        String action = "quiz notification";
        String key = "value";
        bundle.putString(key, action);
        mFirebaseAnalytics.logEvent("notification", bundle);
        Intent resolveIntent = new Intent(context, QuizOfTheDayActivity.class);
        resolveIntent.putExtra("notification", true);
        resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Date now = new Date();
        // The int cast below keeps only the low 32 bits of this millisecond time, so 4294967297
        // becomes 1, and the result may be negative. The value serves as both the request code and
        // the notification id.
        long id = now.getTime();
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same
        // intent before making a new one.
        PendingIntent localPendingIntent = PendingIntent.getActivity(context, 1, resolveIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
                context).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(bm)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(localPendingIntent)
                .setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{1000, 1000}).setLights(Color.RED, 3000, 3000).setAutoCancel(true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resolveIntent);
        // Of the three setContentIntent calls only the last one, with the stack-built intent,
        // takes effect.
        mBuilder.setContentIntent(localPendingIntent);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent; the time-based
        // request code makes such a match unlikely.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) id,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify((int) id, mBuilder.build());
    }
}

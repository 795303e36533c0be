/*
 * Broadcast receiver that picks a random dictionary row as the word of the day and stores it
 * through WordOfTheDayPref. If notifications are enabled, it then posts a notification that opens
 * WordOfTheDayActivity over a MainActivity back stack. When the shared preferences lack a "word"
 * entry, it first seeds the temporary and quiz preferences from row 1. storeWordOfTheDay sets the
 * context and sharedPreferences fields that onReceive and generateNotification read, so it has to
 * run before them.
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
import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.WordOfTheDayActivity;
import com.example.ninesol.learnhindi.datamodel.DictionaryData;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.preferences.QuizOfTheDayPref;
import com.example.ninesol.learnhindi.preferences.SwapingTempPref;
import com.example.ninesol.learnhindi.preferences.WordOfTheDayPref;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.Random;

public class DailyWordNotification extends BroadcastReceiver {
    /**
     * Both fields stay null until storeWordOfTheDay assigns them.
     */
    SharedPreferences sharedPreferences;
    Context context;

    @Override
    public void onReceive(Context _context, Intent intent) {
        storeWordOfTheDay(_context);
        // Relies on storeWordOfTheDay having just set sharedPreferences. A missing
        // "notification_status" counts as 0 and suppresses the notification.
        if (sharedPreferences.getInt("notification_status", 0) == 1) {
            generateNotification("Learn Hindi", "Word of the Day", context);
        }

    }

    /**
     * Stores a random word as word of the day; WordOfTheDayActivity calls it too when no word is
     * stored yet.
     */
    public void storeWordOfTheDay(Context _context) {
        context = _context;
        sharedPreferences = context.getSharedPreferences("learn_hindi", Context.MODE_PRIVATE);
        // With no "word" key, getReady stores row 1 as the temporary and quiz entries before a
        // random word is chosen.
        if (!sharedPreferences.contains("word")) {
            getReady();
        }
        int randomword = getRandomNumber();
        DBManager db = new DBManager(context);
        DictionaryData dictionaryData = db.getDailyWord(randomword);
        WordOfTheDayPref pref = new WordOfTheDayPref(context);
        pref.setWordOfTheDay(dictionaryData);
    }

    public int getRandomNumber() {
        Random r = new Random();
        // nextInt(28590) yields 0 to 28589, so ids run from 1 to 28590: a draw of 0 maps to 1 and
        // a draw of 28589 maps to 28590.
        int id = r.nextInt(28590) + 1;
        return id;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(String title, String text, Context context) {

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        String action = "word notification";
        String key = "value";
        bundle.putString(key, action);
        mFirebaseAnalytics.logEvent("notification", bundle);


        Intent resolveIntent = new Intent(context, WordOfTheDayActivity.class);
        resolveIntent.putExtra("notification", true);
        resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The TaskStackBuilder intent below replaces this one, since only the final
        // setContentIntent takes effect.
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
        Date now = new Date();
        // After the int cast, the low 32 bits of the time give each notification its own id, so a
        // new one does not replace an earlier one.
        long id = now.getTime();
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resolveIntent);
        mBuilder.setContentIntent(localPendingIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) id,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify((int) id, mBuilder.build());
    }

    public void getReady() {
        DBManager db = new DBManager(context);
        // Opens the database before reading row 1, the fixed seed for the swap and quiz
        // preferences.
        db.open();
        DictionaryData dictionaryData = db.getDailyWord(1);
        SwapingTempPref pref = new SwapingTempPref(context);
        pref.setTempPref(dictionaryData);
        QuizOfTheDayPref quizOfTheDayPref = new QuizOfTheDayPref(context);
        quizOfTheDayPref.setQuizPref(dictionaryData);
    }
}

/*
 * Robolectric tests of the drawer, the Back rule, the bell dialog and the daily word and quiz
 * features. Helpers press drawer items through the menu, read the fragment in
 * main_category_container, fire scheduled alarms by receiver class and collect posted
 * notifications. The notification switch is the int notification_status in the learn_hindi
 * preferences, 0 off and 1 on, which tests read to check the dialog and write to turn
 * notifications on. Each test starts a fresh app, so no word, quiz or switch is stored at the
 * start.
 */
package com.example.ninesol.learnhindi;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;
import android.widget.ListView;

import com.example.ninesol.learnhindi.alarmrecievers.DailyQuizNotification;
import com.example.ninesol.learnhindi.alarmrecievers.DailyWordNotification;
import com.example.ninesol.learnhindi.preferences.QuizOfTheDayPref;
import com.example.ninesol.learnhindi.preferences.WordOfTheDayPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.example.ninesol.learnhindi.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyTest {

    private static SharedPreferences prefs(Context context) {
        // Read directly so tests can see what the bell dialog stored and set the switch without
        // the dialog.
        return context.getSharedPreferences("learn_hindi", Context.MODE_PRIVATE);
    }

    private static void drawer(MainActivity activity, int itemId) {
        // performIdentifierAction runs the item as a tap would, reaching onNavigationItemSelected;
        // idle then lets the fragment commit run.
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }

    private static Object shown(MainActivity activity) {
        // Idling first makes a pending replace commit take effect before the container is queried.
        idle(0);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_category_container);
    }

    /** Fires the app's daily alarm for the receiver as the alarm manager would. */
    private static void fireAlarm(MainActivity activity, Class<?> receiver) {
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            // Alarms are matched by the receiver class in their saved intent; every match is
            // checked to repeat daily and then fired.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                alarmManager.fireAlarm(alarm);
            }
        }
        idle(0);
    }

    private static List<Notification> notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Opens the bell dialog and picks a row, returning the still open dialog so the caller chooses
     * OK or Cancel.
     */
    private static AlertDialog notificationDialog(MainActivity activity, int choice) {
        click(activity, R.id.toolBar_image);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.getListView();
        // The row's id is passed equal to its position.
        choices.performItemClick(choices.getChildAt(choice), choice, choice);
        return dialog;
    }

    @Test
    public void theDrawerOpensEachScreenAndChecksItsItem() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_favorites);
        assertTrue(shown(activity) instanceof FavoritesFragment);
        // Index 1 is the favorites item, checked because its handler returned true.
        assertTrue(activity.navigationView.getMenu().getItem(1).isChecked());
        drawer(activity, R.id.nav_word_of_the_day);
        // getNextStartedActivity hands each intent out once, so the check after the quiz item sees
        // only the quiz start.
        assertEquals(WordOfTheDayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(activity, R.id.nav_quiz_of_the_day);
        assertEquals(QuizOfTheDayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(activity, R.id.nav_dictionary);
        assertTrue(shown(activity) instanceof HindiDictionaryFragment);
        drawer(activity, R.id.nav_about_us);
        assertTrue(shown(activity) instanceof AboutUsFragment);
        assertEquals("About Us", text(activity, R.id.toolBar_title));
        assertTrue(activity.navigationView.getMenu().getItem(5).isChecked());
        drawer(activity, R.id.nav_home);
        assertTrue(shown(activity) instanceof CategoryFragment);
        assertTrue(activity.navigationView.getMenu().getItem(0).isChecked());
    }

    @Test
    public void backFromADrawerScreenReturnsHomeAndFromHomeLeaves() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_dictionary);
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer counts as open at once; Back then only closes it
        // and the dictionary stays.
        drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HindiDictionaryFragment);
        drawerLayout.closeDrawer(GravityCompat.START, false);
        // With the drawer closed, Back from the dictionary screen returns Home.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof CategoryFragment);
        assertEquals("Learn Hindi", text(activity, R.id.toolBar_title));
        // On Home, Back falls through to the default and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBellDialogShowsOffUntilStoredThenStoresTheChoiceOnOkAndKeepsItOnCancel() {
        MainActivity activity = start();
        click(activity, R.id.toolBar_image);
        // With nothing stored, the dialog opens on row 0, off.
        assertEquals(0, ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getCheckedItemPosition());
        notificationDialog(activity, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The -1 default tells an unstored switch apart from a stored 0.
        assertEquals(0, prefs(activity).getInt("notification_status", -1));
        assertTrue(logs("FirebaseAnalytics").contains("event: Notification Status Notification OFF"));
        // Cancel after picking on must leave the stored off in place.
        notificationDialog(activity, 1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(0, prefs(activity).getInt("notification_status", -1));
        notificationDialog(activity, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1, prefs(activity).getInt("notification_status", -1));
    }

    @Test
    public void theWordAlarmStoresAWordAndNotifiesOnlyWhenOn() {
        MainActivity activity = start();
        // With the switch unset, the word alarm stores a word and a quiz but posts no
        // notification.
        fireAlarm(activity, DailyWordNotification.class);
        assertNotNull(new WordOfTheDayPref(activity).getWordOfTheDay().getWord());
        assertTrue(new QuizOfTheDayPref(activity).exist());
        assertTrue(notifications(activity).isEmpty());

        prefs(activity).edit().putInt("notification_status", 1).commit();
        fireAlarm(activity, DailyWordNotification.class);
        // One notification, since the first firing posted none.
        assertEquals(1, notifications(activity).size());
        Notification notification = notifications(activity).get(0);
        assertEquals("Word of the Day", shadowOf(notification).getContentText());
        // The saved intent is what tapping the notification opens; the screen built from it shows
        // the stored word, and Back then starts MainActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntents()[0];
        WordOfTheDayActivity screen = Robolectric.buildActivity(WordOfTheDayActivity.class, opened).setup().get();
        assertEquals(new WordOfTheDayPref(activity).getWordOfTheDay().getWord(), text(screen, R.id.word_of_the_day_word));
        assertEquals(new WordOfTheDayPref(activity).getWordOfTheDay().getHint(), text(screen, R.id.word_of_the_day_meaning));
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQuizQueueRotatesYesterdaysWordIntoTheQuizAndNotifiesOnlyWhenOn() {
        MainActivity activity = start();
        fireAlarm(activity, DailyWordNotification.class);
        String firstWord = new WordOfTheDayPref(activity).getWordOfTheDay().getWord();
        fireAlarm(activity, DailyQuizNotification.class);
        // The first quiz alarm must set the answer to the fixed value asserted here and post
        // nothing while the switch is unset.
        assertEquals("a", new QuizOfTheDayPref(activity).getQuizOfTheDay().getResult());
        assertTrue(notifications(activity).isEmpty());

        prefs(activity).edit().putInt("notification_status", 1).commit();
        fireAlarm(activity, DailyWordNotification.class);
        fireAlarm(activity, DailyQuizNotification.class);
        // The second word alarm replaces the word of the day, and the quiz alarm then asks
        // firstWord, the word stored a round earlier.
        assertEquals(firstWord, new QuizOfTheDayPref(activity).getQuizOfTheDay().getResult());
        List<String> texts = new java.util.ArrayList<>();
        for (Notification notification : notifications(activity)) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        // containsAll checks both texts without depending on the order the notifications were
        // posted in.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Word of the Day", "Quiz of the Day")));
    }

    @Test
    public void theQuizScreenAsksTheStoredQuizAndJudgesAChoice() {
        MainActivity activity = start();
        // No quiz is stored before the screen opens; the screen stores one itself.
        assertNull(new QuizOfTheDayPref(activity).getQuizOfTheDay().getWord());
        drawer(activity, R.id.nav_quiz_of_the_day);
        QuizOfTheDayActivity quiz = next(activity, QuizOfTheDayActivity.class);
        // Read after the screen's onCreate stored the quiz, so it matches what the buttons show.
        String answer = new QuizOfTheDayPref(activity).getQuizOfTheDay().getResult();
        assertEquals(new QuizOfTheDayPref(activity).getQuizOfTheDay().getWord(), text(quiz, R.id.quiz_question));
        Button right = null;
        Button wrong = null;
        // Buttons are shuffled each run, so the right one is found by text; wrong ends as the last
        // other button.
        for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4}) {
            Button option = (Button) quiz.findViewById(id);
            if (option.getText().toString().equals(answer)) {
                right = option;
            } else {
                wrong = option;
            }
        }
        // Wrong is tapped first, so the later Right text also shows the result view being
        // overwritten.
        wrong.performClick();
        assertEquals("Wrong. The right answer is " + answer, text(quiz, R.id.quiz_result));
        right.performClick();
        assertTrue(text(quiz, R.id.quiz_result).startsWith("Right!"));
    }

    @Test
    public void theWordScreenStoresAWordWhenNoneIsStored() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_word_of_the_day);
        WordOfTheDayActivity screen = next(activity, WordOfTheDayActivity.class);
        // The screen found no word and stored one itself, then showed it.
        assertNotNull(new WordOfTheDayPref(activity).getWordOfTheDay().getWord());
        assertEquals(new WordOfTheDayPref(activity).getWordOfTheDay().getWord(), text(screen, R.id.word_of_the_day_word));
    }
}

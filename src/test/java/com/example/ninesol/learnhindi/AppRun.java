/*
 * Static, stateless helpers the Robolectric tests share to drive the app from its launcher screen.
 * start registers the raw clips and builds MainActivity through create, start and resume; tap,
 * click and idle run the main looper so posted work, fragment commits and started activities have
 * happened before the test checks; next turns the intent the last screen started into a live
 * activity; logs gathers the messages logged under one tag.
 */
package com.example.ninesol.learnhindi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Test helper: runs the app from its start as a user would, following each screen it opens.
 */
class AppRun {

    static MainActivity start() {
        AppStart.registerClips();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a list row and lets what it starts run. */
    static void tap(ListView list, int position) {
        // Scrolling to the row first makes sure it has a child view; row would return null for a
        // row off screen.
        list.setSelection(position);
        idleMainLooper();
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idleMainLooper();
    }

    static View row(ListView list, int position) {
        // Child views are indexed from the first visible row: with rows 3 onward showing, position
        // 5 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleMainLooper();
    }

    /** Launches the activity that the given one started last, through its lifecycle. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric hands each started intent out once, so a second call returns the next one or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}

/*
 * Robolectric tests that launch the app through AppRun and check what follows from the start: the
 * database fully copied and left closed, the home list's eight categories in order, ads shown or
 * hidden by the stored purchase flag, and the screen and event names sent to analytics. Ad and
 * analytics checks read Robolectric's log under the Ads and FirebaseAnalytics tags.
 */
package com.example.ninesol.learnhindi;

import android.content.Context;
import android.database.sqlite.SQLiteDebug;
import android.view.View;
import android.widget.ListView;

import com.example.ninesol.learnhindi.preferences.PurchasePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.example.ninesol.learnhindi.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startCopiesTheDatabaseAndListsItsCategoriesWithDictionaryBeforePhrases() {
        MainActivity activity = start();
        // More than 1,000,000 bytes shows the whole database file was copied, not an empty one
        // created.
        assertTrue(activity.getDatabasePath("LearnHindiDB").length() > 1000000);
        // Any open handle whose name starts with the copied file's path means the start left that
        // database open.
        for (SQLiteDebug.DbStats open : SQLiteDebug.getDatabaseInfo().dbStats) {
            assertFalse(open.dbName, open.dbName.startsWith(activity.getDatabasePath("LearnHindiDB").getPath()));
        }
        assertEquals("Learn Hindi", text(activity, R.id.toolBar_title));
        ListView categories = list(activity, R.id.category_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getCount(); i++) {
            names.add((String) categories.getItemAtPosition(i));
        }
        assertEquals(java.util.Arrays.asList("Alphabets", "Numbers", "Ordinal Numbers", "Vocabulary",
                "Dictionary", "Phrases", "Grammar", "Conversations"), names);
    }

    @Test
    public void withoutPurchaseTheDetailShowsItsBannerAndTheInterstitialShows() {
        MainActivity activity = start();
        // Position 1 is Numbers; the purchase flag is unset here, so ads apply.
        tap(list(activity, R.id.category_list), 1);
        DetailActivity detail = next(activity, DetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adView_detail_activity).getVisibility());
        assertTrue(logs("Ads").contains("banner loaded"));
        // The interstitial must be the first ad message logged.
        assertTrue(logs("Ads").toString(), logs("Ads").get(0).startsWith("interstitial shown"));
    }

    @Test
    public void aStoredPurchaseHidesTheBannerAndNoInterstitialShows() {
        // Stored before start, so the app sees the purchase from launch.
        RuntimeEnvironment.getApplication().getSharedPreferences(PurchasePreferences.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(PurchasePreferences.PURCHASED, true).commit();
        MainActivity activity = start();
        tap(list(activity, R.id.category_list), 1);
        DetailActivity detail = next(activity, DetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.adView_detail_activity).getVisibility());
        assertTrue(logs("Ads").isEmpty());
    }

    @Test
    public void screensAndEventsAreRecordedThroughAnalytics() {
        MainActivity activity = start();
        tap(list(activity, R.id.category_list), 0);
        DetailActivity detail = next(activity, DetailActivity.class);
        // One tap on the toolbar image must log play all and no pause.
        click(detail, R.id.toolBar_image);
        assertTrue(logs("FirebaseAnalytics").contains("screen: index screen"));
        assertTrue(logs("FirebaseAnalytics").contains("screen: Alphabets screen"));
        assertTrue(logs("FirebaseAnalytics").contains("event: play button play all"));
        assertFalse(logs("FirebaseAnalytics").contains("event: pause button pause"));
    }
}

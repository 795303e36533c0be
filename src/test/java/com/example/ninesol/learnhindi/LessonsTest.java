/*
 * Checks the lesson screens reached from MainActivity's home list: categories that open a
 * DetailActivity directly, categories that first list sub-categories, the conversation layout, and
 * clip playback. Playback is observed through DetailActivity's mp player, its isPlaying and
 * isplayAll flags, and the static highlightListPosition, with -1 meaning no highlighted row. The
 * toolbar icon and row background colours are checked as well. Timed steps advance with idle, and
 * the assertions rely on waits of 1010 or 1100 ms per row. One test drives the phone call state to
 * check that playback halts and taps are ignored during a call.
 */
package com.example.ninesol.learnhindi;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ninesol.learnhindi.adapters.AlphabetDetailListAdapter;
import com.example.ninesol.learnhindi.adapters.ConversationListAdapter;
import com.example.ninesol.learnhindi.adapters.DetailListAdapter;
import com.example.ninesol.learnhindi.datamodel.HindiDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import static com.example.ninesol.learnhindi.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /** From the home list to the detail screen of a sub-category of the given home row. */
    private DetailActivity openSubCategory(int categoryRow, int subCategoryRow) {
        // The home row is tapped, then the sub-category row, and the detail screen is the
        // DetailActivity started by the second tap.
        MainActivity activity = start();
        tap(list(activity, R.id.category_list), categoryRow);
        tap(list(activity, R.id.subcategory_listview), subCategoryRow);
        return next(activity, DetailActivity.class);
    }

    private static int icon(DetailActivity detail) {
        // Resource id the toolbar image's drawable was created from, which tells the play icon
        // from the pause icon.
        return shadowOf(((ImageView) detail.findViewById(R.id.toolBar_image)).getDrawable()).getCreatedFromResId();
    }

    private static int rowColor(DetailActivity detail, int position) {
        View row = row(list(detail, R.id.detail_listview), position);
        // A row without a plain colour background counts as 0, which the tests treat as
        // unhighlighted.
        return row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
    }

    @Test
    public void oneListCategoriesOpenTheirRowsTitledWithTheCategory() {
        MainActivity activity = start();
        // Row 0, Alphabets, opens its detail screen directly with 49 letter rows, each showing the
        // romanised name and the Hindi letter. Row 2 does the same with the ordinal numbers, using
        // DetailListAdapter.
        tap(list(activity, R.id.category_list), 0);
        DetailActivity alphabets = next(activity, DetailActivity.class);
        assertEquals("Alphabets", text(alphabets, R.id.toolBar_title));
        ListView rows = list(alphabets, R.id.detail_listview);
        assertTrue(rows.getAdapter() instanceof AlphabetDetailListAdapter);
        assertEquals(49, rows.getCount());
        assertEquals("'a' A", ((TextView) rows.getChildAt(0).findViewById(R.id.list_title)).getText().toString());
        assertEquals("अ", ((TextView) rows.getChildAt(0).findViewById(R.id.list_title_hindi)).getText().toString());

        tap(list(activity, R.id.category_list), 2);
        DetailActivity ordinals = next(activity, DetailActivity.class);
        assertEquals("Ordinal Numbers", text(ordinals, R.id.toolBar_title));
        assertTrue(list(ordinals, R.id.detail_listview).getAdapter() instanceof DetailListAdapter);
        assertEquals("पहला", ((HindiDataModel) list(ordinals, R.id.detail_listview).getItemAtPosition(0)).getHindi());
    }

    @Test
    public void subCategoriesListTheirHindiTitlesAndOpenTheirRows() {
        MainActivity activity = start();
        // Row 3 instead lists four sub-categories inside MainActivity. The texts of each row,
        // joined by AppStart.texts, give the English title, the Hindi title and the
        // transliteration.
        tap(list(activity, R.id.category_list), 3);
        assertEquals("Vocabulary", text(activity, R.id.toolBar_title));
        ListView subCategories = list(activity, R.id.subcategory_listview);
        assertEquals(4, subCategories.getCount());
        assertEquals("Food & Drink | खाना और पीना | khaana aur peena", AppStart.texts((android.view.ViewGroup) subCategories.getChildAt(2)));
        tap(subCategories, 2);
        DetailActivity detail = next(activity, DetailActivity.class);
        assertEquals("Food & Drink", text(detail, R.id.toolBar_title));
        assertEquals("पानी", ((HindiDataModel) list(detail, R.id.detail_listview).getItemAtPosition(0)).getHindi());
    }

    @Test
    public void conversationsAlternateLeftAndRightBubbles() {
        DetailActivity detail = openSubCategory(7, 0);
        ListView rows = list(detail, R.id.detail_listview);
        assertTrue(rows.getAdapter() instanceof ConversationListAdapter);
        // Gravity is masked to its horizontal part so that only left or right is compared: row 0
        // sits left and row 1 right. A tapped bubble turns green.
        assertEquals(android.view.Gravity.LEFT, ((android.widget.LinearLayout) rows.getChildAt(0)).getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(android.view.Gravity.RIGHT, ((android.widget.LinearLayout) rows.getChildAt(1)).getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(rows, 1);
        View bubble = row(rows, 1).findViewById(R.id.message_bubble);
        assertEquals(detail.getResources().getColor(R.color.green), ((ColorDrawable) bubble.getBackground()).getColor());
    }

    @Test
    public void aTappedRowPlaysItsClipHighlightedUntilItEnds() {
        DetailActivity detail = openSubCategory(3, 2);
        tap(list(detail, R.id.detail_listview), 1);
        // The tapped row plays its own raw clip and is shaded grey; after 1100 ms the highlight
        // index is back to -1 and the shading is gone.
        assertTrue(detail.mp.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://" + detail.getPackageName() + "/" + R.raw.vocabulary_foodndrink_1),
                shadowOf(detail.mp).getDataSource());
        assertEquals(detail.getResources().getColor(R.color.grey), rowColor(detail, 1));
        idle(1100);
        assertEquals(-1, DetailActivity.highlightListPosition);
        assertEquals(0, rowColor(detail, 1));
    }

    @Test
    public void playAllMovesThroughTheRowsThenResetsAndPauseStops() {
        DetailActivity detail = openSubCategory(3, 0);
        // Play All swaps in the pause icon and starts on row 0. Each 1010 ms step moves the
        // highlight on by one through row 5, and one more step ends the run, clears isplayAll and
        // restores the play icon.
        click(detail, R.id.toolBar_image);
        assertEquals(R.drawable.pause_button, icon(detail));
        assertEquals(detail.getResources().getColor(R.color.grey), rowColor(detail, 0));
        for (int row = 1; row < 6; row++) {
            idle(1010);
            assertEquals(row, DetailActivity.highlightListPosition);
            assertTrue(detail.mp.isPlaying());
        }
        idle(1010);
        assertEquals(-1, DetailActivity.highlightListPosition);
        assertFalse(detail.isplayAll);
        assertEquals(R.drawable.play_button, icon(detail));

        // A second run is stopped partway by another click on the same icon.
        click(detail, R.id.toolBar_image);
        idle(1010);
        assertEquals(1, DetailActivity.highlightListPosition);
        click(detail, R.id.toolBar_image);
        assertFalse(detail.isPlaying);
        assertEquals(R.drawable.play_button, icon(detail));
    }

    @Test
    public void aCallStopsPlaybackAndBlocksTapsUntilIdleAndLeavingStopsIt() {
        MainActivity activity = start();
        tap(list(activity, R.id.category_list), 1);
        // registerClips is called before the detail screen is built from the Intent that row 1
        // started, and the controller is kept so the screen can be paused at the end.
        AppStart.registerClips();
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        DetailActivity detail = controller.get();
        TelephonyManager phone = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
        click(detail, R.id.toolBar_image);
        // A ringing call halts Play All and restores the play icon, and a row tap during the call
        // plays nothing; once the state is idle again, the same tap plays.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(detail.isPlaying);
        assertEquals(R.drawable.play_button, icon(detail));
        tap(list(detail, R.id.detail_listview), 2);
        assertFalse(detail.isPlaying);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        tap(list(detail, R.id.detail_listview), 2);
        assertTrue(detail.isPlaying);
        // Pausing the screen stops playback and clears the highlight.
        controller.pause();
        assertFalse(detail.isPlaying);
        assertEquals(-1, DetailActivity.highlightListPosition);
    }
}

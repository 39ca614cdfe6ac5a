/*
 * Robolectric tests that drive MainActivity from a scanned media store through its lists, player
 * controls and theme switch. setUp prepares the device through RunApp and then registers
 * CursorKeepingProvider for "media", so each test can check that every cursor was closed. videos()
 * scans three clips in two folders with rising times. Helpers find rows by scrolling and idling
 * the looper, then read their labels. pathOf maps a row back to its file, which relies on the
 * album label being the folder and the title being the file name.
 */
package com.altavo.savage.afinal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavo.savage.afinal.Fragments.HomeFragment;
import com.altavo.savage.afinal.VideoModel.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.MediaStoreProvider;
import stubs.RunApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    /**
     * setUp replaces it for each test, since JUnit makes a new test instance per test method.
     */
    CursorKeepingProvider store;

    /** The media store, keeping each cursor that it hands out. */
    public static class CursorKeepingProvider extends MediaStoreProvider {
        /**
         * Every cursor query returned, in order, kept even after the app closes it, so the count
         * check also catches extra or missing queries.
         */
        List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void setUp() {
        RunApp.device();
        // Registered after RunApp.device so the app's queries reach this provider and their
        // cursors are recorded.
        store = Robolectric.setupContentProvider(CursorKeepingProvider.class, "media");
    }

    void assertCursorsClosed(int count) {
        assertEquals(count, store.cursors.size());
        for (Cursor cursor : store.cursors)
            assertTrue(cursor.isClosed());
    }

    static void videos() {
        // Times are milliseconds and rise per file: felix (3 000 000) is newest, then tweety, then
        // tom. The tests expect the Cats folder first and felix before tom.
        RunApp.scan(new File("/sdcard/Cats/tom.mp4"), 1_000_000);
        RunApp.scan(new File("/sdcard/Birds/tweety.mp4"), 2_000_000);
        RunApp.scan(new File("/sdcard/Cats/felix.mp4"), 3_000_000);
    }

    MainActivity start() {
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    View row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // scrollToPosition only requests a layout, and idling the looper runs it. Without that,
        // findViewHolderForAdapterPosition gives null for a row not yet laid out.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    int count(int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The file a row stands for, from the title and folder that it shows. */
    static String pathOf(View row) {
        // Example: album Cats and title tom give /sdcard/Cats/tom.mp4, because RunApp.scan stores
        // the folder name as album and the name without extension as title.
        return "/sdcard/" + text(row, R.id.album) + "/" + text(row, R.id.title) + ".mp4";
    }

    static ShadowVideoView player() {
        return shadowOf(MainActivity.mVideoView);
    }

    static int iconOf(ImageView view) {
        // Gives the drawable resource the icon was set from, so icons compare as R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startAsksForThePermissionThenShowsPlayerAndList() {
        videos();
        // Denied first, so onCreate has to ask for the permission instead of showing the list.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The answer is delivered by hand in place of the user's choice. The idle then lets the
        // committed HomeFragment attach.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        // Controls start hidden, which matches mIndexs 1 in onCreate.
        assertEquals(View.GONE, MainActivity.mLController.getVisibility());
        assertEquals(3, count(R.id.recycler));
    }

    @Test
    public void allVideosListsEveryVideoByFolderDescendingWithItsThumbnail() {
        videos();
        // A one-frame clip of 8 x 8 pixels, as the retriever would read it from the file.
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT})
            ShadowMediaMetadataRetriever.addMetadata("/sdcard/Birds/tweety.mp4", key, "8");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Birds/tweety.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame("/sdcard/Birds/tweety.mp4", 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        start();
        assertEquals(3, count(R.id.recycler));
        assertEquals("Cats", text(row(R.id.recycler, 0), R.id.album));
        assertEquals("Cats", text(row(R.id.recycler, 1), R.id.album));
        View last = row(R.id.recycler, 2);
        assertEquals("tweety", text(last, R.id.title));
        assertEquals("Birds", text(last, R.id.album));
        // Only tweety has a frame, so only its thumbnail is checked for a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) last.findViewById(R.id.thumb)).getDrawable()).getBitmap());
        // The all-videos list makes exactly one query and closes its cursor.
        assertCursorsClosed(1);
    }

    /** Checks that the file of a row plays in the main player. */
    static void assertPlays(View row) {
        // The shadow records the path given to the player, and the static must hold the same path,
        // because full screen reads it from there.
        assertEquals(pathOf(row), player().getVideoPath());
        assertEquals(pathOf(row), MainActivity.mCurrentVideoPath);
        assertTrue(MainActivity.mVideoView.isPlaying());
    }

    @Test
    public void tapPlaysTheRowAndShowsTheControls() {
        videos();
        start();
        View row = row(R.id.recycler, 1);
        row.performClick();
        assertPlays(row);
        assertEquals(R.drawable.ic_pause, iconOf(MainActivity.mPausePlay));
        // The test expects a row tap to play the row and also show the controls.
        assertEquals(View.VISIBLE, MainActivity.mLController.getVisibility());
    }

    /** Next, previous and completion walk the list the rows came from, wrapping at both ends. */
    void assertNextPreviousAndCompletionWrap(int listId) {
        // Example with three rows: start at 0; prev wraps to 2; next wraps to 0; completion moves
        // to 1; prev goes to 0; next goes to 1; then count − 1 = 2 completions go 1 → 2 → 0. With
        // the two-row folder list, the last loop runs once, from 1 to 0.
        row(listId, 0).performClick();
        MainActivity.mPrevSong.performClick();
        assertPlays(row(listId, count(listId) - 1));
        MainActivity.mNextSong.performClick();
        assertPlays(row(listId, 0));
        player().getOnCompletionListener().onCompletion(null);
        assertPlays(row(listId, 1));
        MainActivity.mPrevSong.performClick();
        assertPlays(row(listId, 0));
        MainActivity.mNextSong.performClick();
        assertPlays(row(listId, 1));
        for (int i = 1; i < count(listId); i++)
            player().getOnCompletionListener().onCompletion(null);
        assertPlays(row(listId, 0));
    }

    @Test
    public void nextPreviousAndCompletionWrapInTheAllVideosList() {
        videos();
        start();
        assertNextPreviousAndCompletionWrap(R.id.recycler);
    }

    @Test
    public void foldersGridOpensAFolderWithItsVideosNewestFirst() {
        videos();
        start();
        shadowOf(activity).clickMenuItem(R.id.folders);
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerFolder);
        // The folder grid has three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, count(R.id.recyclerFolder));
        assertEquals("Cats", text(row(R.id.recyclerFolder, 0), R.id.album));
        // Two folders from three clips, with Cats before Birds.
        assertEquals("Birds", text(row(R.id.recyclerFolder, 1), R.id.album));

        row(R.id.recyclerFolder, 0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, count(R.id.recyclerfinal));
        assertEquals("felix", text(row(R.id.recyclerfinal, 0), R.id.title));
        // Cats holds tom (1 000 000) and felix (3 000 000), so newest-first puts felix before tom.
        assertEquals("tom", text(row(R.id.recyclerfinal, 1), R.id.title));
        // Three queries by now, all closed: the start list, the folder grid and the opened folder.
        assertCursorsClosed(3);
        assertNextPreviousAndCompletionWrap(R.id.recyclerfinal);
    }

    @Test
    public void emptyMediaStoreLeavesBothListsEmpty() {
        // Nothing is scanned, so both lists must cope with an empty cursor.
        start();
        assertEquals(0, count(R.id.recycler));
        shadowOf(activity).clickMenuItem(R.id.folders);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, count(R.id.recyclerFolder));
    }

    @Test
    public void pausePlayTogglesAndATapOnTheVideoTogglesTheControls() {
        videos();
        start();
        row(R.id.recycler, 0).performClick();
        // The row tap left mIndex at 1 (playing), so the first press pauses.
        MainActivity.mPausePlay.performClick();
        assertFalse(MainActivity.mVideoView.isPlaying());
        assertEquals(R.drawable.play, iconOf(MainActivity.mPausePlay));
        MainActivity.mPausePlay.performClick();
        assertTrue(MainActivity.mVideoView.isPlaying());
        assertEquals(R.drawable.ic_pause, iconOf(MainActivity.mPausePlay));

        // The row tap already showed the controls, so the first tap on the video hides them and
        // the second shows them again.
        MainActivity.mVideoView.performClick();
        assertEquals(View.GONE, MainActivity.mLController.getVisibility());
        MainActivity.mVideoView.performClick();
        assertEquals(View.VISIBLE, MainActivity.mLController.getVisibility());
    }

    @Test
    public void themeChoiceIsSavedAndAppliedOnTheNextStart() {
        start();
        // The default theme is light. After the switch the dark theme is expected, where
        // isLightTheme is false.
        assertTrue(activity.getTheme().obtainStyledAttributes(new int[]{R.attr.isLightTheme}).getBoolean(0, false));
        shadowOf(activity).clickMenuItem(R.id.theme);
        // The flip saves 1 because loading() was not 1 before.
        assertEquals(1, new SharedPref(activity).loading());
        assertTrue(activity.isFinishing());
        // The restart reuses the activity's own intent.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A fresh instance reads the saved value in onCreate; the statics now point at this
        // instance's views.
        start();
        assertFalse(activity.getTheme().obtainStyledAttributes(new int[]{R.attr.isLightTheme}).getBoolean(0, true));
    }
}

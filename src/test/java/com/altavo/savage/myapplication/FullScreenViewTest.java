/*
 * Robolectric tests of FullScreenView, entered the way a user enters it. openFromMain plays the
 * only scanned clip in MainActivity, seeks to 5 s, presses the full-screen button and launches the
 * intent that button sent. Touch helpers send down, move and up events to fsFLayout, so a swipe
 * that starts and ends at the same x acts as a tap and a 200-pixel one as a fling. The checks
 * cover seeking, time labels, pausing, the lock, repeat and the case with no path, through view
 * shadows and toasts.
 */
package com.altavo.savage.myapplication;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.altavo.savage.afinal.MainActivity;
import com.altavo.savage.afinal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.RunApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewTest {
    FullScreenView activity;

    /** Plays a video in MainActivity 5 s in, then opens full screen with its button. */
    VideoView openFromMain() {
        RunApp.device();
        RunApp.scan(new File("/sdcard/Cats/tom.mp4"), 1_000_000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The seek makes 5000 ms the position that the full-screen button stores in
        // mCurrentPosition.
        MainActivity.mVideoView.seekTo(5000);
        main.findViewById(R.id.fullScreen).performClick();
        // Going full screen pauses the main player.
        assertFalse(MainActivity.mVideoView.isPlaying());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenView.class.getName(), intent.getComponent().getClassName());
        assertEquals("/sdcard/Cats/tom.mp4", intent.getStringExtra("path"));
        // The intent MainActivity actually sent is launched, so the "path" extra is the real one.
        activity = Robolectric.buildActivity(FullScreenView.class, intent).setup().get();
        return activity.findViewById(R.id.videoView2);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void assertControls(int visibility) {
        assertEquals(visibility, visibility(R.id.fsControls));
        assertEquals(visibility, visibility(R.id.fsDetails));
    }

    void touch(int action, float x, long time) {
        // Arguments are downTime 0, eventTime, action, x, y 100 and metaState 0. The fixed y keeps
        // every swipe horizontal.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 100, 0);
        activity.findViewById(R.id.fsFLayout).dispatchTouchEvent(event);
        // The event is returned to the pool once it has been dispatched.
        event.recycle();
    }

    void swipe(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, fromX, now);
        // A move at the midpoint, in 10 ms steps, makes a 20 ms gesture; with equal x values the
        // distance is zero.
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, now + 10);
        touch(MotionEvent.ACTION_UP, toX, now + 20);
    }

    @Test
    public void opensWithTheCurrentPathAtTheStoredPosition() {
        VideoView video = openFromMain();
        assertEquals("/sdcard/Cats/tom.mp4", shadowOf(video).getVideoPath());
        assertEquals(5000, video.getCurrentPosition());
        assertTrue(activity.findViewById(R.id.videoView2).isShown());
    }

    @Test
    public void controlsPauseSeekTickAndGoBack() {
        VideoView video = openFromMain();
        // No real media plays, so the duration is set and the prepared callback is fired by hand
        // for the screen to read the length.
        shadowOf(video).setDuration(65000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // The seek bar's max is the duration in milliseconds.
        assertEquals(65000, ((SeekBar) activity.findViewById(R.id.fsSeekBar)).getMax());
        // Each tick relayouts the labels, so run tasks one by one: idleFor stalls on the layout barrier.
        for (int i = 0; i < 10; i++)
            shadowOf(getMainLooper()).runOneTask();
        // Position 5000 ms reads 0:05, and 65000 − 5000 = 60000 ms remaining reads - 1:00.
        assertEquals("0:05", text(R.id.fsFirstTime));
        assertEquals("- 1:00", text(R.id.fsSecondTime));

        click(R.id.fsPause);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play, icon(R.id.fsPause));
        click(R.id.fsPause);
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(R.id.fsPause));

        click(R.id.fsNext);
        // Next and previous each move 10 s: 5000 → 15000 → 5000.
        assertEquals(15000, video.getCurrentPosition());
        click(R.id.fsPrev);
        assertEquals(5000, video.getCurrentPosition());
        SeekBar seekBar = activity.findViewById(R.id.fsSeekBar);
        // fromUser is true, as when the user drags, and the player must follow the new progress.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        assertEquals(30000, video.getCurrentPosition());

        click(R.id.fsGoBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapToggleLockAndFling() {
        VideoView video = openFromMain();
        swipe(100, 100);
        // A tap hides both control rows, and a second tap shows them again.
        assertControls(View.GONE);
        swipe(100, 100);
        assertControls(View.VISIBLE);

        // The lock hides the controls, shows only fsLockR and ignores taps until fsLockR is
        // pressed.
        click(R.id.fsLock);
        assertControls(View.GONE);
        assertEquals(View.VISIBLE, visibility(R.id.fsLockR));
        swipe(100, 100);
        swipe(100, 100);
        assertControls(View.GONE);
        click(R.id.fsLockR);
        assertEquals(View.GONE, visibility(R.id.fsLockR));
        assertControls(View.VISIBLE);

        swipe(100, 300);
        // A rightward fling adds 10 s and shows the increase marker; a leftward one takes 10 s off
        // and shows the decrease marker.
        assertEquals(15000, video.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(R.id.increase));
        swipe(300, 100);
        assertEquals(5000, video.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(R.id.decrease));
        // Within a second both markers are INVISIBLE, which keeps their layout space.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, visibility(R.id.increase));
        assertEquals(View.INVISIBLE, visibility(R.id.decrease));
    }

    @Test
    public void repeatRestartsTheClipOrCloses() {
        VideoView video = openFromMain();
        click(R.id.fsReplay);
        assertEquals(R.drawable.ic_repeatone, icon(R.id.fsReplay));
        assertEquals("Repeat Song Is Enabled", ShadowToast.getTextOfLatestToast());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertFalse(activity.isFinishing());
        // With repeat on, completion restarts the clip from 0 and keeps the screen open.
        assertEquals(0, video.getCurrentPosition());
        assertTrue(video.isPlaying());

        click(R.id.fsReplay);
        assertEquals(R.drawable.ic_repeat, icon(R.id.fsReplay));
        assertEquals("Repeat Song Is Disabled", ShadowToast.getTextOfLatestToast());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // With repeat off, completion closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPathItSaysSoAndStartsMain() {
        // Started with no extras, so there is no path to play.
        activity = Robolectric.buildActivity(FullScreenView.class).setup().get();
        assertEquals("No Video Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

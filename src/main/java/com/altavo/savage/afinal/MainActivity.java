/*
 * Hosts the one video player and swaps the list fragments below it, once READ_EXTERNAL_STORAGE is
 * granted. The player's views and its state are public statics filled in onCreate, so they are
 * valid only after onCreate has run, and every instance and other screen shares them. The
 * play/pause button and a tap on the video flip mIndex and mIndexs. The full-screen button stores
 * the position, pauses, and starts FullScreenView with mCurrentVideoPath as the "path" extra. The
 * theme is read from SharedPref before super.onCreate, and the menu either switches lists or flips
 * the saved theme and restarts.
 */
package com.altavo.savage.afinal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.altavo.savage.afinal.Fragments.HomeFragment;
import com.altavo.savage.afinal.Fragments.VideosFragment;
import com.altavo.savage.afinal.VideoModel.SharedPref;
import com.altavo.savage.myapplication.FullScreenView;

/**
 * The player on top and the lists below it, in fragment_container. The fragments and
 * FullScreenView reach the player through these statics.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Each onCreate overwrites these, so after a restart such as a theme change they point at the
     * newest activity's views.
     */
    public static VideoView mVideoView;
    public static ImageView mNextSong, mPrevSong, mPausePlay;
    public static LinearLayout mLController;
    /**
     * This class only reads it; it stays null until some other code assigns it, and the
     * full-screen button sends whatever it holds.
     */
    public static String mCurrentVideoPath;
    /**
     * Written only when going full screen, in milliseconds as VideoView.getCurrentPosition gives
     * it.
     */
    public static int mCurrentPosition;
    // mIndex 1 means playing and 2 means paused; a tap on the video shows the controls when
    // mIndexs is 1 and hides them otherwise.
    public static int mIndex, mIndexs;
    ImageView mFullScreen;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPref = new SharedPref(this);
        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it; any value other than 1 keeps the default theme.
        if (sharedPref.loading() == 1)
            setTheme(R.style.AppTheme_Dark);
        // No saved state: fragments restored here would read the statics before they are set.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mVideoView = findViewById(R.id.videoView);
        mNextSong = findViewById(R.id.nextSong);
        mPrevSong = findViewById(R.id.prevSong);
        mPausePlay = findViewById(R.id.pausePlay);
        mLController = findViewById(R.id.lController);
        mFullScreen = findViewById(R.id.fullScreen);
        // Starts paused. mIndexs 1 assumes the controls begin hidden, so the first tap on the
        // video shows them.
        mIndex = 2;
        mIndexs = 1;
        settingListeners();

        // With the permission already held, the list appears at once. Otherwise it waits for
        // onRequestPermissionsResult, which does not check request code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            showFragment(new HomeFragment());
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because only one permission is asked for. An interrupted
        // request gives an empty array, and a denial leaves the container empty with no second
        // request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            showFragment(new HomeFragment());
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever list was shown, so each menu choice builds a new fragment. commit
        // is asynchronous, so the fragment attaches only when the main looper next runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private void settingListeners() {
        mPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means playing, so the press pauses and shows the play icon; any other value,
                // including the initial 2, starts playback.
                if (mIndex == 1) {
                    mVideoView.pause();
                    mPausePlay.setImageResource(R.drawable.play);
                    mIndex = 2;
                } else {
                    mVideoView.start();
                    mPausePlay.setImageResource(R.drawable.ic_pause);
                    mIndex = 1;
                }
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after onCreate mIndexs is 1, so the first tap shows the controls and
                // sets 2, and the next tap hides them again.
                if (mIndexs == 1) {
                    mLController.setVisibility(View.VISIBLE);
                    mIndexs = 2;
                } else {
                    mLController.setVisibility(View.GONE);
                    mIndexs = 1;
                }
            }
        });

        mFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read before pausing so full screen can resume at the same
                // millisecond. Icon and mIndex are set to match the pause, so the next press here
                // starts playback again.
                mCurrentPosition = mVideoView.getCurrentPosition();
                mVideoView.pause();
                mPausePlay.setImageResource(R.drawable.play);
                mIndex = 2;
                Intent mIntent = new Intent(MainActivity.this, FullScreenView.class);
                mIntent.putExtra("path", mCurrentVideoPath);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.allVideos:
                showFragment(new HomeFragment());
                return true;
            case R.id.folders:
                showFragment(new VideosFragment());
                return true;
            case R.id.theme:
                // Saves the other theme and starts afresh, so that it applies before the views
                // are made.
                sharedPref.settingTheme(sharedPref.loading() == 1 ? 0 : 1);
                finish();
                // finish and then relaunch with the same intent: the new instance reads the
                // just-saved value in onCreate. For example, a saved 1 becomes 0 and the next
                // start keeps the default theme.
                startActivity(getIntent());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

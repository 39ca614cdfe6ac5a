package com.altavo.savage.myapplication;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.altavo.savage.afinal.MainActivity;

public class FullScreenView extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {
    VideoView mVideoView;
    ImageView mNextSong,mPrevSong;
    ImageView mPausePlay,mLockScrn;
    ImageView mUnlockScr;
    int currentPos;
    ImageView mReplay;
    TextView mDecrease,mIncrease;
    String mVideoPath;
    RelativeLayout mControls;
    SeekBar mSeekBar;
    Integer mIndex=1;
    Integer mSIndex=1;
    Integer mRepeatIndex=1;
    Boolean mRepeatOff=true;
    FrameLayout mFrame;
    ImageView mBackButton;
    TextView mFirstText;
    TextView mSecondText;
    RelativeLayout mTopBar;
    Handler mHandler;
    Runnable mRunnable;
    Integer mIndexes=2;
    Integer mLockIndex=1;
    GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_full_screen_view);
        init();


    }

    private void init() {
        //initializing Video Views
        mVideoView=findViewById(R.id.videoView2);

        //getting current position from MainActivity
         currentPos=MainActivity.mCurrentPosition;

        //Getting intent extras for path
        mVideoPath=getIntent().getStringExtra("path");

        //Initialization of Video Buttons Next Song, Prev Song and Pause
        mNextSong=findViewById(R.id.fsNext);
        mPrevSong=findViewById(R.id.fsPrev);
        mPausePlay=findViewById(R.id.fsPause);
        mLockScrn=findViewById(R.id.fsLock);
        mSeekBar=findViewById(R.id.fsSeekBar);
        mUnlockScr=findViewById(R.id.fsLockR);
        mControls=findViewById(R.id.fsControls);
        mTopBar=findViewById(R.id.fsDetails);
        mReplay=findViewById(R.id.fsReplay);
        mFrame=findViewById(R.id.fsFLayout);
        mBackButton=findViewById(R.id.fsGoBack);
        mFirstText=findViewById(R.id.fsFirstTime);
        mSecondText=findViewById(R.id.fsSecondTime);
        mIncrease=findViewById(R.id.increase);
        mDecrease=findViewById(R.id.decrease);
        // setting the touch listener
        mFrame.setOnTouchListener(this);

        //setting Gesture listener
        mGestureDetector=new GestureDetector(this,this);

        // method for starting videos
        startVideos();






    }

    private void startVideos() {

        //here we are checking if the selected video is not null then we play the video and all the controls Buttons listeners
        if(mVideoPath!=null){
            mVideoView.setVideoPath(mVideoPath);
            // Resumes at the position MainActivity last stored.
            mVideoView.seekTo(currentPos);
            mVideoView.start();
            mControls.setVisibility(View.VISIBLE);
            settingVideoControls();
        }
        // if it is null then we go back to MainActivity

        else{
            // Taken when the intent carried no "path" extra.
            Intent mIntent=new Intent(this,MainActivity.class);
            Toast.makeText(this,"No Video Selected",Toast.LENGTH_SHORT).show();
            startActivity(mIntent);
            finish();
        }
        // Registered even when no path was given.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // checking if the repeat index==1
                //if index ==1 then we close this screen
                if(mRepeatIndex==1)
                    finish();
                //if index != 1 then the song repeats
                else{
                    // Setting the path again and seeking to 0 restarts the same file from the
                    // beginning.
                    mVideoView.stopPlayback();
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.seekTo(0);
                    mVideoView.start();
                }
            }
        });
    }

    private void settingVideoControls() {
        //checking if  mSindex = 1 then controls wiil remain visible
         if(mSIndex==1)
            mControls.setVisibility(View.VISIBLE);
          //setting Listeners
        settingListeners();

        //setting top bar methods
        setTopBar();

        // setting Seekbar methods
         setSeekbar();



    }

    private void settingListeners() {

        //this listener will pause and Play the song
        mPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mIndex 1 means playing and 2 means paused.
                if(mIndex==1){
                    mVideoView.pause();
                    mPausePlay.setImageResource(R.drawable.play);
                    mIndex++;
                }else{
                    mVideoView.start();
                    // Restarts the seekbar loop, which stops posting while paused.
                    playCycler();
                    mPausePlay.setImageResource(R.drawable.ic_pause);
                    mIndex=1;
                }
            }
        });

        //this listener will seek the video 10s forward
        mNextSong.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                mVideoView.seekTo(mVideoView.getCurrentPosition()+10000);
            }
        });

        // this listener seeks the video 10s backwards
        mPrevSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.seekTo(mVideoView.getCurrentPosition()-10000);
            }
        });

        //this listener locks the screen and removes all the controls
        mLockScrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControls.setVisibility(View.GONE);
                mTopBar.setVisibility(View.GONE);
                mUnlockScr.setVisibility(View.VISIBLE);
                // Lock sets both flags to 2. Unlocking resets only mLockIndex, so mSIndex stays 2 and a
                // frame click no longer shows the top bar.
                mSIndex=2;
                mLockIndex=2;

            }
        });
        //this listener shows the top bar only if mSIndex is 1, then disables the frame and shows the controls
        mFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSIndex==1){
                    mControls.setVisibility(View.VISIBLE);
                    mTopBar.setVisibility(View.VISIBLE);
                }
                mFrame.setEnabled(false);
                mControls.setVisibility(View.VISIBLE);
            }
        });

        //this listener will get the screen unlocked and reappear all the controls
        mUnlockScr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnlockScr.setVisibility(View.GONE);
                mSIndex=2;
                mLockIndex=1;
                mControls.setVisibility(View.VISIBLE);
                mTopBar.setVisibility(View.VISIBLE);
                mControls.setVisibility(View.VISIBLE);

            }
        });

        //this listener toggles repeating the video
        mReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRepeatOff){
                    mReplay.setImageResource(R.drawable.ic_repeatone);
                    Toast.makeText(FullScreenView.this,"Repeat Song Is Enabled",Toast.LENGTH_SHORT).show();
                    mRepeatOff=false;
                    mRepeatIndex=2;
                }else{
                    mReplay.setImageResource(R.drawable.ic_repeat);
                    Toast.makeText(FullScreenView.this,"Repeat Song Is Disabled",Toast.LENGTH_SHORT).show();
                    mRepeatOff=true;
                    mRepeatIndex=1;
                }
            }
        });

    }

    private void setSeekbar() {
        // Created on the UI thread, so the posted runnables can update the views directly.
        mHandler=new Handler();

        //this listener is called when the videofile is prepared to get its duration
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration and position are both in milliseconds, so progress maps straight onto
                // playback time.
                mSeekBar.setMax(mVideoView.getDuration());
                mVideoView.start();
                playCycler();
            }
        });

        // this listener is invoked every time when there change anything in the seekbar
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //this method just says that the progress is changing
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in playCycler also fires this callback, so without the fromUser
                // check every tick would seek the video to where it already is.
                if(fromUser)
                    mVideoView.seekTo(progress);
            }
            //this method just do tell that the user have start Tracking something in seekbar
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            // this method works when the user stop Tracking the seeker
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    //this method will set the time stamp on the seekbar string
    private String createTimeLabel(int time) {
        String timeLabel = "";
        // Example: 65000 ms gives min 1, sec 5, so "1:05". Only seconds are padded; minutes keep
        // growing past 59, e.g. 3725000 ms gives "62:05".
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;

        return timeLabel;
    }

    private void playCycler() {
        mSeekBar.setProgress(mVideoView.getCurrentPosition());
        if(mVideoView.isPlaying()){
            mRunnable=new Runnable() {
                @Override
                public void run() {
                    playCycler();
                    String elapsedTime=createTimeLabel(mVideoView.getCurrentPosition());
                    mFirstText.setText(elapsedTime);
                    // Remaining time is duration minus position, e.g. 125000 - 5000 = 120000 ms
                    // gives "- 2:00".
                    String remainingTime=createTimeLabel(mVideoView.getDuration()-mVideoView.getCurrentPosition());
                    mSecondText.setText("- "+remainingTime);
                }
            };
            // Reposts itself every 1 ms while the video plays; the next run calls playCycler
            // again, which posts only if still playing, so the loop stops on pause and must be
            // restarted by whoever resumes playback.
            mHandler.postDelayed(mRunnable,1);
        }
    }

    //this method will the top bar Back Button clicking
    private void setTopBar() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(mVideoView.isPlaying()){
            mVideoView.stopPlayback();
            // The path is cleared only if the video was still playing when back was pressed.
            mVideoPath=null;
        }

    }

    // setting up alll the touch methods
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true consumes every touch on mFrame, so the frame's own click handling,
        // including the OnClickListener set in settingListeners, does not run; taps reach only the
        // GestureDetector.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    // touch Listener
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Controls come back only when mIndexes is 1 and the screen is unlocked (mLockIndex 1); while
        // locked, mLockIndex is 2 and every tap hides them. mIndexes starts at 2, so the first tap
        // hides.
        if(mIndexes==1 && mLockIndex==1){
            mControls.setVisibility(View.VISIBLE);
            mTopBar.setVisibility(View.VISIBLE);
            mIndexes=2;

        }
        else {
            mControls.setVisibility(View.GONE);
            mTopBar.setVisibility(View.GONE);
            mIndexes=1;
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal flings faster than 500 px/s seek 10 s: rightward forward, leftward back. The
        // indicator hides after 1000 ms.
        if(velocityX>500) {
            mVideoView.seekTo(mVideoView.getCurrentPosition() + 10000);
            mIncrease.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIncrease.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }else if(-velocityX>500) {
            mVideoView.seekTo(mVideoView.getCurrentPosition() - 10000);
            mDecrease.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDecrease.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }



            return false;
    }
}

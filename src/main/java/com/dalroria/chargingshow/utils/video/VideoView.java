/*
 * Plays one local video file on a SurfaceView through a single MediaPlayer, and resizes the view
 * to fit the video's aspect ratio. Loading follows the surface lifecycle. setVideoPath prepares at
 * once only when a surface exists; otherwise surfaceCreated loads the stored path, seeks to the
 * position saved when the surface was last destroyed, and then notifies the PlaybackListener. The
 * completion callback restarts playback until the finished flag is set, which a countdown built in
 * the constructor does after a time read from preferences. release() drops the player and cancels
 * that countdown.
 */
package com.dalroria.chargingshow.utils.video;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.AppStyleables;

import java.io.File;
import java.io.IOException;

public class VideoView extends SurfaceView implements MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    /**
     * Set and cleared by the surface callbacks; play() and the loading in setVideoPath act only
     * while it is true.
     */
    private boolean surfaceReady = false;
    private int savedPosition = 0;// 记录播放时间点
    private String videoPath = "";// 记录视频地址
    private PlaybackListener surfaceListener;
    private CountDownTimer timer;
    /**
     * Becomes true only when the countdown ends, so onCompletion then stops instead of restarting;
     * while false the video loops.
     */
    private boolean finished;


    /**
     * Returns 0 once release() has cleared the player.
     */
    public int getCurrentPosition(){
        if (mediaPlayer!=null){
            return mediaPlayer.getCurrentPosition();
        }else {
            return 0;
        }
    }

    // 调整画布大小
    public void adjustVideoSize() {
        // Posted so getWidth() reads the laid-out size; after release() there is no player to fit.
        post(() -> {
            if (mediaPlayer == null) return;
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            int surfaceWidth = getWidth();
            int surfaceHeight = getHeight();
            boolean vertical = true;
            // 横屏
            float max;
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                vertical = false;
                // Landscape compares the video against swapped surface sides. The larger ratio is
                // the divisor, so the whole frame fits: a 1920x1080 video on a 1920x1080 surface
                // gives max 1920/1080 ≈ 1.78, which scales it to 1080x608.
                max = Math.max((float) videoWidth / (float) surfaceHeight, (float) videoHeight / (float) surfaceWidth);
            } else {
                // In portrait, a 1280x720 video on a 1080x1920 surface gives max(1.185, 0.375) =
                // 1.185, so the frame becomes about 1080x608 and fills the width.
                max = Math.max((float) videoWidth / (float) surfaceWidth, (float) videoHeight / (float) surfaceHeight);
            }

            int width = (int) Math.ceil((float) videoWidth / max);
            int height = (int) Math.ceil((float) videoHeight / max);
            Log.e("VideoView","视频宽:"+width+"--视频高:"+height+"--max:"+max+"--是否竖屏:"+vertical+"--控件宽："+surfaceWidth+"--控件高:"+surfaceHeight);
            // 调整画面大小
            ViewGroup.LayoutParams videoViewLayoutParams = getLayoutParams();
            videoViewLayoutParams.width = width;
            videoViewLayoutParams.height = height;
            setLayoutParams(videoViewLayoutParams);
        });
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Nulls the player so the null-checked methods here do nothing afterwards, and cancels the
     * countdown so its onFinish cannot reach the released player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Starts only when there is a surface to draw on and playback is not already running; after
     * completion, MediaPlayer.start() begins again from the start, which is how onCompletion
     * loops.
     */
    public void play() {
        if (mediaPlayer != null && surfaceReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable is read as a repeat flag; when it is true, the timer and volume
        // setup below are skipped, so the video loops at default volume.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.VideoView);
        final boolean repeat = a.getBoolean(0, false);
        a.recycle();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        SurfaceHolder holder = getHolder();
        holder.setKeepScreenOn(true);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("VideoView", "surfaceChanged");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d("VideoView", "surfaceCreated");
                surfaceReady = true;
                // Each new surface has to be handed to the player again.
                mediaPlayer.setDisplay(getHolder());
                // A new surface means the player was stopped or never loaded, so it is reset,
                // prepared synchronously from videoPath and moved to savedPosition; an empty path
                // skips the loading.
                if (!"".equals(videoPath) && !mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoPath);
                        mediaPlayer.prepare();
                        mediaPlayer.seekTo(savedPosition);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Without a listener (a screen that had nothing to play) only the surface is kept.
                if (surfaceListener != null) surfaceListener.onSurfaceReady();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                Log.d("VideoView", "surfaceDestroyed");
                // Only a playing video saves its position, and stopping it leaves the player
                // needing the reset and prepare done in surfaceCreated.
                if (mediaPlayer.isPlaying()) {
                    savedPosition = mediaPlayer.getCurrentPosition();
                    Log.d("VideoView", "当前播放时间：" + savedPosition);
                    mediaPlayer.stop();
                }
            }
        });

        // If the anim_repeat preference is true, finished stays false and the video loops forever;
        // otherwise a timer of anim_time seconds (10 by default, so 10000 ms ticking each second)
        // ends playback.
        if (!repeat) {
            boolean lockRepeat = SPUtils.getInstance().getBoolean("anim_repeat",false);
            if (lockRepeat){
                finished = false;
            }else {
                int lockTime = SPUtils.getInstance().getInt("anim_time",10);
                timer = new CountDownTimer(1000L * lockTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        // Set before stopping, so a completion that arrives later stops playback
                        // rather than restarting it.
                        finished = true;
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (surfaceListener != null) surfaceListener.onPlaybackFinished();
                    }
                };
                timer.start();
            }
            // anim_sound false mutes both channels; true plays at full volume.
            boolean sound = SPUtils.getInstance().getBoolean("anim_sound",true);
            mediaPlayer.setVolume(sound?1f:0f,sound?1f:0f);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (finished) {
            stop();
        } else {
            play();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        play();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        adjustVideoSize();
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (mediaPlayer != null) mediaPlayer.setOnErrorListener(onErrorListener);
    }

    public void setOnSurfaceViewPreparedListener(PlaybackListener listener) {
        surfaceListener = listener;
    }

    /**
     * The path is stored before the checks, so surfaceCreated later reads whatever was passed,
     * even an empty or missing one.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        if (ObjectUtils.isEmpty(videoPath)) {
            ToastUtils.showShort("视频不存在或已删除,播放失败");
            return;
        }
        File file = new File(videoPath);
        if (!file.exists()) {
            ToastUtils.showShort("视频不存在或已删除,播放失败");
            return;
        }
        // Without a surface nothing is loaded now and surfaceCreated does it later; with one,
        // preparation is asynchronous and onPrepared starts playback.
        if (surfaceReady) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onSurfaceReady follows each surface creation, after any loading; onPlaybackFinished follows
     * the end of the countdown.
     */
    public interface PlaybackListener {
        void onSurfaceReady();
        void onPlaybackFinished();
    }
}

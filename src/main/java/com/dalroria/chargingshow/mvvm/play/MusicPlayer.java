/*
 * Wraps one MediaPlayer for one sound. setSource turns an http(s) URL into a cached file path when
 * that file already exists. prepare reports a playable path, or downloads the URL into the cache.
 * createPlayer builds the player in the way the type selects. play, pause, stop and createPlayer
 * keep the playing flag and the optional button's icon in step, and togglePlay is the entry point
 * that builds, resumes or pauses. When playback finishes, stop runs and releases the player, so
 * the next toggle builds a new one.
 */
package com.dalroria.chargingshow.mvvm.play;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.lib.App;

import java.io.File;

public class MusicPlayer {

    /**
     * Receives the outcome of prepare: onSuccess with a local path, either at once when one is
     * known or after a download completes, and onFailed when the download errors.
     */
    public interface PlayCallback {
        void onSuccess(String path);
        void onFailed();
    }
    /**
     * Optional; when set, its icon switches between the play and pause drawables as playback
     * starts and stops.
     */
    private ImageView playButton;
    private MediaPlayer mediaPlayer;
    /**
     * source is what the player reads: a URL, a cached file path or a URI string. localPath is the
     * cache file that setSource computes for http(s) sources, and download writes to it.
     */
    private String source,localPath;
    private boolean playing;
    /**
     * Set only once a local or non-http path is known; prepare treats any non-empty value as ready
     * to play.
     */
    private String resolvedPath;
    /**
     * Compared against the MusicSettingBean constants in createPlayer to choose how the player is
     * built.
     */
    private int type;
    private PlayCallback callback;

    /**
     * Downloads source to localPath, so setSource must have run with an http(s) URL first. If
     * either value is empty the method only logs and returns, and no callback is invoked.
     */
    private void download() {
        if (ObjectUtils.isEmpty(source)||ObjectUtils.isEmpty(localPath)) {
            Log.e("HJ", "下载或存储地址为空");
            return;
        }
        com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader.getImpl().create(source);
        task.setPath(localPath);
        task.setListener(new FileDownloadSampleListener() {
            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                // After completion, both source and resolvedPath point at the downloaded file. A
                // later createPlayer or prepare therefore uses the local copy instead of the URL.
                source = task.getTargetFilePath();
                resolvedPath=task.getTargetFilePath();
                if (callback!=null){
                    callback.onSuccess(resolvedPath);
                }
            }

            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                if (callback!=null) callback.onFailed();
            }
        });
        task.start();
    }

    /**
     * Answers synchronously when resolvedPath is set. Otherwise the listener is stored as callback
     * and answered later from the download listener.
     */
    public void prepare(PlayCallback listener){
        if (ObjectUtils.isNotEmpty(resolvedPath)){
            if (listener!=null) {
                listener.onSuccess(resolvedPath);
            }
            return;
        }
        setCallback(listener);
        download();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Three cases: not playing with no player builds one, not playing with an existing player
     * resumes it, and playing pauses.
     */
    public void togglePlay() {
        if (!playing) {
            if (mediaPlayer == null) {
                createPlayer();
            } else {
                play();
            }
        } else {
            pause();
        }
    }

    /**
     * Does nothing unless a player exists and is playing. MediaPlayer throws if pause is called in
     * an invalid state, and that is caught and printed here.
     */
    public void pause() {
        try {
            if (mediaPlayer != null&&playing) {
                mediaPlayer.pause();
                playing=false;
                if (playButton!=null) {
                    playButton.setImageResource(R.drawable.svg_play);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Starts any existing player whatever the playing flag says; with no player nothing happens.
     */
    public void play() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                playing=true;
                if (playButton!=null)
                playButton.setImageResource(R.drawable.svg_pause);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setCallback(PlayCallback callback){
        this.callback=callback;
    }

    /**
     * For an http(s) URL, the local copy is looked up as filesDir/<EncryptUtils.encryptMD5ToString(url)><ext>, where ext
     * is a dot and the extension of the URL's file name. For example, ".../song.mp3?v=2" gives
     * ".mp3". If that file is missing, the method returns: source stays the URL and resolvedPath
     * keeps its old value.
     */
    public void setSource(String source) {
        // The field is set first, so an empty or non-http source is still stored. For http(s) it
        // is replaced below only when the cached file exists.
        this.source = source;
        if (ObjectUtils.isNotEmpty(source)){
            if (source.startsWith("http://")||source.startsWith("https://")){
                String  ext="."+MimeTypeMap.getFileExtensionFromUrl(source);
                localPath=App.appContext.getFilesDir().getAbsolutePath()+"/"+EncryptUtils.encryptMD5ToString(this.source)+ ext;
                if (!new File(localPath).exists()){
                    return;
                }
                // Reassigning the parameter lets the shared line below store the local path, not
                // the URL, in resolvedPath.
                source=localPath;
                this.source=source;
            }
            // Non-http sources, such as file paths or URI strings, count as playable directly. An
            // empty source leaves both resolvedPath and localPath unchanged.
            resolvedPath=source;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
    }

    /**
     * The default and local branches prepare synchronously and start at the end of this method.
     * The remaining branch prepares asynchronously and starts in onPrepared, so playing stays
     * false until then.
     */
    public void createPlayer() {
        if (type == MusicSettingBean.DEFAULT_SELECT) {
            mediaPlayer = MediaPlayer.create(App.appContext, R.raw.default_music);
        }else if (type == MusicSettingBean.SYSTEM_LOCAL_SELECT) {
            if (TextUtils.isEmpty(source)) {
                playing = false;
                ToastUtils.showShort("播放失败");
                return;
            }
            Uri uri = Uri.parse(source);
            if (uri == null) {
                playing = false;
                ToastUtils.showShort("播放失败");
                return;
            }
            // MediaPlayer.create returns null if the URI cannot be prepared, which leads to the
            // error toast at the end.
            mediaPlayer = MediaPlayer.create(App.appContext,uri);
        } else {
            if (TextUtils.isEmpty(source)) {
                playing = false;
                ToastUtils.showShort("播放失败");
                return;
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(source);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mediaPlayer!=null) {
                            mediaPlayer.start();
                            playing = true;
                            // type 2 also saves the source locally once playback starts
                            if (type==MusicSettingBean.ONLINE_SELECT)
                                download();
                        }

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                // A source that cannot be read leaves no player, so the failure is reported below.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Runs for every branch, so for the asynchronous one the pause icon appears before
        // preparation finishes.
        if (playButton != null && mediaPlayer != null) {
            playButton.setImageResource(R.drawable.svg_pause);
        }
        if (mediaPlayer != null) {
            // stop releases and clears the player, so the next togglePlay builds a fresh one
            // instead of restarting a finished one.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // Asynchronous players are started from onPrepared instead, because starting them here
            // would come before preparation.
            if (type ==MusicSettingBean.SYSTEM_LOCAL_SELECT || type == MusicSettingBean.DEFAULT_SELECT) {
                playing=true;
                mediaPlayer.start();
            }
        } else {
            ToastUtils.showShort("数据解析异常,播放失败");
        }
    }

    public void stop() {
        try {
            if (mediaPlayer != null) {
                // Ends in release, after which the instance cannot be reused, so the field is
                // cleared and playing is reset. Any MediaPlayer state error is caught and printed.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                playing = false;
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.svg_play);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

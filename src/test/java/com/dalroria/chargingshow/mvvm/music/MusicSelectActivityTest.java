/*
 * Test of the tone picker for one preference key, covering all three ways of saving. open() seeds
 * the key with a default setting, builds the activity with spKey, selects a tab and idles, and
 * saved() parses the key back after each path. The online tab lists tones from the server,
 * previews on a row click, and on set downloads the file into the app's files directory and saves
 * it as type 2. The in-app button lists MediaStore audio and saves type 1. The system picker saves
 * the document URI as type 3.
 */
package com.dalroria.chargingshow.mvvm.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MusicBean;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The tone picker, online and local tabs.
 */
public class MusicSelectActivityTest extends AppTestBase {
    /**
     * The key that every open() call writes and that saved() reads.
     */
    private static final String KEY = "lock_music_data";

    /**
     * Each call overwrites the key with a fresh default setting, so the result of one path never
     * leaks into the next check.
     */
    private MusicSelectActivity open(int tab) {
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(MusicHelper.createSetting(KEY, "锁屏提示音")));
        MusicSelectActivity activity = Robolectric.buildActivity(MusicSelectActivity.class,
                new Intent().putExtra("spKey", KEY)).setup().visible().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Lets the selected tab's fragment create its view and start loading.
        idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Both tab fragments use the same list id, so the fragment class decides which list is
     * returned.
     */
    private static RecyclerView list(MusicSelectActivity activity, Class<? extends Fragment> tab) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance)
                .findFirst().get().requireView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Parsed again on every call, so each assertion sees what is stored at that moment.
     */
    private static MusicSettingBean saved() {
        return GsonUtils.fromJson(SPUtils.getInstance().getString(KEY), MusicSettingBean.class);
    }

    /** Online list from the server with preview and download on set (type 2); local list (type 1); system picker (type 3). */
    @Test
    public void onlineAndLocalTonesAreSaved() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source gets a 1000 ms duration so that prepare succeeds, including the server URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Robolectric runs no service on bind: the download library's own service answers it.
        FileDownloadService downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // When the download library binds its service, it receives the binder of the instance
        // created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));
        MusicSelectActivity online = open(0);
        RecyclerView tones = list(online, OnlineMusicFragment.class);
        // The list fills asynchronously from the server and holds three tones.
        waitFor(() -> tones.getAdapter().getItemCount() == 3);
        idleFor(Duration.ofMillis(100));
        // Names are checked in the order the server returns them.
        assertEquals(List.of("低音 440Hz", "中音 660Hz", "高音 880Hz"), ((MusicAdapter) tones.getAdapter()).getData()
                .stream().map(MusicBean::getName).collect(Collectors.toList()));
        View row = tones.findViewHolderForAdapterPosition(1).itemView;
        // A click on the row itself previews the tone by streaming it from its URL.
        row.performClick();
        idleFor(Duration.ofMillis(100));
        String url = server.baseUrl() + "files/tone/2.wav";
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // Set starts the download, and the activity finishes only after the file has been saved.
        row.findViewById(R.id.btnSet).performClick();
        // The library hands the result to the main thread with a short delay: the clock moves on while waiting.
        waitFor(() -> {
            // Each poll moves the clock 50 ms so the library's delayed hand-off to the main thread
            // can run.
            idleFor(Duration.ofMillis(50));
            return online.isFinishing();
        });
        // The local copy is named with the hex MD5 of the full URL plus the URL's extension, here
        // .wav.
        File local = new File(app.getFilesDir(), EncryptUtils.encryptMD5ToString(url) + ".wav");
        assertEquals(2, saved().getType());
        assertEquals(local.getPath(), saved().getPlayUrl());
        assertEquals("中音 660Hz", saved().getMusicName());
        // The saved file must match the server fixture byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/tone/2.wav")), Files.readAllBytes(local.toPath()));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "bell.mp3");
        values.put(MediaStore.Audio.Media.TITLE, "bell");
        // A single audio row is inserted, so the in-app list shows exactly one entry.
        Uri bell = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        MusicSelectActivity inApp = open(1);
        // This button shows the in-app list of device audio.
        inApp.findViewById(R.id.btnAppSelect).performClick();
        RecyclerView files = list(inApp, LocalMusicFragment.class);
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        idleFor(Duration.ofMillis(100));
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnSet).performClick();
        // The local path saves and finishes without any wait.
        assertTrue(inApp.isFinishing());
        assertEquals(1, saved().getType());
        Cursor stored = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        assertTrue(stored.moveToFirst());
        // The play URL is the row's DATA column as the resolver reports it, and the name is its
        // TITLE.
        assertEquals(stored.getString(0), saved().getPlayUrl());
        assertEquals("bell", saved().getMusicName());

        MusicSelectActivity system = open(1);
        system.findViewById(R.id.btnSystemSelect).performClick();
        // The system button starts an ACTION_OPEN_DOCUMENT intent for a result.
        Intent picker = shadowOf(system).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Delivers the inserted content URI as if the user had picked it.
        shadowOf(system).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(bell));
        assertTrue(system.isFinishing());
        assertEquals(3, saved().getType());
        // The content URI string is stored as the play URL, and the name comes from DISPLAY_NAME.
        assertEquals(bell.toString(), saved().getPlayUrl());
        assertEquals("bell.mp3", saved().getMusicName());
        // The picker's read grant is kept, so the tone plays after a restart.
        assertEquals(bell, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }
}

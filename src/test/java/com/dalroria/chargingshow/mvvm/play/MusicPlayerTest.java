/*
 * Test of how MusicPlayer chooses what to read. Each togglePlay after setSource creates a new
 * MediaPlayer, and the create listener records them in order. A URL with no saved copy is played
 * directly. Once files/ holds the MD5-of-URL copy, that copy is played. A source that fails to
 * load shows a toast, leaves the player stopped, and the next toggle tries again with a new
 * player.
 */
package com.dalroria.chargingshow.mvvm.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.dalroria.chargingshow.AppTestBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Rule: where MusicPlayer reads a tone from.
 */
public class MusicPlayerTest extends AppTestBase {

    /** MusicPlayer.setSource: a URL whose copy is saved as files/(MD5 of the URL).ext plays that copy; without one, the URL. */
    @Test
    public void urlWithSavedCopyPlaysTheLocalFile() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source gets a 1000 ms duration so that prepare succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String url = server.baseUrl() + "files/tone/3.wav";
        MusicPlayer player = new MusicPlayer();
        player.setType(1);
        player.setSource(url);
        player.togglePlay();
        // There is no local copy yet, so the URL itself is the data source.
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
        player.stop();

        // The copy's name is the 32-character hex MD5 of the URL plus the URL's .wav extension.
        File copy = new File(app.getFilesDir(), EncryptUtils.encryptMD5ToString(url) + ".wav");
        // One byte is enough, because only the file's existence decides the source.
        Files.write(copy.toPath(), new byte[]{1});
        player.setSource(url);
        player.togglePlay();
        assertEquals(DataSource.toDataSource(copy.getPath()), shadowOf(players.get(1)).getDataSource());
        player.stop();

        // A source that cannot be read is reported, and the next tap tries again with a new player.
        String missing = server.baseUrl() + "files/tone/9.wav";
        // Makes setting this source throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("not found"));
        player.setSource(missing);
        player.togglePlay();
        // Lets the posted error toast appear.
        idleFor(Duration.ZERO);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("数据解析异常,播放失败", toast.getText().toString());
        assertFalse(player.isPlaying());
        player.togglePlay();
        // Four players: one each for the URL, the copy, the failed source and the retry.
        assertEquals(4, players.size());
    }
}

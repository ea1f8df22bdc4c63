/*
 * Test of the tone rows in the third tab. A create listener records every MediaPlayer in creation
 * order, so players.get(0) is the first preview and players.get(1) the next. The media info
 * provider gives every source a 1000 ms duration so that prepare succeeds. The test first checks
 * that six rows are stored as JSON under fixed keys. It then drives the switch, preview, change
 * and level controls, saves a tone from outside the list, and ends by destroying the activity to
 * check that the live preview is released.
 */
package com.dalroria.chargingshow.mvvm.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.MainActivity;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.chargingshow.widget.dialog.EditLevelDialog;
import com.dalroria.chargingshow.widget.navigation.NeumorphNavigation;
import com.github.iielse.switchbutton.SwitchView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The tone settings in MainActivity's third tab.
 */
public class MusicFragmentTest extends AppTestBase {

    /** Six rows stored as JSON; switch saves, preview plays/pauses the bundled tone, change and level open their screens; a picked tone shows in its row. */
    @Test
    public void rowsAreStoredAndEachControlActs() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the code creates is appended here, and the later get(0) and get(1) rely on
        // that order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Without media info the shadow player would fail to prepare any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = screen.get();
        ((NeumorphNavigation) main.findViewById(R.id.navigation)).selectTab(2);
        // The 100 ms idle lets the tab switch finish and the adapter bind its rows.
        idleFor(Duration.ofMillis(100));
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MusicFragment).findFirst().get().requireView().findViewById(R.id.mRecyclerView);
        // The key order matches adapter positions: keys[0] goes with row 0, keys[1] with row 1,
        // and keys[5] is the low-battery row at position 5.
        String[] keys = {"charge_music_data", "discharge_music_data", "lock_music_data", "unlock_music_data", "charge_ok_music_data", "low_music_data"};
        assertEquals(6, list.getAdapter().getItemCount());
        for (String key : keys) {
            // Each stored bean names its own preference key as spKey.
            assertEquals(key, GsonUtils.fromJson(SPUtils.getInstance().getString(key), MusicSettingBean.class).getSpKey());
        }

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.mSwitchView).performClick();
        // The switch rewrites that row's JSON with isOpen set to true, and also sets the separate
        // music_setting flag.
        assertTrue(GsonUtils.fromJson(SPUtils.getInstance().getString(keys[1]), MusicSettingBean.class).isOpen());
        assertTrue(SPUtils.getInstance().getBoolean("music_setting", false));

        row.findViewById(R.id.ivPlay).performClick();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // With no tone chosen, the preview plays the bundled raw resource through an
        // android.resource URI of the form package/resource-id.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.default_music), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // A second tap on the same button pauses the same player instead of creating a new one.
        row.findViewById(R.id.ivPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        row.findViewById(R.id.tvUpdate).performClick();
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicSelectActivity.class.getName(), change.getComponent().getClassName());
        // The picker receives the row's key as spKey, so it knows which setting to overwrite.
        assertEquals(keys[1], change.getStringExtra("spKey"));

        // A tone saved the way the picker saves it shows in its row, and a tap on the switch keeps it.
        String path = "/storage/emulated/0/Music/晨光.mp3";
        // Type 1 with a file path and a name is the form the picker's local tab saves.
        MusicHelper.saveMusic(keys[0], 1, path, "晨光");
        // Lets the list rebuild after the change to the stored setting.
        idleFor(Duration.ofMillis(100));
        // The rebuilt rows let the old previews go.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        View picked = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("晨光", ((TextView) picked.findViewById(R.id.tvMusicName)).getText().toString());
        // A saved tone comes back with its switch on.
        assertTrue(((SwitchView) picked.findViewById(R.id.mSwitchView)).isOpened());
        // This tap turns the switch off, but the name and path saved for the tone must survive the
        // rewrite of the JSON.
        picked.findViewById(R.id.mSwitchView).performClick();
        MusicSettingBean kept = GsonUtils.fromJson(SPUtils.getInstance().getString(keys[0]), MusicSettingBean.class);
        assertEquals("晨光", kept.getMusicName());
        assertEquals(path, kept.getPlayUrl());

        // findViewHolderForAdapterPosition returns null for rows not laid out, so row 5 is
        // scrolled into view and the list is idled first.
        list.scrollToPosition(5);
        idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tvLowLevel).performClick();
        // The level control on the low-battery row opens the level dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditLevelDialog);

        // A preview still playing when the screen goes is released with it.
        picked.findViewById(R.id.ivPlay).performClick();
        // The picked row's preview creates a second player, which is players.get(1).
        idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        // Destroying the activity must end that still-started player.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}

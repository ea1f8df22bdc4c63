/*
 * Test of the custom video screen. A sticky battery broadcast supplies the level shown over the
 * video, and the media player shadow is given a 60 s duration for the picked file so that it
 * prepares. Robolectric creates no real surface, so the test calls the fake holder's callbacks
 * itself, which is what starts playback. A size change then checks how the view is resized. A
 * second test opens the screen without data and runs it through surface creation and teardown.
 */
package com.dalroria.chargingshow.mvvm.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.utils.video.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The custom video screen.
 */
public class CustomVideoSettingActivityTest extends AppTestBase {

    /** The picked video plays once the surface exists, with the battery level over it. */
    @Test
    public void playsThePickedVideoUnderTheBatteryLevel() throws Exception {
        // The broadcast is sticky, so the screen can read it when it registers, after it has been
        // sent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File video = new File(app.getFilesDir(), "picked.mp4");
        // The file only needs to exist: the shadow player works from the media info, not from its
        // bytes.
        Files.write(video.toPath(), new byte[16]);
        // Gives this path a 60000 ms duration so prepare succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        StyleBean style = new StyleBean();
        // Id "-2" with type 1 is the form custom videos take in the animation list.
        style.setId("-2");
        style.setType(1);
        style.setUrl(video.getPath());

        CustomVideoSettingActivity activity = Robolectric.buildActivity(CustomVideoSettingActivity.class,
                new Intent().putExtra("data", style)).setup().visible().get();
        // The level of 57 from the sticky broadcast is shown as 57%.
        assertEquals("57%", ((TextView) activity.findViewById(R.id.tvBatteryLevel)).getText().toString());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoView) activity.findViewById(R.id.mPlayer)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Each registered callback is told that the surface exists, which starts playback.
            callback.surfaceCreated(holder);
        }
        // Lets the asynchronous prepare finish and playback start.
        idleFor(Duration.ofSeconds(1));
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(video.getPath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // A video of the view's own shape fills the view.
        VideoView view = activity.findViewById(R.id.mPlayer);
        int width = view.getWidth();
        int height = view.getHeight();
        // The shadow's size fields are set so that the player reports the same size as the view.
        ReflectionHelpers.setField(player, "videoWidth", width);
        ReflectionHelpers.setField(player, "videoHeight", height);
        // The listener is fired with the view's own width and height.
        view.onVideoSizeChanged(players.get(0), width, height);
        idleFor(Duration.ZERO);
        // With the same shape, the layout params equal the view's size, so the video fills the
        // view.
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }

    /** Error path: without a "data" extra the screen says the address is empty. */
    @Test
    public void noDataShowsAMessage() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // Setup without visible is enough to reach the check for missing data.
        ActivityController<CustomVideoSettingActivity> screen = Robolectric.buildActivity(CustomVideoSettingActivity.class).setup();
        // Lets the posted toast appear.
        idleFor(Duration.ofMillis(100));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("播放失败,地址为空", toast.getText().toString());
        // The empty screen still gets its surface and closes.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoView) screen.get().findViewById(R.id.mPlayer)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // The test passes only if surface creation and teardown finish without throwing on a
            // screen with no source.
            callback.surfaceCreated(holder);
        }
        screen.pause().stop().destroy();
    }
}

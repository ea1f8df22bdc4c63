/*
 * Checks what the application leaves behind once Robolectric has created it from the manifest: the
 * instance and static context, a started status service, the album loader, the download helper's
 * context, a default EventBus and a working LitePal database.
 */
package com.dalroria.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.bean.CustomVideo;
import com.dalroria.chargingshow.service.StatueService;
import com.dalroria.chargingshow.widget.GlideImageLoader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.yanzhenjie.album.Album;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;

/**
 * The manifest's application sets up the libraries and starts the status service.
 */
public class AppStartUpTest extends AppTestBase {

    @Test
    public void setsUpLibrariesAndStartsStatusService() throws Exception {
        assertSame(app, App.getInstance());
        assertSame(app, App.appContext);

        // getNextStartedService removes and returns the earliest recorded start, so the status
        // service has to be the first service started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(StatueService.class.getName(), service.getComponent().getClassName());

        assertTrue(Album.getAlbumConfig().getAlbumLoader() instanceof GlideImageLoader);
        assertSame(app, FileDownloadHelper.getAppContext());
        // EventBus.getDefault would create the default instance if it were missing, so the private
        // static field is read by reflection instead.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        assertNotNull(bus.get(null));

        CustomVideo video = new CustomVideo();
        video.setUrl("/sdcard/a.mp4");
        // The save and the count of 1 only hold if LitePal has its context and the table starts
        // out empty.
        assertTrue(video.save());
        assertEquals(1, LitePal.findAll(CustomVideo.class).size());
    }
}

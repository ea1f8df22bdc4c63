/*
 * Test of the animation preview screen and of where AnimWebController gets its page. start()
 * builds the activity with a StyleBean in the "data" extra and returns the controller, so a test
 * can drive the lifecycle. open() returns only the activity, and web() gives the WebView shadow. A
 * page is downloaded into files/ as the package name plus the id plus .html, and loaded with
 * loadDataWithBaseURL. An existing file is used without a download, id "0" loads the bundled
 * asset, and a failed download is shown as a toast.
 */
package com.dalroria.chargingshow.mvvm.play;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.widget.dialog.SettingPopWindowTest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The animation preview, and the page cache rule of AnimWebController.
 */
public class ChargeAnimPreActivityTest extends AppTestBase {

    /**
     * Only the id, URL and sound of the style are set here.
     */
    private static ActivityController<ChargeAnimPreActivity> start(String id, String url) {
        StyleBean style = new StyleBean();
        style.setId(id);
        style.setUrl(url);
        style.setSound(1);
        Intent intent = new Intent().putExtra("data", style);
        return Robolectric.buildActivity(ChargeAnimPreActivity.class, intent).setup().visible();
    }

    private static ChargeAnimPreActivity open(String id, String url) {
        return start(id, url).get();
    }

    private static ShadowWebView web(ChargeAnimPreActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mAnimWebView));
    }

    /** Downloads and caches the page, loads it, toggles the bottom bar, shows settings, goes back. */
    @Test
    public void previewDownloadsCachesAndLoadsTheStylePage() throws Exception {
        ChargeAnimPreActivity activity = open("1", server.baseUrl() + "files/anim/1.html");
        // The page arrives through loadDataWithBaseURL once the download has finished.
        waitFor(() -> web(activity).getLastLoadDataWithBaseURL() != null);
        String html = web(activity).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<title>Animation 1</title>"));
        // The downloaded page runs under a file base URL, so it may not read other file URLs.
        assertFalse(((WebView) activity.findViewById(R.id.mAnimWebView)).getSettings().getAllowFileAccessFromFileURLs());
        // For id "1" the cache file is the package name followed by 1.html.
        File cache = new File(app.getFilesDir(), app.getPackageName() + "1.html");
        // The cache file holds the loaded text followed by CRLF.
        assertEquals(html + "\r\n", new String(Files.readAllBytes(cache.toPath()), UTF_8));

        View bar = activity.findViewById(R.id.llBottomButton);
        // Each tap on the click view toggles the bottom bar between GONE and VISIBLE.
        activity.findViewById(R.id.clickView).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        activity.findViewById(R.id.clickView).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        activity.findViewById(R.id.btnSetting).performClick();
        // Lets the settings popup show, then its confirm button is looked up.
        idleFor(Duration.ofSeconds(1));
        assertTrue(SettingPopWindowTest.popupView(R.id.btnConfirm) != null);

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** AnimWebController cache rule: a cached page loads without a download; "0" loads the bundled page. */
    @Test
    public void cachedPageIsUsedAndZeroLoadsTheBundledPage() throws Exception {
        File cache = new File(app.getFilesDir(), app.getPackageName() + "2.html");
        // Writing the cache first means the server page must not be used.
        Files.write(cache.toPath(), "<p>cached</p>".getBytes(UTF_8));
        ChargeAnimPreActivity cached = open("2", server.baseUrl() + "files/anim/2.html");
        waitFor(() -> web(cached).getLastLoadDataWithBaseURL() != null);
        // Loading from the cache adds CRLF after the line, so a file of <p>cached</p> loads as
        // <p>cached</p> followed by CRLF.
        assertEquals("<p>cached</p>\r\n", web(cached).getLastLoadDataWithBaseURL().data);
        // The file is unchanged, which shows that no download overwrote it.
        assertEquals("<p>cached</p>", new String(Files.readAllBytes(cache.toPath()), UTF_8));

        // Id "0" with no URL loads the bundled asset directly.
        ActivityController<ChargeAnimPreActivity> bundled = start("0", null);
        assertEquals("file:///android_asset/defaultAnimation.html", web(bundled.get()).getLastLoadedUrl());
        // The loaded page starts the preview's battery update, which ends with the screen.
        WebView page = bundled.get().findViewById(R.id.mAnimWebView);
        // Called by hand because the shadow WebView does not run page loads or their callbacks.
        web(bundled.get()).getWebViewClient().onPageFinished(page, "file:///android_asset/defaultAnimation.html");
        bundled.pause().stop().destroy();
        idleFor(Duration.ofSeconds(2));
        // After destroy and two more seconds, no task remains on the main looper, so the battery
        // update stopped with the screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** AnimWebController error path: a page the server does not have is reported. */
    @Test
    public void failedDownloadIsReported() throws Exception {
        // The server has no page 9, so the download fails.
        open("9", server.baseUrl() + "files/anim/9.html");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast's text is read from its message view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("动画下载失败", toast.getText().toString());
    }
}

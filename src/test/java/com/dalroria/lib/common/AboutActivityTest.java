/*
 * Exercises AboutActivity: its version line, an update check against the server's config, the
 * links to two web pages and to feedback. It then points the config domain at an address nothing
 * answers on, to see the failure toast.
 */
package com.dalroria.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.base.WebViewActivity;
import com.dalroria.lib.common.feedback.FeedBackActivity;

import java.time.Duration;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen.
 */
public class AboutActivityTest extends AppTestBase {

    /** Version text, update check offering the server's newer version, pages and feedback. */
    @Test
    public void showsVersionOffersUpdateAndOpensPages() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("充电秀\n Version 1.0.0", ((TextView) about.findViewById(R.id.about_tv_ver)).getText().toString());

        // The check answers asynchronously, so the test waits for an AlertDialog. Its title
        // carries the server's version, 1.1.0, against the installed 1.0.0 shown above.
        about.findViewById(R.id.tv_accord_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) update.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work already queued on the main looper, so the view intent started by the confirm
        // button can be read. Its data is the server's APK URL.
        idleFor(Duration.ZERO);
        assertEquals(server.baseUrl() + "files/app.apk", shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.tv_mine_usage).performClick();
        Intent usage = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), usage.getComponent().getClassName());
        // Both pages open in WebViewActivity, told apart only by the end of the "url" extra.
        assertTrue(usage.getStringExtra("url").endsWith("/user.html"));
        about.findViewById(R.id.tv_mine_protocol).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("/privacy.html"));
        idleFor(Duration.ofSeconds(2));
        about.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unreachable config server reports that the check failed. */
    @Test
    public void failedCheckIsReported() throws Exception {
        // The Project domain now points at port 1 of the loopback address, where the request gets
        // no server. The check therefore ends in the failure toast instead of a dialog.
        RetrofitUrlManager.getInstance().putDomain("Project", "http://127.0.0.1:1/");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_accord_update).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Toast.makeText puts the text in android.R.id.message inside the toast's view, which is
        // where it is read from.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("检查更新失败", toast.getText().toString());
    }
}

/*
 * Robolectric tests of the splash screen's startup flow. On a first run the screen shows its
 * version and loads the share URL from the test server. It then shows the protocol dialog, whose
 * link opens WebViewActivity and whose accept button stores the isShowProtocol flag as false. A
 * permission dialog follows that asks for READ_PHONE_STATE, and after a three-second countdown
 * MainActivity is started even when that permission is denied. Declining the protocol closes the
 * splash without starting anything; with the protocol accepted and the permission granted, a tap
 * on the skip view starts MainActivity at once.
 */
package com.dalroria.chargingshow.mvvm.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.MainActivity;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.base.WebViewActivity;
import com.dalroria.lib.bean.BaseConfig;
import com.dalroria.lib.dialog.PermissionDialog;
import com.dalroria.lib.dialog.ProtocolDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash.
 */
public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void firstRunAcceptsProtocolAsksPermissionAndCountsDownToMain() throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("版本:1.0.0", ((TextView) splash.findViewById(R.id.splansh_text_ver)).getText().toString());
        // The share URL comes from config fetched from the test server, so it is only filled in
        // after the request completes; asserting before the wait could see null.
        waitFor(() -> BaseConfig.getBaseConfig().getShareurl() != null);
        assertEquals(server.baseUrl() + "files/share.html", BaseConfig.getBaseConfig().getShareurl());

        // getLatestDialog returns the most recently shown dialog, so the protocol dialog must be
        // taken before accepting it shows the permission dialog.
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol instanceof ProtocolDialog);
        protocol.findViewById(R.id.tv_protocol).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        protocol.findViewById(R.id.btn_protocol_enter).performClick();
        // The default of true means this passes only if accepting explicitly stored false.
        assertFalse(SPUtils.getInstance().getBoolean("isShowProtocol", true));

        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission instanceof PermissionDialog);
        permission.findViewById(R.id.tvConfirm).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests by itself, so the callback is invoked by
        // hand with request code 1024 and a denial; the countdown must still run after it.
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        // Advances the main looper clock by three seconds to let the countdown run out.
        idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineClosesTheSplash() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_protocol_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tapSkipsTheCountdown() {
        // With the protocol already accepted and the permission granted up front, neither dialog
        // is shown, so the skip view can be clicked right after setup.
        SPUtils.getInstance().put("isShowProtocol", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        splash.findViewById(R.id.skip_view).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

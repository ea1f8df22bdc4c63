/*
 * Robolectric test that drives the mine tab inside MainActivity from end to end. It loads the
 * remote config first, because the share text checked later ends with a URL taken from it. It
 * opens the tab with a click on the fourth child of the bottom container. It then checks the
 * permission dot against shadowed overlay and battery-optimisation grants, and clicks each card in
 * turn. Started intents are taken one at a time from the activity shadow with
 * getNextStartedActivity, so each click must be read before the next card is clicked.
 */
package com.dalroria.chargingshow.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.MainActivity;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.widget.dialog.PermissionPopWindow;
import com.dalroria.lib.bean.BaseConfig;
import com.dalroria.lib.common.AboutActivity;
import com.dalroria.lib.common.feedback.FeedBackActivity;
import com.dalroria.lib.util.ConfigManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The mine tab.
 */
public class MineFragmentTest extends AppTestBase {

    /** Each card starts its screen, intent or sheet; the dot shows while a permission is missing. */
    @Test
    public void cardsOpenTheirTargetsAndDotFollowsPermissions() throws Exception {
        ConfigManager.getInstance().loadConfig();
        // The share card's text is built from the config's share URL, so the test waits until the
        // loaded config has it.
        waitFor(() -> BaseConfig.getBaseConfig().getShareurl() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        // Idling for zero runs the work already posted to the main looper without moving the clock
        // forward.
        idleFor(Duration.ZERO);
        ((ViewGroup) main.findViewById(R.id.llContainer)).getChildAt(3).performClick();
        // Lets the fragment transaction queued by the tab click commit before the fragments are
        // read.
        idleFor(Duration.ZERO);
        // Assumes the mine fragment is the second fragment held by the manager once the tab has
        // opened.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(1);
        View root = mine.getView();
        // Neither the overlay grant nor the battery-optimisation exemption is set yet, so the dot
        // shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivDot).getVisibility());

        // Grants both permissions the dot depends on.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The assertion after this relies on a pause and resume making the fragment check the
        // grants again.
        controller.pause().resume();
        assertEquals(View.GONE, root.findViewById(R.id.ivDot).getVisibility());

        root.findViewById(R.id.about).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so the reads below see
        // only the intent from their own click.
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.good).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        root.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and the text is read from that
        // inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text ends with the test server's base URL plus files/share.html, which is the share
        // URL the loaded config carries.
        assertTrue(text, text.endsWith(server.baseUrl() + "files/share.html"));

        root.findViewById(R.id.permission).performClick();
        // Idling one second lets any posted or delayed show of the popup run.
        idleFor(Duration.ofSeconds(1));
        // The popup is held in a private field, so reflection is the only way to reach it.
        Field pop = MineFragment.class.getDeclaredField("permissionPop");
        pop.setAccessible(true);
        assertTrue(((PermissionPopWindow) pop.get(mine)).isShowing());
    }
}

/*
 * Tests the permission sheet opened from the mine tab. The test opens MainActivity, clicks the
 * fourth tab, opens the sheet and reaches its RecyclerView through MineFragment's private
 * permissionPop field. The first row starts FloatActivity, which opens the system overlay
 * settings: a cancelled result gives a failure toast and keeps "未设置", while a granted result flips
 * it to "已设置". The second row opens this package's app details settings. The third row reads "已设置"
 * once the PowerManager shadow reports battery optimisations ignored for the package.
 */
package com.dalroria.chargingshow.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.MainActivity;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.mine.MineFragment;
import com.dalroria.chargingshow.widget.floatwindow.FloatActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The permission sheet, opened from the mine tab.
 */
public class PermissionPopWindowTest extends AppTestBase {
    private RecyclerView rows;

    private TextView status(int row) {
        // Advances the clock so the sheet has rebound its rows after a result before a row is
        // read.
        idleFor(Duration.ofSeconds(1));
        return rows.getChildAt(row).findViewById(R.id.tvStatus);
    }

    /** Rows show their state; overlay asks through FloatActivity; lock screen opens app details. */
    @Test
    public void rowsShowStateAndAsk() throws Exception {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idleFor(Duration.ZERO);
        ((ViewGroup) main.findViewById(R.id.llContainer)).getChildAt(3).performClick();
        idleFor(Duration.ZERO);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(1);
        mine.getView().findViewById(R.id.permission).performClick();
        // permissionPop is private, so reflection reaches the sheet the click created.
        Field field = MineFragment.class.getDeclaredField("permissionPop");
        field.setAccessible(true);
        rows = ((PermissionPopWindow) field.get(mine)).findViewById(R.id.mRecyclerView);

        assertEquals("未设置", status(0).getText().toString());
        assertEquals("查看", status(1).getText().toString());
        assertEquals("已设置", status(2).getText().toString());

        status(0).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        // FloatActivity is built from the intent the row started, so it runs as it would when
        // launched for real.
        Activity denied = Robolectric.buildActivity(FloatActivity.class, ask).setup().get();
        Intent overlay = shadowOf(denied).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // Delivers a cancelled result while overlays are still refused, which yields the failure
        // toast.
        shadowOf(denied).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("设置失败", toast.getText().toString());
        assertEquals("未设置", status(0).getText().toString());

        status(0).performClick();
        Activity granted = Robolectric.buildActivity(FloatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The permission is granted before the result arrives, so FloatActivity's check sees it
        // and the row turns to set.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(granted).receiveResult(shadowOf(granted).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("已设置", status(0).getText().toString());

        status(1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }
}

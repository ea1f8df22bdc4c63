/*
 * Test of the animations tab and of the sections built for it. openAnimationsTab() must run first:
 * it sets main and list, switches to tab 1 and waits for six rows. The rows come in header and
 * grid pairs for selected, custom and recommended, so the grid of section s sits at 2s+1. rows(),
 * ids() and item() read through that layout, and started() takes the next started intent and
 * returns its StyleBean. The tests cover the sections, opening each kind of style, pull to
 * refresh, matching the selection by URL and deleting with a long press.
 */
package com.dalroria.chargingshow.mvvm.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.MainActivity;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.CustomVideo;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.bean.StyleMultiBean;
import com.dalroria.chargingshow.widget.navigation.NeumorphNavigation;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The animation list in MainActivity's second tab, and the sections StyleListViewModel builds.
 */
public class PlayListFragmentTest extends AppTestBase {
    /**
     * Set by openAnimationsTab, which the helpers below rely on.
     */
    private MainActivity main;
    private RecyclerView list;

    private void openAnimationsTab() throws Exception {
        // Gives the screen a sticky battery level of 40.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idleFor(Duration.ofMillis(100));
        ((NeumorphNavigation) main.findViewById(R.id.navigation)).selectTab(1);
        idleFor(Duration.ofMillis(100));
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PlayListFragment).findFirst().get();
        list = tab.requireView().findViewById(R.id.mRecyclerView);
        // Six rows: three headers, each followed by its grid.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    private List<StyleMultiBean> rows() {
        // The adapter is a BaseQuickAdapter of StyleMultiBean rows, which the cast assumes.
        return ((BaseQuickAdapter<StyleMultiBean, ?>) list.getAdapter()).getData();
    }

    /** The style ids of section 0 (selected), 1 (custom) or 2 (recommended). */
    private List<String> ids(int section) {
        // Section 2 reads row 5, the recommended grid.
        return rows().get(section * 2 + 1).getStyleBean().stream().map(StyleBean::getId).collect(Collectors.toList());
    }

    private View item(int section, int position) {
        // Scrolls the grid row into view so it gets a view holder.
        list.scrollToPosition(section * 2 + 1);
        idleFor(Duration.ofMillis(100));
        // A grid row's item view is itself a RecyclerView, and position indexes its own items.
        RecyclerView grid = (RecyclerView) list.findViewHolderForAdapterPosition(section * 2 + 1).itemView;
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private StyleBean started(Class<?> activity) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails unless the next started intent targets the given activity.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return (StyleBean) intent.getSerializableExtra("data");
    }

    /** Sections from the server, preview, album picker to the custom-video screen, pull to refresh, a saved video. */
    @Test
    public void listShowsSectionsAndOpensEachKindOfStyle() throws Exception {
        // Selects style 2, so the selected section shows it.
        SPUtils.getInstance().put("anim_id", "2");
        openAnimationsTab();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        assertFalse(swipe.isRefreshing());
        // Headers sit at rows 0, 2 and 4.
        assertEquals("已选择动画", rows().get(0).getContent());
        assertEquals("自定义", rows().get(2).getContent());
        assertEquals("推荐", rows().get(4).getContent());
        assertEquals(List.of("2"), ids(0));
        // In the custom section, "-1" opens the album picker and "0" is the bundled animation.
        assertEquals(List.of("-1", "0"), ids(1));
        // The recommended styles come from the server.
        assertEquals(List.of("1", "2", "3"), ids(2));

        item(2, 0).performClick();
        StyleBean preview = started(ChargeAnimPreActivity.class);
        assertEquals(server.baseUrl() + "files/anim/1.html", preview.getUrl());

        item(1, 0).performClick();
        started(AlbumActivity.class);
        // The picker hands the chosen file to the action the app gave it.
        AlbumFile picked = new AlbumFile();
        picked.setPath("/sdcard/DCIM/picked.mp4");
        // Calls the album's static result action as the picker would on a choice.
        AlbumActivity.sResult.onAction(new ArrayList<>(List.of(picked)));
        StyleBean custom = started(CustomVideoSettingActivity.class);
        assertEquals("/sdcard/DCIM/picked.mp4", custom.getUrl());
        // A picked video is passed on as type 1.
        assertEquals(1, custom.getType());

        CustomVideo saved = new CustomVideo();
        saved.setUrl("/sdcard/saved.mp4");
        // Saved in the database, but it shows only after a refresh.
        saved.save();
        long now = SystemClock.uptimeMillis();
        // A down at y 10, then moves every 50 px up to 600, is a pull long enough to trigger the
        // refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner calls the listener when its view animation ends, which Robolectric does not report.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // The saved video is added to the custom section as "-2".
        assertEquals(List.of("-1", "0", "-2"), ids(1));
        item(1, 2).performClick();
        assertEquals("/sdcard/saved.mp4", started(CustomVideoSettingActivity.class).getUrl());
    }

    /**
     * Holds a press on item, checks that nothing starts, confirms the dialog and returns its
     * message.
     */
    private String confirmDelete(View item) {
        // A held press asks to delete and does not also open the entry.
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // One second is longer than the long-press timeout.
        idleFor(Duration.ofSeconds(1));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets the dialog show.
        idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delete and the list reload run.
        idleFor(Duration.ofMillis(100));
        return message;
    }

    /** StyleListViewModel sections with a custom video selected (matched by URL), and the list's delete. */
    @Test
    public void customSelectionIsMatchedByUrlAndLongPressDeletesIt() throws Exception {
        // Saves a.mp4 and then b.mp4, which appear in that order as the third and fourth custom
        // items.
        for (String url : new String[]{"/sdcard/a.mp4", "/sdcard/b.mp4"}) {
            CustomVideo video = new CustomVideo();
            video.setUrl(url);
            video.save();
        }
        SPUtils.getInstance().put("anim_type", 1);
        SPUtils.getInstance().put("anim_id", "-2");
        // Custom videos all share id "-2", so the URL is what marks b.mp4 as selected.
        SPUtils.getInstance().put("anim_url", "/sdcard/b.mp4");
        openAnimationsTab();
        assertEquals(List.of("-2"), ids(0));
        // The selected section shows b.mp4, matched by its URL.
        assertEquals("/sdcard/b.mp4", rows().get(1).getStyleBean().get(0).getUrl());
        assertEquals(List.of("-1", "0", "-2", "-2"), ids(1));

        // Position 2 is a.mp4, which is not selected, so the plain question is asked.
        assertEquals("确定删除该动画吗?", confirmDelete(item(1, 2)));
        assertEquals(1, LitePal.findAll(CustomVideo.class).size());
        assertEquals(List.of("-1", "0", "-2"), ids(1));
        // Deleting an unselected video leaves the selection untouched.
        assertEquals("/sdcard/b.mp4", SPUtils.getInstance().getString("anim_url"));

        // Position 2 is now b.mp4, the selected video, so the message warns about that first.
        assertTrue(confirmDelete(item(1, 2)).startsWith("当前动画是已选择动画"));
        assertTrue(LitePal.findAll(CustomVideo.class).isEmpty());
        // Deleting the selected video resets the selection to the bundled animation: empty URL, id
        // "0", type 0.
        assertEquals("", SPUtils.getInstance().getString("anim_url"));
        assertEquals("0", SPUtils.getInstance().getString("anim_id"));
        assertEquals(0, SPUtils.getInstance().getInt("anim_type", -1));
        assertEquals(List.of("0"), ids(0));
        assertEquals(List.of("-1", "0"), ids(1));
    }
}

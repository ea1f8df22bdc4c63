/*
 * Loads FeedBackActivity from the server's feedback history and checks each row's layout and text.
 * It also checks that blank input is refused, that a sent message appears, that pull-to-refresh
 * reloads the list, and that an image row opens the image browser. Rows are reached through
 * holder(), which scrolls first so that rows off screen get bound views.
 */
package com.dalroria.lib.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.MNImageBrowserActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback as a chat with the stand-in server.
 */
public class FeedBackActivityTest extends AppTestBase {
    private RecyclerView list;

    /**
     * RecyclerView binds only rows on screen, so the list is scrolled and the looper run for 100
     * ms to lay it out. findViewHolderForAdapterPosition gives null for a row that is still not
     * bound.
     */
    private RecyclerView.ViewHolder holder(int position) {
        list.scrollToPosition(position);
        idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    private String text(int position) {
        return ((TextView) holder(position).itemView.findViewById(R.id.chat_item_content_text)).getText().toString();
    }

    /** The row's layout: text or image, sent (with a status view) or received. */
    private String kind(int position) {
        // Layouts are told apart by which ids exist: bivPic marks an image row and
        // chat_item_progress marks a sent row, so a received text row has neither.
        View row = holder(position).itemView;
        return (row.findViewById(R.id.bivPic) != null ? "image " : "text ")
                + (row.findViewById(R.id.chat_item_progress) != null ? "sent" : "received");
    }

    /**
     * Gives null before any toast exists, which is why the comparisons below put the expected
     * literal first.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Server list as sent/received text and image items, empty text refused, send, pull to refresh, image browser. */
    @Test
    public void showsServerChatSendsTextAndOpensImages() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().visible().get();
        list = activity.findViewById(R.id.rv_chat_list);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_chat);
        // The first load runs with the spinner showing, so the test waits for it to stop before
        // reading the list.
        waitFor(() -> !swipe.isRefreshing());
        // The server's row count, the base for the later count + 1 checks.
        int count = list.getAdapter().getItemCount();
        assertEquals(List.of("text sent", "text received", "text sent", "image sent", "image received"),
                List.of(kind(0), kind(1), kind(2), kind(3), kind(4)));
        assertEquals("充电动画偶尔不显示电量", text(0));
        assertEquals("已在 1.1.0 版本修复，请更新后再试。", text(1));

        // With the input empty, sending shows a toast and adds no row.
        activity.findViewById(R.id.btn_send).performClick();
        idleFor(Duration.ofMillis(100));
        assertEquals("请输入反馈内容", toast());
        assertEquals(count, list.getAdapter().getItemCount());

        EditText input = activity.findViewById(R.id.et_content);
        // The spaces around the text are trimmed before sending, as text(count) shows later. The
        // input is cleared and the row added at once, and the success toast comes only after the
        // server answers.
        input.setText("  锁屏时没有动画 ");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(count + 1, list.getAdapter().getItemCount());
        waitFor(() -> "反馈成功".equals(toast()));

        // Pull to refresh: the spinner's listener, which Robolectric's view animation never calls.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After the reload there are still count + 1 rows, so the server's list now holds the sent
        // message as a sent text row with the trimmed text.
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(count + 1, list.getAdapter().getItemCount());
        assertEquals("text sent", kind(count));
        assertEquals("锁屏时没有动画", text(count));

        // Row 3 is the sent image. Clicking it opens the browser with a one-entry list holding
        // that image's server URL.
        holder(3).itemView.findViewById(R.id.bivPic).performClick();
        assertEquals(MNImageBrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of(server.baseUrl() + "files/img/1.png"), MNImageBrowser.getImageList());
    }
}

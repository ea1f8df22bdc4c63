/*
 * Shows this device's feedback history as a chat and lets the user add to it. On start and on each
 * pull-to-refresh, the view model loads feedback for the device id. Each result it posts rebuilds
 * the message list from scratch: every entry becomes the user's text and image on the right, then
 * the reply's text and image on the left, and empty parts are skipped. Sent text is submitted
 * through the view model and appended at once, while a picked picture is only appended locally.
 * The adapter holds the same list, so each change is followed by notifyDataSetChanged.
 */
package com.dalroria.lib.common.feedback;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.binding.FeedBackBaseBinding;
import com.dalroria.lib.base.BaseActivity;
import com.dalroria.lib.bean.FeedBacks;
import com.dalroria.lib.bean.ImageMsgBody;
import com.dalroria.lib.bean.Message;
import com.dalroria.lib.bean.MsgSendStatus;
import com.dalroria.lib.bean.MsgType;
import com.dalroria.lib.bean.TextMsgBody;
import com.dalroria.lib.util.AppUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feedback as a chat: the user's feedback on the right, the replies on the left.
 */
public class FeedBackActivity extends BaseActivity<FeedBackBaseBinding> {
    /**
     * Shared with the adapter, which reads this same list rather than a copy of it.
     */
    private final List<Message> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private FeedBackViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        binding.setActivity(this);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        adapter = new ChatAdapter(messages);
        binding.chatList.setLayoutManager(new LinearLayoutManager(context));
        binding.chatList.setAdapter(adapter);

        viewModel = getViewModel(FeedBackViewModel.class);
        // Every posted result goes to showFeedBacks, and that is the only place where the refresh
        // spinner is turned off.
        viewModel.feedBacks.observe(this, this::showFeedBacks);
        binding.refreshLayout.setOnRefreshListener(this::loadFeedBacks);
        // The spinner is switched on by hand, because calling loadFeedBacks directly does not go
        // through the refresh listener.
        binding.refreshLayout.setRefreshing(true);
        loadFeedBacks();
    }

    /**
     * Load and submit both send the Android ID under device_id.
     */
    private Map<String, String> deviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId());
        return params;
    }

    private void loadFeedBacks() {
        viewModel.loadFeedBacks(deviceParams());
    }

    private void showFeedBacks(FeedBacks feedBacks) {
        binding.refreshLayout.setRefreshing(false);
        // Clearing first makes a reload replace the list rather than append duplicates, so
        // messages appended locally are replaced by whatever the server list holds.
        messages.clear();
        if (feedBacks.getList() != null) {
            for (FeedBacks.FeedBack item : feedBacks.getList()) {
                // Example: an entry with content and a reply but no images yields two messages,
                // right text and then left text.
                addText("right", item.getContent());
                addImage("right", item.getImage(), null);
                addText("left", item.getReply());
                addImage("left", item.getReplyimage(), null);
            }
        }
        adapter.notifyDataSetChanged();
        // Math.max keeps the target at 0 when the list came back empty.
        binding.chatList.scrollToPosition(Math.max(messages.size() - 1, 0));
    }

    private void addText(String senderId, String text) {
        if (!TextUtils.isEmpty(text)) {
            messages.add(new Message(senderId, MsgType.TEXT, new TextMsgBody(text), MsgSendStatus.SENT));
        }
    }

    private void addImage(String senderId, String url, String path) {
        if (!TextUtils.isEmpty(url)) {
            // path is null for server images and the local file for picked ones, which then pass
            // that file path as the url too.
            messages.add(new Message(senderId, MsgType.IMAGE, new ImageMsgBody(url, path), MsgSendStatus.SENT));
        }
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_send) {
            String content = binding.inputField.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容");
                return;
            }
            // The message is shown as SENT right away, without waiting for the submit to finish.
            viewModel.submitFeedBack(content, deviceParams());
            addText("right", content);
            binding.inputField.setText("");
            showLast();
        } else if (view.getId() == R.id.iv_photo) {
            Album.image(this).singleChoice().camera(true).columnCount(3)
                    .onResult(files -> {
                        // With singleChoice, the result holds the one picked file.
                        AlbumFile file = files.get(0);
                        addImage("right", file.getPath(), file.getPath());
                        showLast();
                    }).start();
        }
    }

    private void showLast() {
        adapter.notifyDataSetChanged();
        // Called right after an append, so size - 1 is the new last message.
        binding.chatList.scrollToPosition(messages.size() - 1);
    }
}

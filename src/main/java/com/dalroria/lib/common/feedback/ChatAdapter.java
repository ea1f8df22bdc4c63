/*
 * Binds chat messages to four row layouts (sent text, received text, sent image, received image)
 * in a multi-item list adapter. The base adapter matches each message's item type against the keys
 * 1 to 4 registered in the constructor. For each row, convert fills the content first, then the
 * send-status indicators, then a click handler for images. Status indicators change only for
 * messages whose sender id is "right".
 */
package com.dalroria.lib.common.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.bean.ImageMsgBody;
import com.dalroria.lib.bean.Message;
import com.dalroria.lib.bean.MsgBody;
import com.dalroria.lib.bean.MsgSendStatus;
import com.dalroria.lib.bean.MsgType;
import com.dalroria.lib.bean.TextMsgBody;
import com.dalroria.lib.common.BubbleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<Message, BaseViewHolder> {
    public ChatAdapter(List<Message> data) {
        super(data);
        // Keys 1 to 4 are paired here with their layouts; the base adapter uses them to pick a
        // layout for each message's item type.
        addItemType(1, R.layout.item_text_send);
        addItemType(2, R.layout.item_text_receive);
        addItemType(3, R.layout.item_image_send);
        addItemType(4, R.layout.item_image_receive);
    }

    /**
     * Casts the body according to the message type, so a TEXT message must carry a TextMsgBody and
     * an IMAGE message an ImageMsgBody. Messages of any other type leave the row's views
     * unchanged.
     */
    private void bindContent(BaseViewHolder baseViewHolder, Message message) {
        if (message.getMsgType().equals(MsgType.TEXT)) {
            baseViewHolder.setText(R.id.chat_item_content_text, ((TextMsgBody) message.getBody()).getMessage());
        } else if (message.getMsgType().equals(MsgType.IMAGE)) {
            ImageMsgBody imageMsgBody = (ImageMsgBody) message.getBody();
            // Loads the local thumbnail only when the path is non-empty and the file exists on
            // disk; otherwise it loads the thumbnail URL.
            if (!TextUtils.isEmpty(imageMsgBody.getThumbPath()) && new File(imageMsgBody.getThumbPath()).exists()) {
                Glide.with(getContext()).load(imageMsgBody.getThumbPath()).into((ImageView) baseViewHolder.getView(R.id.bivPic));
            } else {
                Glide.with(getContext()).load(imageMsgBody.getThumbUrl()).into((ImageView) baseViewHolder.getView(R.id.bivPic));
            }
        }
    }

    /**
     * Only image bodies get a listener. A click opens the image browser with a one-element list
     * holding the thumbnail URL, using the tapped view as the source view.
     */
    private void bindImageClick(BaseViewHolder baseViewHolder, final Message message) {
        final MsgBody msgBody = message.getBody();
        if (msgBody instanceof ImageMsgBody) {
            final BubbleImageView bubbleImage = baseViewHolder.getView(R.id.bivPic);
            bubbleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageMsgBody imageMsgBody = (ImageMsgBody) msgBody;
                    FileListAdapter fileListAdapter = FileListAdapter.create();
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(imageMsgBody.getThumbUrl());
                    fileListAdapter.showImageBrowser(ChatAdapter.this.getContext(), arrayList, bubbleImage, 1);
                }
            });
        }
    }

    /**
     * For TEXT, SENDING shows the progress view, FAILED swaps it for the fail view, and SENT hides
     * it. For IMAGE, SENDING and SENT both hide the progress view. Any other status, or a sender
     * other than "right", returns without touching either view.
     */
    private void bindSendStatus(BaseViewHolder baseViewHolder, Message message) {
        MsgBody msgBody = message.getBody();
        if (msgBody instanceof TextMsgBody) {
            MsgSendStatus sentStatus = message.getSentStatus();
            if (!message.getSenderId().equals("right")) {
                return;
            }
            if (sentStatus == MsgSendStatus.SENDING) {
                baseViewHolder.setVisible(R.id.chat_item_progress, true);
            } else if (sentStatus == MsgSendStatus.FAILED) {
                baseViewHolder.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, true);
                return;
            } else if (sentStatus != MsgSendStatus.SENT) {
                return;
            } else {
                baseViewHolder.setVisible(R.id.chat_item_progress, false);
            }
        } else if (!(msgBody instanceof ImageMsgBody) || !message.getSenderId().equals("right")) {
            return;
        } else {
            MsgSendStatus sentStatus = message.getSentStatus();
            if (sentStatus != MsgSendStatus.SENDING) {
                if (sentStatus == MsgSendStatus.FAILED) {
                    baseViewHolder.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, true);
                    return;
                } else if (sentStatus != MsgSendStatus.SENT) {
                    return;
                }
            }
            baseViewHolder.setVisible(R.id.chat_item_progress, false);
        }
        // Reached only for SENDING or SENT messages from "right", so the fail view is cleared when
        // a row moves out of FAILED.
        baseViewHolder.setVisible(R.id.chat_item_fail, false);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Message message) {
        // Content is bound first, then status, then the click listener.
        bindContent(baseViewHolder, message);
        bindSendStatus(baseViewHolder, message);
        bindImageClick(baseViewHolder, message);
    }
}

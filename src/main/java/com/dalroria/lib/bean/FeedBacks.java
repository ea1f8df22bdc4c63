/*
 * Holds the parsed feedback list. Each FeedBack pairs the user's text and image with the reply
 * text and image, and the feedback screen turns each entry into up to four chat messages.
 */
package com.dalroria.lib.bean;

import java.util.Date;
import java.util.List;

/**
 * The user's feedback list with the replies to it.
 */
public class FeedBacks {
    /**
     * May be null, so the feedback screen checks it before looping.
     */
    private List<FeedBack> list;

    public List<FeedBack> getList() {
        return list;
    }

    public static class FeedBack {
        private String content;
        private String image;
        private String reply;
        private String replyimage;
        private Date addtime;
        private Date replytime;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getReply() {
            return reply;
        }

        public String getReplyimage() {
            return replyimage;
        }
    }
}

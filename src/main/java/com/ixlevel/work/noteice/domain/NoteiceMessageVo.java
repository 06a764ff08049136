/*
 * Carries one notice and its replies as read-only data, with no setters. The list row shows the
 * title, the sender or receivers, and the time; the detail dialog shows the content and the
 * replies.
 */
package com.ixlevel.work.noteice.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 一条通知：标题、内容、发送人、接收人、发送时间，以及它的回复
 */
public class NoteiceMessageVo implements Serializable {
    private String id;
    private String title;
    private String content;
    private String senderName;
    private String receiverNames;
    private String time;
    private List<Reply> replies;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverNames() {
        return receiverNames;
    }

    public String getTime() {
        return time;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * 一条回复：内容与时间
     */
    public static class Reply implements Serializable {
        /**
         * Reply is Serializable too, because serializing a notice also writes out its replies
         * list.
         */
        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}

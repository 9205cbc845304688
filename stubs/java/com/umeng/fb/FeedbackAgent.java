/*
 * Stand-in for Umeng's feedback SDK, which no registry serves: a plain replacement that keeps
 * the replies it is given in this process instead of sending them to Umeng.
 */
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {

    private static final Conversation CONVERSATION = new Conversation();

    public FeedbackAgent(Context context) {
    }

    /**
     * The flag is ignored.
     */
    public static void setDebug(boolean debug) {
    }

    public Conversation getDefaultConversation() {
        return CONVERSATION;
    }

    /**
     * Nothing to send: the replies stay in the conversation.
     */
    public void sync() {
    }

    public static class Conversation {

        private final List<String> replies = new ArrayList<>();

        public void addUserReply(String text) {
            replies.add(text);
        }

        /**
         * Replies are plain strings here, where Umeng's SDK gives Reply objects, and callers get
         * the live list itself.
         */
        public List<String> getReplyList() {
            return replies;
        }
    }
}

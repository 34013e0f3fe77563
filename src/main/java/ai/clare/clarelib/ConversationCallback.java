package ai.clare.clarelib;

/**
 * Receives unread message count changes; registered through setConversationCallback.
 */
public interface ConversationCallback {
    /**
     * unread count changed
     * @param count - unread message count
     */
    void onUnreadCountChanged(int count);
}

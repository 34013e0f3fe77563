/*
 * Gives each caller a new ChatRepository with its own reader.
 */
package scanner;

public final class ChatRepositoryFactory {

    private ChatRepositoryFactory() {
    }

    public static ChatRepository create() {
        return new ChatRepository();
    }
}

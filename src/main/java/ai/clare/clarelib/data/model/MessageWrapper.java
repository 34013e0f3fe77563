/*
 * Builds one outgoing request body. It holds a trigger, a session id, a history flag, an app id, a
 * user with an optional language, and a list with exactly one user message. The constructor copies
 * loadHistory and sendGreetingAgain from the static Clare.mSettings, which must be set before
 * construction or the dereference throws. All nested classes are inner, non-static classes, each
 * tied to its enclosing instance. Each toString joins its parts without separators.
 */
package ai.clare.clarelib.data.model;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.Settings;
import ai.clare.clarelib.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageWrapper {


    private String trigger;
    private String sessionId;
    private boolean loadHistory;
    /**
     * App reads its id from Clare.mSettings when this field initializer runs, and that happens
     * before the constructor body.
     */
    private App app = new App();
    private AppUser appUser;
    private List<Message> messages = new ArrayList<>();

    public MessageWrapper(String trigger, String sessionId, String appUserId, int selectedLanguageIndex, String appUserText, String payload, String messageType) {
        this.trigger = trigger;
        Settings s = Clare.mSettings;
        loadHistory = s.loadHistory;
        sendGreetingAgain = s.sendGreetingAgain;
        this.sessionId = sessionId;
        appUser = new AppUser(appUserId, selectedLanguageIndex, trigger);
        messages.add(new Message(appUserText, payload, appUserId, messageType));
    }

    @Override
    public String toString() {
        return trigger + sessionId + loadHistory + "(" + app + ")" + "(" + appUser + ")" + "(" + messages + ")";
    }

    /**
     * Declared below the constructor but assigned inside it; where a field sits in the source does
     * not affect that.
     */
    private boolean sendGreetingAgain;


    private class AppUser {
        private AppUser(String userId, int selectedLanguageIndex, String trigger) {
            this._id = userId;
            properties = new Properties(selectedLanguageIndex, trigger);
        }

        @Override
        public String toString() {
            return _id + "(" + properties + ")";
        }

        private String _id;
        private Properties properties;

        private class Properties {
            private String language;
            private Properties(int selectedLanguageIndex, String trigger) {
                // The language is only sent on conversation start or when language detection is off
                if (trigger.equals("conversation:start") || !Clare.mSettings.languageDetection) {
                    // Index 0 gives en-us, 1 gives zh-cn, and any other value, negatives included,
                    // gives zh-hk. When the condition above is false, language stays null.
                    switch (selectedLanguageIndex) {
                        case 0:
                            language = "en-us";
                            break;
                        case 1:
                            language = "zh-cn";
                            break;
                        default:
                            language = "zh-hk";
                            break;
                    }
                }
            }

            @Override
            public String toString() {
                return language;
            }
        }
    }

    /**
     * Inside MessageWrapper this private class shadows the model Message class, so the name
     * Message here always means this one.
     */
    private class Message {
        private Message(String appUserText, String payload, String appUserId, String messageType) {
            text = appUserText;
            this.payload = payload;
            authorId = appUserId;
            // A null messageType leaves the type as text, the same value the field initializer
            // already set.
            if (messageType != null) {
                type = messageType;
            } else {
                type = "text";
            }
        }

        @Override
        public String toString() {
            return text + type + role + received + authorId + payload + _id + "(" + source + ")";
        }

        private String type = "text";
        private String role = "appUser";
        /**
         * Epoch time in seconds with a fractional part; for example, 1500 ms becomes 1.5.
         */
        private double received = ((double) System.currentTimeMillis()) / 1000;
        /**
         * Seeded from the current millisecond, so two messages built in the same millisecond pass
         * the same input to UserInfo.hash.
         */
        private String _id = UserInfo.hash(String.valueOf(System.currentTimeMillis()));
        private String text;
        private String authorId;
        private String payload;
        private Source source = new Source();

        private class Source {
            private String type = "android";

            @Override
            public String toString() {
                return type;
            }
        }
    }
    private class App {
        @Override
        public String toString() {
            return _id;
        }

        private String _id = Clare.mSettings.getAppId();
    }
}

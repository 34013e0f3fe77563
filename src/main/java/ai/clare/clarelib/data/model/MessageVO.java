/*
 * Pairs a Message with the Type used to present it, plus public display fields that callers read
 * and write directly.
 */
package ai.clare.clarelib.data.model;

import android.graphics.Bitmap;

public class MessageVO {
    public enum Type {User, Loading, Stopping, Received, QuickReply, HTML, Disclaimer, ImageLocal, ImageRemote, Video, Carousel, Stock};
    public Message message;
    public Type messageType;
    public String sender;
    public String localPath;
    public String imageUrl;
    public Bitmap image;
    public String subText;
    public String statusText;
    public String displayText;
    public String timeText;
    public boolean selected = false;
    public boolean expanded = false;

    /**
     * Sets only message and messageType. Every other reference field starts null, and selected and
     * expanded start false.
     */
    public MessageVO(Message m, Type t) {
        this.message = m;
        this.messageType = t;
    }
}

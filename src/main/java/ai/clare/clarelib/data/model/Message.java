/*
 * Holds one chat message as a mutable bean of plain getters and setters over text, type, role,
 * payload, flags and nested structures. Three nested static classes carry the structured parts:
 * ActionsBean for actions, each with its own MetadataBeanX; CarouselItems for carousel cards,
 * which hold a default action plus a list of actions; and MetadataBean for the message's own
 * metadata. No method validates or derives anything. Every getter returns the field as stored, so
 * unset fields read as null or false. The history flag is reached through two getter names and two
 * setter names that all share one field.
 */
package ai.clare.clarelib.data.model;

import java.util.List;

public class Message {

    /**
     * Actions attached to the message itself; carousel cards keep their own separate action lists
     * inside items.
     */
    private List<ActionsBean> actions;
    private MetadataBean metadata;
    private String payload;
    private String role;
    /**
     * Typed as Object, so any value may be stored here; callers must check its runtime type before
     * casting.
     */
    private Object subHeader;
    private String text;
    private String type;
    /**
     * Primitive flags default to false when no setter has been called.
     */
    private boolean waitReply;
    private boolean isHistory;
    /**
     * Stays null until setItems is called, because nothing in this class creates an empty list.
     */
    private List<CarouselItems> items;

    public List<ActionsBean> getActions() {
        return actions;
    }

    public List<CarouselItems> getItems() {
        return items;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public String getPayload() {
        return payload;
    }

    public String getRole() {
        return role;
    }

    public Object getSubHeader() {
        return subHeader;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    /**
     * isHistory and isIsHistory return the same field, so either name sees a change made through
     * setHistory or setIsHistory.
     */
    public boolean isHistory() {
        return isHistory;
    }

    public boolean isIsHistory() {
        return isHistory;
    }

    public boolean isWaitReply() {
        return waitReply;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    /**
     * Writes the same field as setIsHistory, so whichever of the two is called last decides the
     * value.
     */
    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public void setItems(List<CarouselItems> items) {
        this.items = items;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSubHeader(Object subHeader) {
        this.subHeader = subHeader;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWaitReply(boolean waitReply) {
        this.waitReply = waitReply;
    }

    /**
     * One carousel card. Besides its actions list, it holds defaultAction, a single ActionsBean
     * kept apart from that list. Its _id is a String, unlike the Object _id in ActionsBean.
     */
    public static class CarouselItems extends BaseEntity {

        private String _id;
        private ActionsBean defaultAction;
        private String description;
        private String mediaType;
        private String mediaUrl;
        private String title;
        private List<ActionsBean> actions;

        public List<ActionsBean> getActions() {
            return actions;
        }

        public ActionsBean getDefaultAction() {
            return defaultAction;
        }

        public String getDescription() {
            return description;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getTitle() {
            return title;
        }

        public String get_id() {
            return _id;
        }

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
        }

        public void setDefaultAction(ActionsBean defaultAction) {
            this.defaultAction = defaultAction;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }

    /**
     * Used for the message's own actions, for each card's actions and for each card's
     * defaultAction.
     */
    public static class ActionsBean {

        private String payload;
        private String text;
        private String type;
        private String uri;
        private MetadataBeanX metadata;
        /**
         * Object rather than String, so a value of any type may be held; get_id returns it
         * unconverted.
         */
        private Object _id;


        public MetadataBeanX getMetadata() {
            return metadata;
        }

        public String getPayload() {
            return payload;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }

        public Object get_id() {
            return _id;
        }

        public void setMetadata(MetadataBeanX metadata) {
            this.metadata = metadata;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void set_id(Object _id) {
            this._id = _id;
        }

        /**
         * Has the same fields as MetadataBean, except that text is a String here rather than an
         * Object.
         */
        public static class MetadataBeanX {

            private String text;
            private Object event;
            private Object action;
            private Object source;
            private Object language;

            public Object getAction() {
                return action;
            }

            public Object getEvent() {
                return event;
            }

            public Object getLanguage() {
                return language;
            }

            public Object getSource() {
                return source;
            }

            public String getText() {
                return text;
            }

            public void setAction(Object action) {
                this.action = action;
            }

            public void setEvent(Object event) {
                this.event = event;
            }

            public void setLanguage(Object language) {
                this.language = language;
            }

            /**
             * Takes a String, although the source field and its getter are typed Object.
             */
            public void setSource(String source) {
                this.source = source;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

    /**
     * Metadata of the message itself. Every field is Object, so getters hand values back uncast.
     */
    public static class MetadataBean {

        private Object text;
        private Object event;
        private Object action;
        private Object source;
        private Object language;

        public Object getAction() {
            return action;
        }

        public Object getEvent() {
            return event;
        }

        public Object getLanguage() {
            return language;
        }

        public Object getSource() {
            return source;
        }

        public Object getText() {
            return text;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setEvent(Object event) {
            this.event = event;
        }

        public void setLanguage(Object language) {
            this.language = language;
        }

        /**
         * Only String values can be stored through this setter, while getSource returns them as
         * Object.
         */
        public void setSource(String source) {
            this.source = source;
        }

        public void setText(Object text) {
            this.text = text;
        }
    }

}

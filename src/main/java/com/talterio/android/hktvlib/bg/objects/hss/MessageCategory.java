/*
 * Gson model holding the list of message category types, each with a category code, a color and a
 * name. createCategoryType builds such an entry in code. The inner class is non-static, so the new
 * entry is bound to this MessageCategory. Its package-private setters take the target instance as
 * an argument and write to that instance, not to the receiver.
 */
package com.talterio.android.hktvlib.bg.objects.hss;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MessageCategory {

    @Expose
    @SerializedName("messageCategoryTypes")
    private ArrayList<MessageCategoryTypes> messageCategoryTypes;

    /**
     * The built entry is returned only; it is not added to messageCategoryTypes.
     */
    public MessageCategoryTypes createCategoryType(
            String messageCategory,
            String messageCategoryColor,
            String name) {
        MessageCategoryTypes categoryTypes = new MessageCategoryTypes();
        categoryTypes.setMessageCategoryColor(categoryTypes, messageCategoryColor);
        categoryTypes.setMessageCategory(categoryTypes, messageCategory);
        categoryTypes.setName(categoryTypes, name);
        return categoryTypes;
    }

    /**
     * Null when the JSON lacked the key, since the field has no default.
     */
    public ArrayList<MessageCategoryTypes> getMessageCategoryTypes() {
        return messageCategoryTypes;
    }

    public class MessageCategoryTypes {

        @Expose
        @SerializedName("messageCategory")
        private String messageCategory;
        @Expose
        @SerializedName("messageCategoryColor")
        private String messageCategoryColor;
        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Writes to categoryTypes, not this. createCategoryType passes the same object as both, so
         * the two coincide there.
         */
        void setMessageCategory(MessageCategoryTypes categoryTypes, String messageCategory) {
            categoryTypes.messageCategory = messageCategory;
        }

        void setMessageCategoryColor(MessageCategoryTypes categoryTypes, String messageCategoryColor) {
            categoryTypes.messageCategoryColor = messageCategoryColor;
        }

        void setName(MessageCategoryTypes categoryTypes, String name) {
            categoryTypes.name = name;
        }

        public String getMessageCategory() {
            return messageCategory;
        }

        public String getMessageCategoryColor() {
            return messageCategoryColor;
        }

        public String getName() {
            return name;
        }
    }
}

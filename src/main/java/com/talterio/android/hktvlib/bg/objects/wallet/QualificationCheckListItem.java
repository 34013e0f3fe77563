/*
 * Plain mutable bean: every field has a getter and setter, nothing is validated or derived, and
 * Tnc is a static nested holder for the terms title and content.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

/**
 * One condition of the e-wallet account qualification check: its name, whether the account
 * meets it, the action that fixes it, and the terms shown for it.
 */
public class QualificationCheckListItem {
    private String name;
    private String actionName;
    /**
     * The target for the action, stored as given; nothing here checks it.
     */
    private String actionClickThrough;
    /**
     * Primitive boolean, so an item never set reads as not meeting the condition.
     */
    private boolean valid;
    /**
     * Null until set; readers check before showing terms.
     */
    private Tnc tnc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionClickThrough() {
        return actionClickThrough;
    }

    public void setActionClickThrough(String actionClickThrough) {
        this.actionClickThrough = actionClickThrough;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Tnc getTnc() {
        return tnc;
    }

    public void setTnc(Tnc tnc) {
        this.tnc = tnc;
    }

    /**
     * Static, so it can be created without an item instance.
     */
    public static class Tnc {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

/*
 * Turns one page of a case feed network response into model objects exposed through the CaseFeed,
 * Element, Actor, Body and Photo interfaces. The outer constructor copies the three page URLs and
 * wraps each non-null response element in an ElementModel. Each element wraps its actor and its
 * body only when that part is present, and an actor wraps its photo the same way. The nested
 * models are inner classes, so they are created from within the feed instance that owns them.
 * Element dates are parsed through DateUtils, while all other values are copied as they are.
 */
package com.salesforce.android.cases.core.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.internal.http.response.ActorResponse;
import com.salesforce.android.cases.core.internal.http.response.BodyResponse;
import com.salesforce.android.cases.core.internal.http.response.CaseFeedResponse;
import com.salesforce.android.cases.core.internal.http.response.PhotoResponse;
import com.salesforce.android.cases.core.internal.util.DateUtils;
import com.salesforce.android.cases.core.model.Actor;
import com.salesforce.android.cases.core.model.Body;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.Element;
import com.salesforce.android.cases.core.model.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * POJO implementation of CaseFeed which is built from the
 * network response.
 */
public class CaseFeedModel implements CaseFeed {

    /**
     * Paging URLs from the response: the current page, the next page and the updates endpoint. Any
     * of them may be null.
     */
    private String currentPageUrl;
    /**
     * Holds only the non-null elements from the response, kept in response order.
     */
    private List<ElementModel> elements;
    private String nextPageUrl;
    private String updatesUrl;

    /**
     * The parameter is marked non-null, but a null still reaches the constructor's check and
     * raises IllegalArgumentException.
     */
    public static CaseFeedModel fromHttpModel(@NonNull CaseFeedResponse response) {
        return new CaseFeedModel(response);
    }

    /**
     * Package-private. It throws IllegalArgumentException on a null response before reading
     * anything from it. Null entries in the element list are skipped, so a response with elements
     * [e1, null, e2] yields two ElementModels, one for e1 and one for e2.
     */
    CaseFeedModel(CaseFeedResponse response) {
        if (response == null) {
            throw new IllegalArgumentException("CaseFeedResponse cannot be null");
        }
        this.currentPageUrl = response.getCurrentPageUrl();
        this.nextPageUrl = response.getNextPageUrl();
        this.updatesUrl = response.getUpdatesUrl();
        elements = new ArrayList<>();
        for (CaseFeedResponse.Element element : response.getElements()) {
            if (element != null) {
                elements.add(new ElementModel(element));
            }
        }
    }

    @Nullable
    @Override
    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    /**
     * Returns a read-only view over the internal list, so callers cannot add or remove elements.
     * If the list was never set, an empty list is returned instead.
     */
    @NonNull
    @Override
    public List<? extends Element> getElements() {
        if (elements == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(elements);
    }

    @Nullable
    @Override
    public String getNextPageUrl() {
        return nextPageUrl;
    }

    @Nullable
    @Override
    public String getUpdatesUrl() {
        return updatesUrl;
    }

    /**
     * Text content of a feed element, together with its rich-text flag, copied from the response
     * body.
     */
    public class BodyModel implements Body {
        private boolean isRichText;
        private String text;

        /**
         * Private, so only code in this file creates bodies. ElementModel checks that the body
         * response is non-null before calling this.
         */
        private BodyModel(@NonNull BodyResponse response) {
            this.isRichText = response.isRichText();
            this.text = response.getText();
        }

        @Override
        public boolean isRichText() {
            return isRichText;
        }

        @Nullable
        @Override
        public String getText() {
            return text;
        }
    }

    /**
     * The photo's URLs and its version identifier, copied unchanged from a photo response.
     */
    public class PhotoModel implements Photo {
        private String fullEmailPhotoUrl;
        private String largePhotoUrl;
        private String photoVersionId;
        private String smallPhotoUrl;
        private String standardEmailPhotoUrl;
        private String url;

        /**
         * Called only from ActorModel, and only after it has checked that the actor has a photo.
         */
        private PhotoModel(@NonNull PhotoResponse response) {
            this.fullEmailPhotoUrl = response.getFullEmailPhotoUrl();
            this.largePhotoUrl = response.getLargePhotoUrl();
            this.photoVersionId = response.getPhotoVersionId();
            this.smallPhotoUrl = response.getSmallPhotoUrl();
            this.standardEmailPhotoUrl = response.getStandardEmailPhotoUrl();
            this.url = response.getUrl();
        }

        @Nullable
        @Override
        public String getFullEmailPhotoUrl() {
            return fullEmailPhotoUrl;
        }

        @Nullable
        @Override
        public String getLargePhotoUrl() {
            return largePhotoUrl;
        }

        @Nullable
        @Override
        public String getPhotoVersionId() {
            return photoVersionId;
        }

        @Nullable
        @Override
        public String getSmallPhotoUrl() {
            return smallPhotoUrl;
        }

        @Nullable
        @Override
        public String getStandardEmailPhotoUrl() {
            return standardEmailPhotoUrl;
        }

        @Nullable
        @Override
        public String getUrl() {
            return url;
        }
    }

    /**
     * Author of a feed element: name parts, identifiers, two flags and an optional photo.
     */
    public class ActorModel implements Actor {
        private String companyName;
        private String displayName;
        private String firstName;
        private String id;
        private boolean isActive;
        private boolean isInThisCommunity;
        private String lastName;
        /**
         * Null when the actor response has no photo, in which case getPhoto returns null.
         */
        private PhotoModel photoModel;
        private String title;
        private String type;

        private ActorModel(@NonNull ActorResponse response) {
            this.companyName = response.getCompanyName();
            this.displayName = response.getDisplayName();
            this.firstName = response.getFirstName();
            this.id = response.getId();
            this.isActive = response.isActive();
            this.isInThisCommunity = response.isInThisCommunity();
            this.lastName = response.getLastName();
            // getPhoto is called twice on the response, once to test for null and once to build
            // the model. The photo model is created only when the result is non-null.
            if (response.getPhoto() != null) {
                photoModel = new PhotoModel(response.getPhoto());
            }
            this.title = response.getTitle();
            this.type = response.getType();
        }

        @Nullable
        @Override
        public String getCompanyName() {
            return companyName;
        }

        @Nullable
        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Nullable
        @Override
        public String getFirstName() {
            return firstName;
        }

        @Nullable
        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean isActive() {
            return isActive;
        }

        @Override
        public boolean isInThisCommunity() {
            return isInThisCommunity;
        }

        @Nullable
        @Override
        public String getLastName() {
            return lastName;
        }

        @Nullable
        @Override
        public Photo getPhoto() {
            return photoModel;
        }

        @Nullable
        @Override
        public String getTitle() {
            return title;
        }

        @Nullable
        @Override
        public String getType() {
            return type;
        }
    }

    /**
     * One entry in the feed page. Its actor and body are optional, and its dates are parsed values
     * rather than the raw response values.
     */
    public class ElementModel implements Element {
        private Date createdDate;
        private ActorModel actorModel;
        private BodyModel bodyModel;
        private Date modifiedDate;
        private String id;
        private String photoUrl;
        private String type;
        private String url;
        private String visibility;

        /**
         * Actor and body models are built only when that part of the response is non-null.
         * Otherwise the field stays null, which the nullable getters pass on.
         */
        private ElementModel(@NonNull CaseFeedResponse.Element element) {
            if (element.getActor() != null) {
                actorModel = new ActorModel(element.getActor());
            }
            if (element.getBody() != null) {
                bodyModel = new BodyModel(element.getBody());
            }
            // Both dates go through DateUtils.parseDate, so whatever it returns for a given
            // response value is what getCreatedDate and getModifiedDate yield.
            this.createdDate = DateUtils.parseDate(element.getCreatedDate());
            this.id = element.getId();
            this.modifiedDate = DateUtils.parseDate(element.getModifiedDate());
            this.photoUrl = element.getPhotoUrl();
            this.type = element.getType();
            this.url = element.getUrl();
            this.visibility = element.getVisibility();
        }

        /**
         * Returns the concrete ActorModel, narrowing the Actor return type declared by the
         * interface. Returns null when the element had no actor.
         */
        @Nullable
        @Override
        public ActorModel getActor() {
            return actorModel;
        }

        /**
         * Returns the concrete BodyModel, narrowing the Body return type declared by the
         * interface. Returns null when the element had no body.
         */
        @Nullable
        @Override
        public BodyModel getBody() {
            return bodyModel;
        }

        @Nullable
        @Override
        public Date getCreatedDate() {
            return createdDate;
        }

        @Nullable
        @Override
        public String getId() {
            return id;
        }

        @Nullable
        @Override
        public Date getModifiedDate() {
            return modifiedDate;
        }

        @Nullable
        @Override
        public String getPhotoUrl() {
            return photoUrl;
        }

        @Nullable
        @Override
        public String getType() {
            return type;
        }

        @Nullable
        @Override
        public String getUrl() {
            return url;
        }

        @Nullable
        @Override
        public String getVisibility() {
            return visibility;
        }
    }
}

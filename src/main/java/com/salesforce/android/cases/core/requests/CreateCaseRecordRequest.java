/*
 * Sends a new case record to a resource. The builder extends NoCacheRequestBuilder, so caching is
 * off and its caching setters throw; create() therefore calls build() directly without setting any
 * options.
 */
package com.salesforce.android.cases.core.requests;

import com.salesforce.android.cases.core.model.CreateCaseRecord;

public class CreateCaseRecordRequest extends FetchSaveRequest {
    private final String resource;
    private final CreateCaseRecord createCaseRecord;

    CreateCaseRecordRequest(NewCaseRecordRequestBuilder builder) {
        super(builder);
        resource = builder.resource;
        this.createCaseRecord = builder.createCaseRecord;
    }

    /**
     * The record object is kept by reference as passed; this class makes no copy of it.
     */
    public static CreateCaseRecordRequest create(String resource, CreateCaseRecord createCaseRecord) {
        return new NewCaseRecordRequestBuilder(resource, createCaseRecord).build();
    }

    public String getResource() {
        return resource;
    }

    public CreateCaseRecord getCaseRecord() {
        return createCaseRecord;
    }

    /**
     * The request constructor takes this builder type, so a CreateCaseRecordRequest is made
     * through it or a subclass of it despite the differing name.
     */
    public static class NewCaseRecordRequestBuilder extends NoCacheRequestBuilder<NewCaseRecordRequestBuilder> {
        private final String resource;
        private final CreateCaseRecord createCaseRecord;

        public NewCaseRecordRequestBuilder(String resource, CreateCaseRecord createCaseRecord) {
            this.resource = resource;
            this.createCaseRecord = createCaseRecord;
        }

        public CreateCaseRecordRequest build() {
            return new CreateCaseRecordRequest(this);
        }

        protected NewCaseRecordRequestBuilder getThis() {
            return this;
        }

    }
}

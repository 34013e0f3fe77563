/*
 * Describes a fetch of the create-case quick action found at a resource string; create() is the
 * usual entry, and the builder serves custom option sets.
 */
package com.salesforce.android.cases.core.requests;

public class CreateCaseQuickActionRequest extends FetchSaveRequest {
    private final String resource;

    CreateCaseQuickActionRequest(CreateCaseQuickActionRequestBuilder builder) {
        super(builder);
        resource = builder.resource;
    }

    /**
     * The preset caches and returns cached results; returnIntermediateResults is not called, so
     * that option keeps the builder's default.
     */
    public static CreateCaseQuickActionRequest create(String resource) {
        return new CreateCaseQuickActionRequestBuilder(resource)
                .cacheResults(true)
                .returnCachedResults(true)
                .build();
    }

    public String getResource() {
        return resource;
    }

    public static class CreateCaseQuickActionRequestBuilder extends FetchSaveRequestBuilder<CreateCaseQuickActionRequestBuilder> {
        private final String resource;

        public CreateCaseQuickActionRequestBuilder(String resource) {
            this.resource = resource;
        }

        public CreateCaseQuickActionRequest build() {
            return new CreateCaseQuickActionRequest(this);
        }

        /**
         * Returning the concrete builder type lets the inherited setters chain into build(), as
         * create() does.
         */
        protected CreateCaseQuickActionRequestBuilder getThis() {
            return this;
        }

    }
}

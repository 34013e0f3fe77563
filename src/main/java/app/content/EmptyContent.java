/*
 * A single Ktor NoContent body reporting a length of zero; the private constructor makes INSTANCE
 * the only object, and toString gives a fixed name.
 */
package app.content;

import io.ktor.http.content.OutgoingContent;

public final class EmptyContent extends OutgoingContent.NoContent {

    private static final long EMPTY_LENGTH = 0L;

    @Override
    public Long getContentLength() {
        return EMPTY_LENGTH;
    }

    @Override
    public String toString() {
        return "EmptyContent";
    }

    private EmptyContent() {}

    public static final EmptyContent INSTANCE = new EmptyContent();
}

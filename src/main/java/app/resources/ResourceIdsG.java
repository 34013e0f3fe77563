package app.resources;

/**
 * Android resource identifier.
 */
public abstract class ResourceIdsG {
    /**
     * Compile-time constant: Java inlines it into every caller, so a changed value only takes
     * effect once those callers are recompiled.
     */
    public static final int idValue = 2131623937;
}

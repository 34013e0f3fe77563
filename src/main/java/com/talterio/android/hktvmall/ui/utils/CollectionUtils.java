package com.talterio.android.hktvmall.ui.utils;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A class contains collection utils.
 */
public class CollectionUtils
{
    /**
     * Uses the overload with aCleanNullReferences set to true, so cleared or null references are
     * dropped during the scan.
     */
    public static <T> boolean removeReference(List<? extends Reference<T>> aListReferences, T aData)
    {
        return removeReference(aListReferences, true, aData);
    }

    /**
     * Remove a reference from the given List.
     *
     * @param aListReferences The List which contains all the references.
     * @param aCleanNullReferences Clean null references data from the given List.
     * @param aData The data to be removed.
     * @param <T> The type of the object.
     * @return if some reference(s) are removed.
     */
    public static <T> boolean removeReference(List<? extends Reference<T>> aListReferences, boolean aCleanNullReferences, T aData)
    {
        final boolean lRemoved;

        if (aListReferences != null)
        {
            final Iterator<? extends Reference<T>> lItReference = aListReferences.iterator();
            Reference<T> lReference;

            lRemoved = false;

            while (lItReference.hasNext())
            {
                lReference = lItReference.next();

                // A null reference or one whose referent has been collected can never match aData,
                // so it is skipped and optionally removed.
                if (lReference == null || lReference.get() == null)
                {
                    if (aCleanNullReferences)
                    {
                        lItReference.remove();
                    }
                    continue;
                }

                // Matches by identity, not equals(); only the first matching reference is removed
                // and the scan stops there, so null entries after it are left in place.
                if (lReference.get() == aData)
                {
                    lItReference.remove();
                    return true;
                }
            }
        }
        else
        {
            lRemoved = false;
        }

        return lRemoved;
    }

    /**
     * Return true if the given Collection (List, Set, etc) is not null and not empty.
     *
     * @param aCollection The Collection.
     * @return true if the given Collection (List, Set, etc) is not null and not empty.
     */
    public static boolean isNotNullOrEmpty(Collection aCollection)
    {
        return aCollection != null && !aCollection.isEmpty();
    }

    /**
     * Return true if the given Collection (List, Set, etc) is either null or empty.
     *
     * @param aCollection The Collection.
     * @return  true if the given Collection (List, Set, etc) is either null or empty.
     */
    public static boolean isNullOrEmpty(Collection aCollection)
    {
        return aCollection == null || aCollection.isEmpty();
    }

    /**
     * Walks the list with its own iterator, removing null or cleared references before the
     * listener sees them; does nothing for a null or empty list or a null listener.
     */
    public static <T> void iterateReferences(List<? extends Reference<T>> aListReferences, OnNextReferenceListener<T> aOnNextReferenceListener)
    {
        final Iterator<? extends Reference<T>> lItReference;
        Reference<T> lReference;

        if (aListReferences == null || aListReferences.isEmpty() || aOnNextReferenceListener == null)
        {
            return;
        }

        lItReference = aListReferences.iterator();

        while (lItReference.hasNext())
        {
            lReference = lItReference.next();

            if (lReference == null || lReference.get() == null)
            {
                lItReference.remove();
                continue;
            }

            // A true result from the listener ends the walk early, leaving later entries unvisited
            // and uncleaned.
            if (aOnNextReferenceListener.onNextReference(lItReference, lReference))
            {
                return;
            }
        }
    }

    /**
     * The iterator is passed so the callback can remove the current entry without a
     * ConcurrentModificationException.
     */
    public interface OnNextReferenceListener<T>
    {
        /**
         * Called when current reference is non-null and non-discarded.
         *
         * @param itReference The iterator of list, user can invoke Iterator.remove() to remove the current iterating reference directly.
         * @param reference The current iterating reference.
         * @return break the iteration of iterator.
         */
        boolean onNextReference(Iterator<? extends Reference<T>> itReference, Reference<T> reference);
    }
}

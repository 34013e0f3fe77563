/*
 * Builds a list of placeholder blocked users following a fixed pattern, cycling through three word
 * lists of ten entries each.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers;

import java.util.ArrayList;
import java.util.List;

import java.util.Arrays;

public final class BlockedUserListViewModelKt {
    static final List<BlockedUser> generateMockBlockedUsers(int amount) {
        // Generates a list of mock blocked users.
        List firstNames = Arrays.asList(new String[]{"John", "Jane", "Bob", "Alice", "Mike", "Sarah", "David", "Emma", "James", "Lisa"});
        List lastNames = Arrays.asList(new String[]{"Smith", "Johnson", "Williams", "Brown", "Jones", "Garcia", "Miller", "Davis", "Rodriguez", "Martinez"});
        List userNamePrefixes = Arrays.asList(new String[]{"user", "cool", "super", "awesome", "mega", "ultra", "hyper", "power", "ninja", "master"});
        // A negative amount makes this constructor throw IllegalArgumentException; zero skips the
        // loop and returns an empty list.
        ArrayList blockedUsers = new ArrayList(amount);
        int i = 0;
        while (i < amount) {
            String firstName = (String) firstNames.get(i % firstNames.size());
            String lastName = (String) lastNames.get(i % lastNames.size());
            Object prefix = userNamePrefixes.get(i % userNamePrefixes.size());
            // All three lists hold ten entries, so their indexes move in step: i = 12 takes the
            // third first name, last name and prefix, id id_12, a username ending in 13, and an
            // image path containing 12.
            blockedUsers.add(new BlockedUser("id_" + i, "" + prefix + (i + 1), firstName, lastName, "https://picsum.photos/id/" + i + "/300/300"));
            i++;
        }
        return blockedUsers;
    }
}

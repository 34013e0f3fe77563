/*
 * Holds two lists of user phone numbers and emails, both starting empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class UserNumbers {
    public List<String> usersPhone = new ArrayList<>();
    public List<String> usersEmail = new ArrayList<>();


}

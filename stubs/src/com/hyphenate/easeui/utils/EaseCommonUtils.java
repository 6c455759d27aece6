// Stand-in for EaseUI (com.hyphenate.easeui, helpers): the index letter of a user.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /**
     * First letter of the nickname (else the user name), upper case; "#" when it is not a Latin letter.
     */
    public static void setUserInitialLetter(EaseUser user) {
        String name = !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getUsername();
        String letter = "#";
        if (!TextUtils.isEmpty(name)) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }
}

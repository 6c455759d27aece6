// Stand-in for the EaseMob IM SDK (com.hyphenate, error codes): the disconnect reasons the app tells apart.
package com.hyphenate;

public class EMError {
    /** the account was removed on the server */
    public static final int USER_REMOVED = 207;
    /** the account signed in on another device */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}

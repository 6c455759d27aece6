// Stand-in for EaseUI (com.hyphenate.easeui, constants): argument keys of the chat screen.
package com.hyphenate.easeui;

public class EaseConstant {
    /** int, 1 = one-to-one chat */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /** String, the IM user name of the other side */
    public static final String EXTRA_USER_ID = "userId";
}

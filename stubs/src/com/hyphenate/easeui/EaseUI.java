// Stand-in for EaseUI (com.hyphenate.easeui, the UI kit's entry): starts the IM client and holds the profile provider.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static EaseUI instance;
    private EaseUserProfileProvider userProvider;

    /**
     * Gives the avatar and nickname the chat screen shows for a user name.
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}

// Stand-in for the EaseMob IM SDK (com.hyphenate, the client): sign-in kept on the device, chats in memory, no server.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * login records the user (in its own SharedPreferences, so isLoggedInBefore holds across starts
 * when autoLogin is on) and reports success from a worker thread, as the SDK does.
 */
public class EMClient {
    private static final String PREFS = "easemob";
    private static final String KEY_USER = "currentUser";
    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;
    private volatile String currentUser;
    private boolean debugMode;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        currentUser = options.getAutoLogin() ? prefs.getString(KEY_USER, null) : null;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                currentUser = username;
                prefs.edit().putString(KEY_USER, username).apply();
                if (debugMode) {
                    Log.d("EMClient", "login " + username);
                }
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        }).start();
    }

    /**
     * Forgets the user and drops the chats held in memory.
     */
    public int logout(boolean unbindToken) {
        currentUser = null;
        prefs.edit().remove(KEY_USER).apply();
        chatManager.clear();
        return 0;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}

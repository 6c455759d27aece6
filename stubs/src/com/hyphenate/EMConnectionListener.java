// Stand-in for the EaseMob IM SDK (com.hyphenate, connection state listener).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}

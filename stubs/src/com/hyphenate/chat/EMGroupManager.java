// Stand-in for the EaseMob IM SDK (com.hyphenate, groups): the stand-in has no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    /**
     * Loads the user's groups into memory; the stand-in keeps none, so there is nothing to load.
     */
    public void loadAllGroups() {
    }
}

/*
 * Holds three on/off settings (speaking, round-trip mode and day) that are stored in
 * SharedPreferences through SPUtils, with static fields as fallbacks. Each getter returns the
 * stored preference when its key exists and otherwise returns the static field. Each setter writes
 * both, so from then on the stored value is what the getter returns, including after the app
 * restarts.
 */
package com.melvolor.leahy.driver.utils;

import com.melvolor.leahy.driver.base.BaseApplication;

public class Setting {
    /**
     * Used only until a value has been stored under the matching key; speaking defaults to on and
     * the other two default to off.
     */
    private static boolean speaking = true;
    private static boolean RoundTripMode = false;
    private static boolean Day = false;

    public static boolean isSpeaking() {
        if (SPUtils.contains(BaseApplication.getApplication(), "speaking")) {
            return (boolean) SPUtils.get(BaseApplication.getApplication(), "speaking", true);
        } else {
            return speaking;
        }
    }

    public static void setSpeaking(boolean speaking) {
        SPUtils.put(BaseApplication.getApplication(), "speaking", speaking);
        Setting.speaking = speaking;
    }

    public static boolean isRoundTripMode() {
        if (SPUtils.contains(BaseApplication.getApplication(), "RoundTripMode")) {
            return (boolean) SPUtils.get(BaseApplication.getApplication(), "RoundTripMode", true);
        } else {
            return RoundTripMode;
        }
    }

    public static void setRoundTripMode(boolean roundTripMode) {
        SPUtils.put(BaseApplication.getApplication(), "RoundTripMode", roundTripMode);
        Setting.RoundTripMode = roundTripMode;
    }

    public static boolean isDay() {
        if (SPUtils.contains(BaseApplication.getApplication(), "Day")) {
            return (boolean) SPUtils.get(BaseApplication.getApplication(), "Day", true);
        } else {
            return Day;
        }
    }

    public static void setDay(boolean day) {
        SPUtils.put(BaseApplication.getApplication(), "Day", day);
        Setting.Day = day;
    }
}

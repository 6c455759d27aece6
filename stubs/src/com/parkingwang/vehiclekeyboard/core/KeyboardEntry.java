// Stand-in for vehiclekeyboard (com.parkingwang): the state a KeyboardView shows — the plate, the cell and its keys.
package com.parkingwang.vehiclekeyboard.core;

import java.util.List;

public class KeyboardEntry {
    public final String presetNumber;
    public final int selectIndex;
    public final List<String> keys;

    public KeyboardEntry(String presetNumber, int selectIndex, List<String> keys) {
        this.presetNumber = presetNumber;
        this.selectIndex = selectIndex;
        this.keys = keys;
    }
}

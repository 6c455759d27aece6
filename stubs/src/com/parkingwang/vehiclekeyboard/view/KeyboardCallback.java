// Stand-in for vehiclekeyboard (com.parkingwang): the keys pressed on a KeyboardView.
package com.parkingwang.vehiclekeyboard.view;

import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;

public interface KeyboardCallback {
    void onTextKey(String text);

    void onDeleteKey();

    void onConfirmKey();

    /** The keyboard was updated for the plate and cell of the entry. */
    void onUpdateKeyboard(KeyboardEntry keyboard);
}

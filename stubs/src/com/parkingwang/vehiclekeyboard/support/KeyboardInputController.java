// Stand-in for vehiclekeyboard (com.parkingwang): joins a KeyboardView to the InputView it types into.
package com.parkingwang.vehiclekeyboard.support;

import android.widget.Toast;

import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;
import com.parkingwang.vehiclekeyboard.view.InputView;
import com.parkingwang.vehiclekeyboard.view.KeyboardCallback;
import com.parkingwang.vehiclekeyboard.view.KeyboardView;

public class KeyboardInputController {
    /** A plate has at least 7 characters (8 for new-energy plates). */
    private static final int MIN_LENGTH = 7;

    private boolean showMessages;

    private KeyboardInputController(final KeyboardView keyboard, final InputView input) {
        input.addOnItemSelectedListener(new InputView.OnItemSelectedListener() {
            @Override
            public void onSelected(int index) {
                keyboard.update(input.getNumber(), index);
            }
        });
        keyboard.addKeyboardCallback(new KeyboardCallback() {
            @Override
            public void onTextKey(String text) {
                input.updateSelectedCharAndSelectNext(text);
                keyboard.update(input.getNumber(), input.getSelectedIndex());
            }

            @Override
            public void onDeleteKey() {
                input.removeLastCharOfNumber();
                keyboard.update(input.getNumber(), input.getSelectedIndex());
            }

            @Override
            public void onConfirmKey() {
                // Only the length is checked here, against MIN_LENGTH; the library checks the full
                // plate format before accepting it.
                if (showMessages && input.getNumber().length() < MIN_LENGTH) {
                    Toast.makeText(input.getContext(), "请输入完整的车牌号", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUpdateKeyboard(KeyboardEntry entry) {
            }
        });
        keyboard.update(input.getNumber(), input.getSelectedIndex());
    }

    public static KeyboardInputController with(KeyboardView keyboard, InputView input) {
        return new KeyboardInputController(keyboard, input);
    }

    /** Shows the controller's messages (an incomplete plate on confirm) as toasts. */
    public KeyboardInputController useDefaultMessageHandler() {
        showMessages = true;
        return this;
    }
}

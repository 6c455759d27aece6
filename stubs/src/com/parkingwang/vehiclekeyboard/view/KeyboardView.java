// Stand-in for vehiclekeyboard (com.parkingwang): plate keys built as Buttons — provinces, then letters/digits.
package com.parkingwang.vehiclekeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyboardView extends LinearLayout {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    /** Plates use no I and O. */
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final int KEYS_PER_ROW = 10;

    private final List<KeyboardCallback> callbacks = new ArrayList<>();

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        update("", 0);
    }

    public void addKeyboardCallback(KeyboardCallback callback) {
        callbacks.add(callback);
    }

    /** Shows the keys for the selected cell of the plate: provinces for the first, letters for the second, else both. */
    public void update(String number, int selectIndex) {
        String chars = selectIndex == 0 ? PROVINCES : selectIndex == 1 ? LETTERS : DIGITS + LETTERS;
        List<String> keys = Arrays.asList(chars.split("(?!^)"));
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            final String key = keys.get(i);
            addKey(row, key, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (KeyboardCallback callback : new ArrayList<>(callbacks)) {
                        callback.onTextKey(key);
                    }
                }
            });
        }
        row = addRow();
        addKey(row, "删除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (KeyboardCallback callback : new ArrayList<>(callbacks)) {
                    callback.onDeleteKey();
                }
            }
        });
        addKey(row, "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (KeyboardCallback callback : new ArrayList<>(callbacks)) {
                    callback.onConfirmKey();
                }
            }
        });
        KeyboardEntry entry = new KeyboardEntry(number, selectIndex, keys);
        for (KeyboardCallback callback : new ArrayList<>(callbacks)) {
            callback.onUpdateKeyboard(entry);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String text, OnClickListener listener) {
        Button key = new Button(getContext());
        key.setText(text);
        key.setAllCaps(false);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(listener);
        row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}

// Stand-in for vehiclekeyboard (com.parkingwang): the plate number cells (7, an 8th for new-energy plates).
package com.parkingwang.vehiclekeyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout {
    private static final int CELLS = 8;

    private final TextView[] cells = new TextView[CELLS];
    private final List<OnItemSelectedListener> listeners = new ArrayList<>();
    private int selectedIndex;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CELLS; i++) {
            final int index = i;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(16);
            cell.setTextColor(Color.BLACK);
            cell.setMinHeight((int) (36 * getResources().getDisplayMetrics().density));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只能选已填的格或第一个空格
                    select(Math.min(index, Math.min(getNumber().length(), CELLS - 1)));
                    for (OnItemSelectedListener listener : listeners) {
                        listener.onSelected(selectedIndex);
                    }
                }
            });
            cells[i] = cell;
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    public void addOnItemSelectedListener(OnItemSelectedListener listener) {
        listeners.add(listener);
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (TextView cell : cells) {
            number.append(cell.getText());
        }
        return number.toString();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Puts the text into the selected cell and selects the next one. */
    public void updateSelectedCharAndSelectNext(String text) {
        cells[selectedIndex].setText(text);
        select(Math.min(selectedIndex + 1, CELLS - 1));
    }

    /** Clears the last filled cell and selects it. */
    public void removeLastCharOfNumber() {
        int length = getNumber().length();
        if (length > 0) {
            cells[length - 1].setText("");
            select(length - 1);
        }
    }

    private void select(int index) {
        selectedIndex = index;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < CELLS; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke((int) (density * (i == index ? 2 : 1)), i == index ? Color.parseColor("#3F8EF6") : Color.LTGRAY);
            cells[i].setBackground(border);
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(int index);
    }
}

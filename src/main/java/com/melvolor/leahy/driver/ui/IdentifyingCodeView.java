/*
 * Builds a row of six equal-width bordered boxes, with a transparent number EditText stacked on
 * top in the same FrameLayout, so a tap anywhere focuses the hidden field. After every change, a
 * watcher copies character i of the field into box i and blanks the boxes past its end, so the
 * boxes mirror the field. The length filter caps the field at six characters. getTextContent reads
 * the field itself, so it can return fewer than six digits.
 */
package com.melvolor.leahy.driver.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：六个格子各显示一位数字。输入由盖在格子上的透明 EditText（数字键盘）接收，
 * getTextContent() 返回已输入的数字。
 */
public class IdentifyingCodeView extends FrameLayout {

    private static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText editText;

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used to turn dp sizes into pixels.
        float density = getResources().getDisplayMetrics().density;

        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The 1dp stroke is truncated to whole pixels: a density of 1.5 gives a 1-pixel
            // border.
            border.setStroke((int) density, Color.LTGRAY);
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            // Zero width with weight 1 splits the row evenly, with a 4dp margin on each side of
            // every box.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = params.rightMargin = (int) (4 * density);
            boxLayout.addView(box, params);
            boxes[i] = box;
        }
        // The boxes go in first, so the EditText added later draws above them and receives the
        // touches.
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 透明输入框盖在格子上，点哪里都能弹出数字键盘
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        // Transparent text and a hidden cursor leave the boxes as the only visible digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Disabling long press keeps the text selection menu from appearing over the boxes.
        editText.setLongClickable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on deletions too, which is how the trailing boxes get cleared.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getTextContent() {
        return editText.getText().toString();
    }
}

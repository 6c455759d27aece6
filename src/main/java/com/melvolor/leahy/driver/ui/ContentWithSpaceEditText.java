/*
 * After each edit, reformats the whole text into groups of four characters separated by single
 * spaces (for example 12345678 becomes 1234 5678). It then puts the cursor back after the same
 * non-space character. Any character is grouped, not only digits. getTextWithoutSpace strips the
 * spaces again for callers.
 */
package com.melvolor.leahy.driver.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入时每四位数字加一个空格的输入框（银行卡号），getTextWithoutSpace() 取去掉空格的内容
 */
public class ContentWithSpaceEditText extends EditText {

    /**
     * True only during the watcher's own replace, so the nested afterTextChanged it triggers
     * returns at once instead of recursing.
     */
    private boolean formatting;

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                String content = text.replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < content.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        formatted.append(' ');
                    }
                    formatted.append(content.charAt(i));
                }
                // Skipping text that is already formatted avoids a needless replace and cursor
                // jump.
                if (formatted.toString().equals(text)) {
                    return;
                }
                // 光标放回原来那个字符后面
                int before = 0;
                // Counts the non-space characters before the cursor. For example, typing 9 at the
                // end of "1234 5678" gives "1234 56789" with the cursor at 10, so 9 characters are
                // counted.
                int selection = getSelectionEnd();
                for (int i = 0; i < selection && i < text.length(); i++) {
                    if (text.charAt(i) != ' ') {
                        before++;
                    }
                }
                int position = 0;
                // Walks the formatted text until the same count is reached. In the example, "1234
                // 5678 9" is walked past its ninth digit, leaving position 11, right after the 9.
                for (int counted = 0; position < formatted.length() && counted < before; position++) {
                    if (formatted.charAt(position) != ' ') {
                        counted++;
                    }
                }
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                setSelection(position);
            }
        });
    }

    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }
}

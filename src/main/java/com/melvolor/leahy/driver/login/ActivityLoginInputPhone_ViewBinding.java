/*
 * Fills the phone activity's bound fields from views found under a root view, and wires its next
 * button to onViewClicked. The single-argument constructor passes the window's decor view to the
 * two-argument one. That constructor looks up each required view by id, casts it and attaches a
 * debouncing click listener. unbind clears the fields and the listener and may run only once.
 */
package com.melvolor.leahy.driver.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class ActivityLoginInputPhone_ViewBinding implements Unbinder {
    private ActivityLoginInputPhone target;

    /**
     * Kept so that unbind can detach the click listener it set.
     */
    private View loginNextView;

    @UiThread
    public ActivityLoginInputPhone_ViewBinding(ActivityLoginInputPhone target) {
        // The decor view is the root of the whole window, so every id in the content layout can be
        // found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityLoginInputPhone_ViewBinding(final ActivityLoginInputPhone target, View source) {
        this.target = target;

        target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", TextView.class);
        target.loginHint = Utils.findRequiredViewAsType(source, R.id.login_hint, "field 'loginHint'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
        target.loginButtonHintBox = Utils.findRequiredViewAsType(source, R.id.login_button_hint_box, "field 'loginButtonHintBox'", CheckBox.class);
        // Fetched first as a plain View so the same reference can be cast into the field and also
        // given the listener; the description string names both uses in the error raised when the
        // view is missing.
        View view = Utils.findRequiredView(source, R.id.login_next, "field 'loginNext' and method 'onViewClicked'");
        target.loginNext = Utils.castView(view, R.id.login_next, "field 'loginNext'", Button.class);
        loginNextView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap does not start two phone checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.loginInputLayout = Utils.findRequiredViewAsType(source, R.id.login_input_layout, "field 'loginInputLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLoginInputPhone target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginTitle = null;
        target.loginHint = null;
        target.mEditText = null;
        target.loginButtonHintBox = null;
        target.loginNext = null;
        target.loginInputLayout = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        loginNextView.setOnClickListener(null);
        loginNextView = null;
    }
}

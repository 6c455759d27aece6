/*
 * Extends the chat screen's view setup to pick the title text and, when the stored value is a
 * picture address, to put the peer's picture beside the title. setUpView reads the fragment
 * arguments and SharedPreferences, and showHead then reshapes the title's parent layout and hands
 * the picture load to Glide.
 */
package com.melvolor.leahy.driver.em;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.utils.SPUtils;

/**
 * 聊天页：标题显示对方名称（参数 "userName"），对方头像取自 SharedPreferences 的 "userHead"
 * （打开聊天前写入）。"userHead" 是图片地址时显示头像，是名称（如客服）时当作标题文字。
 */
public class BaseEaseChatFragment extends EaseChatFragment {

    @Override
    protected void setUpView() {
        // super runs first, so titleText already exists before it is moved or retitled.
        super.setUpView();
        String userName = getArguments().getString("userName");
        String userHead = (String) SPUtils.get(getActivity(), "userHead", "");
        // The "http" prefix also matches https addresses. Any other non-empty value is treated as
        // a display name.
        if (userHead.startsWith("http")) {
            showHead(userHead);
        } else if (TextUtils.isEmpty(userName)) {
            // Example: there is no userName argument and userHead holds a plain name, so that name
            // becomes the title.
            userName = userHead;
        }
        // 都没有时保留默认标题（环信昵称或用户名）
        if (!TextUtils.isEmpty(userName)) {
            titleText.setText(userName);
        }
    }

    /**
     * 在标题左边加上对方头像
     */
    private void showHead(String url) {
        ViewGroup parent = (ViewGroup) titleText.getParent();
        int index = parent.indexOfChild(titleText);
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        // The index and params are read before the view is removed, so the wrapper takes the
        // title's exact slot and size.
        parent.removeView(titleText);

        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        // This converts 36dp to pixels. At density 3.0 the size is 108 px and the right margin is
        // 27 px.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        ImageView head = new ImageView(getActivity());
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(size, size);
        headParams.rightMargin = size / 4;
        header.addView(head, headParams);
        header.addView(titleText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(header, index, params);

        // The load is tied to this fragment's lifecycle. If it fails, the default head drawable is
        // shown.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().error(R.drawable.pd_defaulthead))
                .into(head);
    }
}

package com.melvolor.leahy.driver.em;

import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.melvolor.leahy.driver.R;

/**
 * 聊天
 */
public class ActivityChat extends EaseBaseActivity {

    private EaseChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_chat);

        chatFragment = new BaseEaseChatFragment();
        Bundle args = new Bundle();
        args.putInt("chatType", 1);
        args.putString("userId", getIntent().getStringExtra("EMUserId"));
        args.putString("userName", getIntent().getStringExtra("EMUserName"));
        chatFragment.setArguments(args);
        if (savedInstanceState == null) { // 重建时片段已由 FragmentManager 恢复
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }
}

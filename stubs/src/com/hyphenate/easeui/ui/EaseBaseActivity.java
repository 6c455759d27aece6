// Stand-in for EaseUI (com.hyphenate.easeui, base of its screens): an AppCompatActivity, so chat screens get getSupportFragmentManager().
package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}

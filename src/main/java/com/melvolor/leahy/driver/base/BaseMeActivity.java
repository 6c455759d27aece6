package com.melvolor.leahy.driver.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the login screens. They set their own layout and have no swipe back.
 */
public class BaseMeActivity extends AppCompatActivity {
}

package com.melvolor.leahy.driver.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the full-screen main screens (start-up, main, trip end). They set their own layout and
 * have no swipe back.
 */
public class BaseMainActivity extends AppCompatActivity {
}

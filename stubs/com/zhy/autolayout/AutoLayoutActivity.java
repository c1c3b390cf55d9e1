/*
 * Stand-in for com.zhy:autolayout (AutoLayout, not served): the activity base class of screens laid
 * out in design-draft pixels. The real one swaps the layout containers for auto-scaling ones; here
 * the scaling is done by AutoUtils, so this is a plain AppCompatActivity.
 */
package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}

/*
 * Base for the library's activities; adds nothing to FragmentActivity's fragment manager support.
 */
package com.ixlevel.guidancelibrary.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity{
}

/*
 * Base for the library's fragments; adds nothing beyond androidx Fragment.
 */
package com.ixlevel.guidancelibrary.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}

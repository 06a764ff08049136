/*
 * Callback contract that hands a single View to its implementer.
 */
package com.ixlevel.work.khda;

import android.view.View;

public interface ViewCallback {

	public void callBack(View view);

}

package com.ixlevel.base;

/**
 * Marks the activity that receives the screen's results.
 */
public interface ResultListener {
}

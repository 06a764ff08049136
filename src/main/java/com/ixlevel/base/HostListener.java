package com.ixlevel.base;

/**
 * Marks the activity that hosts the screen's init hooks.
 */
public interface HostListener {
}

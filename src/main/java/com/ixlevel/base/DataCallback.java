/*
 * Single callback through which a request hands back data plus its code.
 */
package com.ixlevel.base;

/**
 * Receives a request's parsed data. resultCode: 1 parsed data; -2 failure; -3 no data; -4 not
 * registered.
 */
public interface DataCallback<T> {
	public void processData(T data, int resultCode);
}

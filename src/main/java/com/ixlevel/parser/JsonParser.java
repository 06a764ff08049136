/*
 * Abstract parser that turns a response string into one result and may throw.
 */
package com.ixlevel.parser;

public abstract class JsonParser<T> {
	public abstract T parse(String json) throws Exception;
}

/*
 * Bundles the address, query parameters and response parser of one request, expanding host-less
 * paths in the constructor.
 */
package com.ixlevel.domain;

import com.ixlevel.parser.JsonParser;
import com.loopj.android.http.RequestParams;

/**
 * One GET request: its address, parameters and the parser for a non-empty body. A path without a
 * host (starting with "/", as the string resources hold them) goes to the app's server.
 */
public class RequestVo {

    public static final String HOST = "http://api.example:8089";

    public String url;
    public RequestParams params;
    public JsonParser jsonParser;

    public RequestVo(String url, RequestParams params, JsonParser jsonParser) {
        // Example: "/user/list" becomes HOST followed by "/user/list"; an address with a scheme,
        // or a null url, is kept unchanged.
        this.url = url != null && url.startsWith("/") ? HOST + url : url;
        this.params = params;
        this.jsonParser = jsonParser;
    }
}

/*
 * Implementations hold state between the two calls, so one instance serves one response at a time.
 */
package xin.lsxjh.baselibrary.response.adapter;

import xin.lsxjh.baselibrary.response.BaseResponse;

/**
 * Turns a response body into a BaseResponse: setResponseJson first, then convert.
 */
public interface BaseResultAdapter<T> {

    void setResponseJson(String responseJson);

    BaseResponse<T> convert();
}

/*
 * T is the data type inside the BaseResponse envelope, so a callback instance serves one response
 * shape.
 */
package xin.lsxjh.baselibrary.response;

/**
 * Result of a request: onSuccess with the parsed envelope, onFail with an HTTP status (0 for a
 * transport failure, -1 for a body that is not JSON) and a message.
 */
public interface BaseResponseCallBack<T> {

    void onSuccess(BaseResponse<T> response);

    void onFail(int statusCode, String msg);
}

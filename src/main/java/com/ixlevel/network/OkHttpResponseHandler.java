/*
 * Bridges an OkHttp Callback to a BaseResponseCallBack. The body becomes a BaseResponse either
 * through a BaseResultAdapter or, when built with a Type, by Gson reading it as that type. Network
 * errors, non-2xx codes, non-JSON bodies and conversion exceptions become onFail, and a converted
 * result becomes onSuccess. Both are posted through TaskRunner rather than called on OkHttp's
 * callback thread. Each constructor sets only one of adapter and type.
 */
package com.ixlevel.network;

import androidx.annotation.UiThread;

import com.ixlevel.utils.TaskRunner;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.response.adapter.BaseResultAdapter;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.baselibrary.utils.JsonTool;

public class OkHttpResponseHandler<T> implements Callback {

    private Type type;
    private BaseResultAdapter<T> adapter;
    private BaseResponseCallBack<T> callBack;
    private TaskRunner uiExecutor = TaskRunner.getInstance();

    public OkHttpResponseHandler(BaseResponseCallBack<T> callBack, Type type) {
        // Rejects missing arguments at construction instead of failing later on OkHttp's callback
        // thread.
        if (callBack == null || type == null) {
            throw new NullPointerException("OkHttpResponseHandler 构造 参数不能为空！！");
        }
        this.callBack = callBack;
        this.type = type;
    }

    public OkHttpResponseHandler(BaseResponseCallBack<T> callBack, BaseResultAdapter adapter) {
        if (callBack == null || adapter == null) {
            throw new NullPointerException("OkHttpResponseHandler 构造 参数不能为空！！");
        }
        this.callBack = callBack;
        this.adapter = adapter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Code 0 marks a transport failure, apart from any HTTP status; a null exception falls
        // back to the fixed network message.
        notifyFailure(0, e != null ? e.getMessage() : "请检查网络连接");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // ResponseBody.string() consumes the body, so it is read once and that string serves
            // both conversion and error reporting.
            String json = response.body().string();
            // The adapter is non-null only when the second constructor was used, and then it takes
            // over conversion.
            if (adapter != null) {
                adapter.setResponseJson(json);
                try {
                    notifySuccess(adapter.convert());
                } catch (RuntimeException e) {
                    // A conversion error reports the HTTP status, e.g. 200, with the raw body as
                    // the message.
                    notifyFailure(response.code(), json);
                }
            } else {
                int jsonType = JsonTool.getJSONType(json);
                // -1: the body is not JSON
                if (-1 == jsonType) {
                    notifyFailure(-1, json);
                    return;
                }
                try {
                    // The body is taken as the data itself and wrapped with successData, not read
                    // as a BaseResponse envelope.
                    notifySuccess(BaseResponse.successData(GsonUtils.fromJson(json, type)));
                } catch (RuntimeException e) {
                    notifyFailure(response.code(), json);
                }
            }
        } else {
            // Non-2xx responses pass their status code and body text to onFail.
            notifyFailure(response.code(), response.body().string());
        }
    }

    private void notifySuccess(final BaseResponse<T> result) {
        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    @UiThread
    private void notifyFailure(final int code, final String msg) {
        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(code, msg);
            }
        });
    }

}

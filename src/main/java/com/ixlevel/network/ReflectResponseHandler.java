/*
 * Bridges an OkHttp Callback to a BaseResponseCallBack, always reading the body as a BaseResponse
 * envelope whose type parameter is the given type. The body is logged and then converted with
 * Gson. The result, or any failure, is posted through TaskRunner.
 */
package com.ixlevel.network;

import androidx.annotation.UiThread;

import com.ixlevel.utils.TaskRunner;
import com.xjh.location.utils.LogUtils;

import ikidou.reflect.TypeBuilder;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;

public class ReflectResponseHandler<T> implements Callback {

    private Type type;
    private BaseResponseCallBack<T> callBack;
    private TaskRunner uiExecutor = TaskRunner.getInstance();

    public ReflectResponseHandler(BaseResponseCallBack<T> callBack, Type type) {
        if (callBack == null || type == null) {
            throw new NullPointerException("OkHttpResponseHandler 构造 参数不能为空！！");
        }
        this.callBack = callBack;
        this.type = type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Code 0 marks a transport failure; a null exception falls back to the fixed network
        // message.
        notifyFailure(0, e != null ? e.getMessage() : "请检查网络连接");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String json = response.body().string();
            LogUtils.logJson(json);
            try {
                // TypeBuilder builds the parameterized type BaseResponse<type>; for type User,
                // Gson reads the whole body as BaseResponse<User>.
                Type baseType = TypeBuilder.newInstance(BaseResponse.class).addTypeParam(type).build();
                notifySuccess(GsonUtils.<BaseResponse<T>>fromJson(json, baseType));
            } catch (RuntimeException e) {
                // A parse failure reports the exception's message, not the body text.
                notifyFailure(response.code(), e.getMessage());
            }
        } else {
            // The body is read only in this branch or the one above, because ResponseBody.string()
            // consumes it.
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

/*
 * Tests how OkHttpResponseHandler turns OkHttp callback events into BaseResponseCallBack calls,
 * decoding a body either into a given Gson type or through a StatusResultAdapter. Results are
 * delivered by way of the main looper, so each test idles it before reading the Recorder. The
 * failure codes shown are 0 for a transport failure, the HTTP status for an error page, -1 for a
 * body that is not JSON, and 200 for JSON of the wrong shape.
 */
package com.ixlevel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpResponseHandlerTest {

    /**
     * The anonymous TypeToken subclass keeps the generic element types, so Gson builds a Map of
     * String to String; Map.class alone would lose them.
     */
    private static final Type MAP = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * The fields stay null until their callback runs. That is why failCode is a boxed Integer:
     * tests can assert that the other path never fired.
     */
    private static class Recorder implements BaseResponseCallBack<Map<String, String>> {
        BaseResponse<Map<String, String>> success;
        Integer failCode;
        String failMsg;

        @Override
        public void onSuccess(BaseResponse<Map<String, String>> response) {
            success = response;
        }

        @Override
        public void onFail(int statusCode, String msg) {
            failCode = statusCode;
            failMsg = msg;
        }
    }

    /**
     * OkHttp's builder requires a request, protocol, code and message; only the code and the body
     * bytes matter to the handler.
     */
    private static Response response(int code, String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://server.example:8089/x.aspx").build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("m")
                .body(ResponseBody.create(MediaType.parse("text/plain"), body))
                .build();
    }

    private static Recorder deliver(OkHttpResponseHandler<Map<String, String>> handler, Recorder recorder, Response response)
            throws IOException {
        // A null Call is passed, so these cases hold only while the handler does not touch the
        // call.
        handler.onResponse(null, response);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void transportFailureIsCodeZero() {
        Recorder recorder = new Recorder();
        OkHttpResponseHandler<Map<String, String>> handler = new OkHttpResponseHandler<>(recorder, MAP);
        // An IOException becomes code 0 with the exception's message.
        handler.onFailure(null, new IOException("timeout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), recorder.failCode);
        assertEquals("timeout", recorder.failMsg);

        // A null throwable falls back to the fixed text. The same recorder is reused, so the
        // assertion reads the overwritten message.
        handler.onFailure(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查网络连接", recorder.failMsg);
    }

    @Test
    public void httpErrorPassesItsStatusAndBody() throws IOException {
        Recorder recorder = new Recorder();
        // A 404 passes its status and raw body through unchanged, and success stays null.
        deliver(new OkHttpResponseHandler<>(recorder, MAP), recorder, response(404, "no such page"));
        assertEquals(Integer.valueOf(404), recorder.failCode);
        assertEquals("no such page", recorder.failMsg);
        assertNull(recorder.success);
    }

    @Test
    public void bodyThatIsNotJsonIsCodeMinusOne() throws IOException {
        Recorder recorder = new Recorder();
        // With a plain Type, the word nodata is not JSON and fails with -1. Compare
        // adapterDecidesPlainWordsOnSuccess, where the same body succeeds.
        deliver(new OkHttpResponseHandler<>(recorder, MAP), recorder, response(200, "nodata"));
        assertEquals(Integer.valueOf(-1), recorder.failCode);
        assertEquals("nodata", recorder.failMsg);
    }

    @Test
    public void jsonBodyIsSuccessDataOfTheType() throws IOException {
        Recorder recorder = new Recorder();
        deliver(new OkHttpResponseHandler<>(recorder, MAP), recorder, response(200, "{\"k\":\"v\"}"));
        assertTrue(recorder.success.isSuccess());
        assertEquals("v", recorder.success.getData().get("k"));
        assertNull(recorder.failCode);
    }

    @Test
    public void jsonOfAnotherShapeIsAFailure() throws IOException {
        Recorder recorder = new Recorder();
        // An array body where a Map is expected fails with the HTTP status 200, not -1, which
        // separates a bad shape from text that is not JSON.
        deliver(new OkHttpResponseHandler<>(recorder, MAP), recorder, response(200, "[\"v\"]"));
        assertEquals(Integer.valueOf(200), recorder.failCode);
        assertNull(recorder.success);
    }

    @Test
    public void adapterDecidesPlainWordsOnSuccess() throws IOException {
        Recorder recorder = new Recorder();
        // Given an adapter instead of a Type, the handler lets the adapter read the body, so
        // nodata becomes a success with STATE_NODATA.
        deliver(new OkHttpResponseHandler<>(recorder, new StatusResultAdapter<Map<String, String>>(MAP)),
                recorder, response(200, "nodata"));
        assertTrue(recorder.success.isSuccess());
        assertEquals(BaseResponse.STATE_NODATA, recorder.success.getState());
        assertNull(recorder.failCode);
    }
}

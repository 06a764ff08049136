/*
 * Sends HTTP requests through one lazily built OkHttpClient that every method shares: GET with
 * query parameters, form posts, multipart uploads and JSON posts. Each request is either enqueued
 * with an OkHttp Callback or executed on the calling thread. The async methods report a bad URL or
 * a failed body build through callback.onFailure with a null Call instead of throwing, so their
 * callers only watch the callback. Bodies come from formBody and multipartBody; given a
 * ProgressListener, multipartBody wraps its result in ProgressRequestBody, which reports bytes as
 * the body streams out. The synchronous methods return the open Response, which the caller must
 * close.
 */
package com.xjh.location.utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * OkHttp 请求：get、表单 post、文件上传、json post
 */
public class OkHttpUtils {
    /**
     * Media type for postJson; its charset tells RequestBody.create to encode the string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type of every uploaded file part.
     */
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    /**
     * Built on the first getClient call and reused after that; nothing ever resets it.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so two threads arriving together cannot each build a client; timeouts are 30 s
     * to connect and 60 s for reads and writes.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static void getAsync(String url, Map<String, ?> params, Callback callback) {
        // HttpUrl.parse returns null instead of throwing for a malformed or non-http(s) URL, so
        // the failure goes to the callback.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // No request was made, so the Call handed to onFailure is null.
            callback.onFailure(null, new IOException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // A null value becomes an empty parameter, e.g. {page:1, q:null} gives ?page=1&q=;
                // addQueryParameter percent-encodes names and values.
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        // enqueue runs the call on OkHttp's dispatcher threads, and the callback is invoked there,
        // not on the UI thread.
        getClient().newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(callback);
    }

    public static void postAsync(String url, Map<String, ?> params, Callback callback) {
        // A malformed URL is caught inside enqueue rather than here.
        enqueue(url, formBody(params), callback);
    }

    /**
     * 同 postAsync
     */
    public static void post(String url, Map<String, ?> params, Callback callback) {
        postAsync(url, params, callback);
    }

    /**
     * 同 postAsync
     */
    public static void post2(String url, Map<String, ?> params, Callback callback) {
        postAsync(url, params, callback);
    }

    /**
     * 同步表单 post
     */
    public static Response post2(String url, Map<String, ?> params) throws IOException {
        // Here Request.Builder.url throws IllegalArgumentException for a malformed URL, and it
        // reaches the caller alongside IOException.
        Request request = new Request.Builder().url(url).post(formBody(params)).build();
        return getClient().newCall(request).execute();
    }

    public static void uploadAsync(String url, Map<String, ?> params, Map<String, ?> files, Callback callback) {
        RequestBody body;
        // No listener on the async path. MultipartBody.Builder.build throws IllegalStateException
        // when no part was added, e.g. both maps are null or every file is missing, and that
        // becomes onFailure.
        try {
            body = multipartBody(params, files, null);
        } catch (IllegalStateException e) {
            callback.onFailure(null, new IOException(e.getMessage(), e));
            return;
        }
        enqueue(url, body, callback);
    }

    public static void upload(String url, Map<String, ?> params, Map<String, ?> files, Callback callback) {
        uploadAsync(url, params, files, callback);
    }

    /**
     * 同步上传，进度通过 listener 回调
     */
    public static Response upload(String url, Map<String, ?> params, Map<String, ?> files, ProgressListener listener)
            throws IOException {
        // The same empty-body IllegalStateException that uploadAsync catches propagates to the
        // caller here.
        Request request = new Request.Builder().url(url).post(multipartBody(params, files, listener)).build();
        return getClient().newCall(request).execute();
    }

    /**
     * 同步 json post
     */
    public static Response postJson(String url, String json, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (headers != null) {
            // headers replaces any headers already on the builder, and Headers.of throws on a null
            // name or value.
            builder.headers(Headers.of(headers));
        }
        return getClient().newCall(builder.build()).execute();
    }

    /**
     * Shared by the async form and upload posts: it builds the POST and turns a malformed URL into
     * onFailure instead of an exception.
     */
    private static void enqueue(String url, RequestBody body, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e.getMessage(), e));
            return;
        }
        getClient().newCall(request).enqueue(callback);
    }

    private static RequestBody formBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values post as empty fields; FormBody sends
                // application/x-www-form-urlencoded with each name and value encoded.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * 文件的值可以是 File、文件路径或 File 列表
     */
    private static RequestBody multipartBody(Map<String, ?> params, Map<String, ?> files, ProgressListener listener) {
        // FORM gives the body the multipart/form-data content type.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Text fields are added before any file part, in the map's iteration order.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        if (files != null) {
            for (Map.Entry<String, ?> entry : files.entrySet()) {
                Object value = entry.getValue();
                // An Iterable value adds one part per item under the same name, e.g. images ->
                // [a.jpg, b.jpg] gives two parts named images.
                if (value instanceof Iterable) {
                    for (Object item : (Iterable<?>) value) {
                        addFile(builder, entry.getKey(), item);
                    }
                } else {
                    addFile(builder, entry.getKey(), value);
                }
            }
        }
        RequestBody body = builder.build();
        // Only the synchronous upload passes a listener; the async paths send the plain body.
        return listener == null ? body : new ProgressRequestBody(body, listener);
    }

    private static void addFile(MultipartBody.Builder builder, String name, Object value) {
        // Any value that is not a File becomes a path through String.valueOf, so a String path
        // works as well.
        File file = value instanceof File ? (File) value : value == null ? null : new File(String.valueOf(value));
        // A null or missing file is skipped without error, so a list in which one path is gone
        // still uploads the rest.
        if (file != null && file.exists()) {
            // The part's filename is the file's own name; the file's bytes are read when the body
            // is written, not here.
            builder.addFormDataPart(name, file.getName(), RequestBody.create(STREAM, file));
        }
    }

    /**
     * Keeps the wrapped body's content type and length, so the request headers are the same as
     * without progress reporting.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The wrapped body's length, which RequestBody reports as -1 when it cannot tell.
            final long total = contentLength();
            // Sits between the buffer the wrapped body fills and the real sink, so it counts each
            // chunk as it leaves that buffer.
            Sink counting = new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Runs on the thread writing the body, once per chunk, e.g. (10000, 8192) and
                    // then (10000, 10000) for 8192-byte chunks.
                    listener.onProgress(total, written);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            // Without this flush, the tail could stay in the local buffer, never reaching the
            // request sink, and the last progress call would be lost.
            buffered.flush();
        }
    }
}

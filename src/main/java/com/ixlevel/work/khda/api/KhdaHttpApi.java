/*
 * Static wrappers for the customer profile server calls. Each returns silently when the callback
 * is null, collects query parameters through putParam, picks the Type the response is converted
 * to, and hands an async request to OkHttpUtils. The three GuanLianZhongDuan methods wrap the
 * callback in ReflectResponseHandler, while the rest pair OkHttpResponseHandler with a
 * StatusResultAdapter built from that Type. Paths passed in by callers that start with a slash get
 * RequestVo.HOST put in front by fullUrl. Results and failures reach the caller only through
 * BaseResponseCallBack, since every method returns void.
 */
package com.ixlevel.work.khda.api;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.network.OkHttpResponseHandler;
import com.ixlevel.network.ReflectResponseHandler;
import com.ixlevel.network.StatusResultAdapter;
import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khda.domain.BuChongZiLiaoVo;
import com.ixlevel.work.khda.domain.BuChuanJiLuVo;
import com.ixlevel.work.khda.domain.DiaplayDataInfoVo;
import com.ixlevel.work.khda.domain.GuanLianZhongDuanVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.xjh.location.utils.OkHttpUtils;

import ikidou.reflect.TypeBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class KhdaHttpApi {

    /**
     * Sends login and the two profile ids through getAsync and reflects the response into a plain
     * Object, which the caller must cast or inspect.
     */
    public static void postGuanLianZhongDuanChange(String login, String khdaid, String khdaidFxh, BaseResponseCallBack<Object> callBack) {
        if (null == callBack) {
            return;
        }
        String url = "";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        putParam(params, "", khdaid);
        putParam(params, "", khdaidFxh);
        Type parameterizedType = new TypeToken<Object>() {
        }.getType();

        OkHttpUtils.getAsync(url, params, new ReflectResponseHandler(callBack, parameterizedType));
    }


    /**
     * Same request shape as postGuanLianZhongDuanChange, but the response is reflected into a
     * Boolean.
     */
    public static void postGuanLianZhongDuan(String login, String khdaid, String khdaidFxh, BaseResponseCallBack<Boolean> callBack) {
        if (null == callBack) {
            return;
        }
        String url = "";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        putParam(params, "", khdaid);
        putParam(params, "", khdaidFxh);
        Type parameterizedType = new TypeToken<Boolean>() {
        }.getType();

        OkHttpUtils.getAsync(url, params, new ReflectResponseHandler(callBack, parameterizedType));
    }

    /**
     * 重要客户-关联终端列表
     */
    public static void fetchGuanLianZhongDuanList(String login, String pageSize, String pageIndex,
                                                  String khdaid, String lxr, String phone,
                                                  String zdmc, String fxhbh,
                                                  BaseResponseCallBack<BaseResponseListData<List<GuanLianZhongDuanVo>>> callBack) {
        // With a null callback the request is never sent, since nothing could receive its result.
        if (null == callBack) {
            return;
        }
        String url = "";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        // Paging values travel as strings, and putParam leaves out any null filter among the
        // remaining arguments.
        putParam(params, "pageSize", pageSize);
        putParam(params, "pageIndex", pageIndex);
        putParam(params, "", khdaid);
        putParam(params, "", lxr);
        putParam(params, "", phone);
        putParam(params, "", zdmc);
        putParam(params, "", fxhbh);
        // The anonymous TypeToken keeps the full nested generic type of the list response, which
        // erasure would otherwise lose at runtime.
        Type parameterizedType = new TypeToken<BaseResponseListData<List<GuanLianZhongDuanVo>>>() {
        }.getType();

        OkHttpUtils.getAsync(url, params, new ReflectResponseHandler(callBack, parameterizedType));
    }

    /**
     * 先登记后补资料--环境标识
     */
    public static void sendHxbz(String login, BaseResponseCallBack<String> callBack) {
        if (null == callBack) {
            return;
        }
        String url = "http://server.example:8089/Platform/CustomerVisit/mobile/SendHxbz.aspx";
        HashMap<String, String> params = new HashMap<>();
        // Login is the only parameter, and the response is read as a single String.
        putParam(params, "login", login);

        Type parameterizedType = new TypeToken<String>() {
        }.getType();

        StatusResultAdapter statusResultAdapter = new StatusResultAdapter<String>(parameterizedType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<String >(callBack, statusResultAdapter));
    }

    /**
     * 先登记后补资料--补充资料
     */
    public static void fetchBuChongZiLiao(String login, BaseResponseCallBack<List<BuChongZiLiaoVo>> callBack) {
        if (null == callBack) {
            return;
        }
        // TypeBuilder builds the runtime type List of BuChongZiLiaoVo at call time, the same
        // result a TypeToken subclass gives, without declaring an anonymous class.
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(BuChongZiLiaoVo.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerProfiles/mobile/SendBczlKhda.aspx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter<List<BuChongZiLiaoVo>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<BuChongZiLiaoVo>>(callBack, adapter));
    }

    /**
     * Same parameter, result type and handler chain as fetchBuChongZiLiao; only the address
     * differs, and the same holds for fetchKhdaHjsjbc and fetchKhdaDdsjbc.
     */
    public static void fetchBcddxyzpKhda(String login, BaseResponseCallBack<List<BuChongZiLiaoVo>> callBack) {
        if (null == callBack) {
            return;
        }
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(BuChongZiLiaoVo.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerProfiles/mobile/SendBcddxyzpKhda.aspx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter<List<BuChongZiLiaoVo>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<BuChongZiLiaoVo>>(callBack, adapter));
    }

    public static void fetchKhdaHjsjbc(String login, BaseResponseCallBack<List<BuChongZiLiaoVo>> callBack) {
        if (null == callBack) {
            return;
        }
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(BuChongZiLiaoVo.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerProfiles/mobile_bc/SendKhda_hjsjbc.aspx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter<List<BuChongZiLiaoVo>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<BuChongZiLiaoVo>>(callBack, adapter));
    }

    /**
     * 大客户-定点售酒补充资料
     */
    public static void fetchKhdaDdsjbc(String login, BaseResponseCallBack<List<BuChongZiLiaoVo>> callBack) {
        if (null == callBack) {
            return;
        }
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(BuChongZiLiaoVo.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerProfiles/mobile_bc/SendKhda_ddsjbc.aspx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter<List<BuChongZiLiaoVo>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<BuChongZiLiaoVo>>(callBack, adapter));
    }

    /**
     * Unlike the login-based calls, this one identifies the caller by msid and always adds the
     * fixed action GetAllTypes.
     */
    public static void fetchStackbaseTypes(String msid, BaseResponseCallBack<List<IDText>> callBack) {
        if (null == callBack) {
            return;
        }
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(IDText.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerProfiles/mobile/GetStackbaseTypes.ashx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "GetAllTypes");
        StatusResultAdapter adapter = new StatusResultAdapter<List<IDText>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<IDText>>(callBack, adapter));
    }

    /**
     * Returns the same IDText list shape as fetchStackbaseTypes, keyed by login instead of msid.
     */
    public static void fetchProductTypes(String login, BaseResponseCallBack<List<IDText>> callBack) {
        if (null == callBack) {
            return;
        }
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(IDText.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerVisit/mobile/SendProductType.aspx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter<List<IDText>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<IDText>>(callBack, adapter));
    }

    /**
     * 重要客户-处理类型列表
     */
    public static void fetchKhCllx(String login, BaseResponseCallBack<List<KhCllxVo>> callBack) {
        if (null == callBack) {
            return;
        }
        // Result items are KhCllxVo, the same element type KhCllxListParser builds from a JSON
        // array.
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(KhCllxVo.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerProfiles/mobile/SendCllx_v2.aspx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter<List<KhCllxVo>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<KhCllxVo>>(callBack, adapter));
    }

    public static void fetchClsjxm(String login, String itemSourceID, BaseResponseCallBack<List<DiaplayDataInfoVo>> callBack) {
        if (null == callBack) {
            return;
        }
        Type parType = TypeBuilder.newInstance(List.class).beginSubType(DiaplayDataInfoVo.class).endSubType().build();
        String url = "http://server.example:8089/Platform/CustomerProfiles/mobile/SendClsjxm.aspx";
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        // itemSourceID is sent under the key cllxId.
        putParam(params, "cllxId", itemSourceID);
        StatusResultAdapter adapter = new StatusResultAdapter<List<DiaplayDataInfoVo>>(parType);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<List<DiaplayDataInfoVo>>(callBack, adapter));
    }

    /**
     * The caller supplies the url, and fullUrl resolves it, so a path such as /Platform/x.aspx
     * goes to RequestVo.HOST; paging here uses page and size rather than pageIndex and pageSize.
     */
    public static void fetchBuChuanJiLu(String url,String login, String khdaid, String page, String size,
                                    BaseResponseCallBack<BaseResponseListData<List< BuChuanJiLuVo>>> callBack) {
        if (null == callBack) {
            return;
        }
        Type parType = new TypeToken<BaseResponseListData<List< BuChuanJiLuVo>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        putParam(params, "login", login);
        putParam(params, "khdaid", khdaid);
        putParam(params, "page", page);
        putParam(params, "size", size);

        StatusResultAdapter adapter = new StatusResultAdapter<BaseResponseListData<List< BuChuanJiLuVo>>>(parType);
        OkHttpResponseHandler handler = new OkHttpResponseHandler<BaseResponseListData<List<BuChuanJiLuVo>>>(callBack, adapter);

        OkHttpUtils.getAsync(fullUrl(url), params, handler);
    }

    /**
     * 上传文件：url， map， list，fileName
     */
    public static void uploadFiles(String url, Map<String, String> params, List<File> fileList, String fileName,
                                BaseResponseCallBack<String> callBack) {
        if (null == callBack) {
            return;
        }
        // 文件
        HashMap<String, File> files = new HashMap<>();
        if (null != fileList) {
            int i = 0;
            for (File file : fileList) {
                // Keys are fileName followed by the list index, so fileName img with three files
                // gives img0, img1 and img2; a null list still sends params with an empty file
                // map.
                files.put(fileName + i, file);
                i++;
            }
        }

        Type parType = new TypeToken<String>() {
        }.getType();
        StatusResultAdapter adapter = new StatusResultAdapter<String>(parType);
        OkHttpResponseHandler handler = new OkHttpResponseHandler<String >(callBack, adapter);
        OkHttpUtils.uploadAsync(fullUrl(url), params, files, handler);
    }

    /**
     * post请求
     */
    public static void postFormObject(String url, Map<String, String> params,
                                      BaseResponseCallBack<Object> callBack) {
        if (null == callBack) {
            return;
        }
        // Object.class is already a complete Type, so no TypeToken is needed.
        Type parType = Object.class;
        StatusResultAdapter adapter = new StatusResultAdapter<Object>(parType);
        OkHttpResponseHandler handler = new OkHttpResponseHandler<Object>(callBack, adapter);
        OkHttpUtils.post2(fullUrl(url), params, handler);
    }

    /**
     * 请求参数填充
     *
     * @param params
     * @param key
     * @param value
     */
    private static void putParam(HashMap<String, String> params, String key, String value) {
        // A null map throws, while a null key or value drops just that pair, which lets optional
        // arguments be passed as null.
        if (null == params) {
            throw new NullPointerException("");
        }
        if (null != key && null != value) {
            params.put(key, value);
        }
    }

    /**
     * 补传资料等接口给出的是不带主机的路径（/Platform/...），与 RequestVo 一样发往应用服务器
     */
    private static String fullUrl(String url) {
        // Only a leading slash adds the prefix: /Platform/a.aspx becomes RequestVo.HOST followed
        // by /Platform/a.aspx, while a full address is returned as it is.
        return url != null && url.startsWith("/") ? RequestVo.HOST + url : url + "";
    }
}

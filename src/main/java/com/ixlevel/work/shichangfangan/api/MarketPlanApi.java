/*
 * Builds and sends the app's HTTP requests for market plans, with no state kept between calls.
 * Each public static method turns its arguments into a string parameter map, builds a Type for the
 * expected result, wraps it in a response handler, and passes map and handler to OkHttpUtils, so
 * results reach the caller only through the BaseResponseCallBack it passes in. Every method
 * returns without sending anything when that callback is null. Parameters go in either through
 * putIfNotNull, which drops nulls, or by a direct put, which keeps them. Most calls parse through
 * OkHttpResponseHandler over a StatusResultAdapter, while a few use ReflectResponseHandler or hand
 * the Type straight to OkHttpResponseHandler.
 */
package com.ixlevel.work.shichangfangan.api;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.network.ReflectResponseHandler;
import com.ixlevel.network.OkHttpResponseHandler;
import com.ixlevel.network.StatusResultAdapter;
import com.ixlevel.work.fangandengji.domain.DiDuiChouChaHeGeVo;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.hexiao.vo.PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListDetailVo;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListItemVo;
import com.ixlevel.work.hexiao.vo.YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo;
import com.ixlevel.work.shichangfangan.bean.CuXiaoBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiJinDuVo;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiListItemVo;
import com.ixlevel.work.shichangfangan.bean.FangAnUserBean;
import com.ixlevel.work.shichangfangan.bean.GaiZiXiangPiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.GongGuanGuanMingBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.GuanLianDeptUser;
import com.ixlevel.work.shichangfangan.bean.HuiYiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.MaiDuanBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.MenTouDianZhaoBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.PinJianHuiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.ShenPiProgressBean;
import com.ixlevel.work.shichangfangan.bean.XiaoShouFanLiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiDetailBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiZhiXingDataBean;
import com.ixlevel.work.shichangfangan.bean.ZengYinBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.ZhongDuanWuLiaoBaiFangDetailVo;
import com.xjh.location.utils.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ikidou.reflect.TypeBuilder;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 市场方案接口。
 */
public class MarketPlanApi {
    // 获取关联部门及人员范围
    public static void fetchDeptUserRange(String login, BaseResponseCallBack<GuanLianDeptUser> resultCallBack) {
        // Checking the callback before anything else means a null callback costs nothing and sends
        // no request, since there would be nowhere to deliver the response; the same guard opens
        // every method below.
        if (resultCallBack == null) {
            return;
        }
        // The anonymous TypeToken subclass captures the full type at runtime. Here it is a plain
        // class, but the same idiom further down keeps List element types that erasure would
        // otherwise drop, which the parser needs to build the right beans.
        Type type = new TypeToken<GuanLianDeptUser>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        // login is optional: with login null the map stays empty and the request still goes out,
        // just with no parameters.
        putIfNotNull(map, "login", login);
        // This is the only call in the class that gives OkHttpResponseHandler the Type directly
        // rather than a StatusResultAdapter, so it uses that handler's Type constructor and not
        // the adapter path the other calls share.
        OkHttpUtils.getAsync("http://api.example:8089/Platform/GetdpbmRangeHandler.ashx", map, new OkHttpResponseHandler(resultCallBack, type));
    }

    // 获取方案查找结果
    public static void fetchSearchPlans(String login, String fabh, BaseResponseCallBack<List<LangChaoSeachShiChangFangAnBean>> resultBack) {
        if (resultBack == null) {
            return;
        }
        Type type = new TypeToken<List<LangChaoSeachShiChangFangAnBean>>() {
        }.getType();
        HashMap<String, String> path = new HashMap<>();
        putIfNotNull(path, "login", login);
        putIfNotNull(path, "", fabh);
        StatusResultAdapter adapter = new StatusResultAdapter(type);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/GetGS7_scfab.ashx", path, new OkHttpResponseHandler(resultBack, adapter));

    }

    // 获取地堆方案抽查合格数据
    public static void fetchCheckList(String login, String faid, BaseResponseCallBack<List<DiDuiChouChaHeGeVo>> resultBack) {
        if (resultBack == null) {
            return;
        }
        Type type = new TypeToken<List<DiDuiChouChaHeGeVo>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        putIfNotNull(map, "login", login);
        putIfNotNull(map, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(type);

        OkHttpUtils.getAsync("http://api.example:8089/Platform/ddfa/mobile/SendDdfaFdidHgzdsl.aspx", map, new OkHttpResponseHandler(resultBack, adapter));

    }

    // 拜访查询
    public static void fetchVisitItems(String url, String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listBack) {
        if (listBack == null) {
            return;
        }
        Type type = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        // Each of the four values is optional, so a caller can leave paging out entirely by
        // passing nulls.
        putIfNotNull(params, "login", login);
        putIfNotNull(params, "faid", faid);
        putIfNotNull(params, "pageSize", size);
        putIfNotNull(params, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(type);
        OkHttpResponseHandler okHttpResponseHandler = new OkHttpResponseHandler(listBack, adapter);
        OkHttpUtils.getAsync("" + url, params, okHttpResponseHandler);
    }

    // 市场方案抽查审批进度
    public static void fetchApprovalProgress(String url, String faid, BaseResponseCallBack<FangAnChouChaShenPiJinDuVo> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("", faid);
        Type type = new TypeToken<FangAnChouChaShenPiJinDuVo>() {
        }.getType();
        ReflectResponseHandler reflectResponseHandler = new ReflectResponseHandler(callback, type);
        OkHttpUtils.getAsync("" + url, map, reflectResponseHandler);
    }


    // 抽查历史:写建议
    public static void submitProposal(String url, String login, String faid, File file, String extra, BaseResponseCallBack<Object> resultBack) {
        if (resultBack == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Direct puts keep a null value as a map entry, unlike putIfNotNull, which would leave the
        // key out.
        params.put("login", login);
        params.put("proposal", faid);
        params.put("", extra);

        HashMap<String, File> stringFileHashMap = new HashMap<>();
        // With no file the file map stays empty, and the upload carries only the text fields.
        if (file != null) {
            stringFileHashMap.put("", file);
        }

        // TypeBuilder builds a Type for plain Object, so the callback's result is not bound to any
        // bean class.
        Type type = TypeBuilder.newInstance(Object.class).build();
        StatusResultAdapter adapter = new StatusResultAdapter<>(type);
        OkHttpResponseHandler<Object> response = new OkHttpResponseHandler<>(resultBack, adapter);
        OkHttpUtils.uploadAsync("" + url, params, stringFileHashMap, response);
    }

    // 提交建议(包括图片)
    public static void submitProposalFile(String url, String login, String faid, File file, String extra, BaseResponseCallBack<Object> resultBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("proposal", faid);
        params.put("", extra);

        if (resultBack == null) {
            return;
        }

        HashMap<String, File> stringFileHashMap = new HashMap<>();
        if (file != null) {
            stringFileHashMap.put("", file);
        }

        Type type = TypeBuilder.newInstance(Object.class).build();
        StatusResultAdapter adapter = new StatusResultAdapter<>(type);
        OkHttpResponseHandler<Object> response = new OkHttpResponseHandler<>(resultBack, adapter);
        OkHttpUtils.uploadAsync("" + url, params, stringFileHashMap, response);
    }

    // 抽查列表
    public static void fetchApprovalList(String url, String faid, String fabh, String page, String size, BaseResponseCallBack<List<FangAnChouChaShenPiListItemVo>> backCall) {
        if (backCall == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // map.put keeps a null here, whereas the fabh entry below is dropped when null.
        map.put("login", faid);
        map.put("page", page);
        map.put("size", size);
        putIfNotNull(map, "fabh", fabh);
        Type type = new TypeToken<List<FangAnChouChaShenPiListItemVo>>() {
        }.getType();
        ReflectResponseHandler<List<FangAnChouChaShenPiListItemVo>> responseBack = new ReflectResponseHandler<>(backCall, type);
        OkHttpUtils.getAsync("" + url, map, responseBack);
    }

    // 抽查列表(抽查记录)
    public static void fetchApprovalListPage(String url, String faid, String fabh, String page, String size, BaseResponseCallBack<List<FangAnChouChaShenPiListItemVo>> backCall) {
        if (backCall == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login", faid);
        map.put("page", page);
        map.put("size", size);
        putIfNotNull(map, "fabh", fabh);
        Type type = new TypeToken<List<FangAnChouChaShenPiListItemVo>>() {
        }.getType();
        ReflectResponseHandler<List<FangAnChouChaShenPiListItemVo>> responseBack = new ReflectResponseHandler<>(backCall, type);
        OkHttpUtils.getAsync("" + url, map, responseBack);
    }

    // 跟踪
    public static void fetchMarketFollowRecords(String url, String login, String pid, BaseResponseCallBack<List<YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo>> genZongJiLuBiaoBack) {
        if (genZongJiLuBiaoBack == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login", login);
        map.put("", pid);
        Type type = new TypeToken<List<YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo>>() {
        }.getType();
        StatusResultAdapter adapter = new StatusResultAdapter<>(type);
        OkHttpResponseHandler<List<YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo>> responseBack = new OkHttpResponseHandler<>(genZongJiLuBiaoBack, adapter);
        OkHttpUtils.getAsync("" + url, map, responseBack);
    }

    // 跟踪
    public static void fetchReviewFollowRecords(String url, String login, String pid, BaseResponseCallBack<List<PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo>> genZongJiLuBiaoBack) {
        if (genZongJiLuBiaoBack == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login", login);
        map.put("", pid);
        Type type = new TypeToken<List<PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo>>() {
        }.getType();
        StatusResultAdapter adapter = new StatusResultAdapter<>(type);
        OkHttpResponseHandler<List<PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo>> responseBack = new OkHttpResponseHandler<>(genZongJiLuBiaoBack, adapter);
        OkHttpUtils.getAsync("" + url, map, responseBack);
    }


    // 跟踪
    public static void fetchMarketPlanFollowDetails(String url, String login, String pid, BaseResponseCallBack<List<ShiChangFangAnGenZongJiLuBiaoListDetailVo>> genZongJiLuBiaoBack) {
        if (genZongJiLuBiaoBack == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login", login);
        map.put("", pid);
        Type type = new TypeToken<List<ShiChangFangAnGenZongJiLuBiaoListDetailVo>>() {
        }.getType();
        StatusResultAdapter adapter = new StatusResultAdapter<>(type);
        OkHttpResponseHandler<List<ShiChangFangAnGenZongJiLuBiaoListDetailVo>> responseBack = new OkHttpResponseHandler<>(genZongJiLuBiaoBack, adapter);
        OkHttpUtils.getAsync("" + url, map, responseBack);
    }

    // 获取跟踪列表
    public static void fetchMarketFollowItems(String url, String login, String fabh, String pageSize, String pageIndex, BaseResponseCallBack<List<ShiChangFangAnGenZongJiLuBiaoListItemVo>> chouChaBack) {
        if (chouChaBack == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login", login);
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        putIfNotNull(map, "fabh", fabh);

        Type type = new TypeToken<List<ShiChangFangAnGenZongJiLuBiaoListItemVo>>() {
        }.getType();
        ReflectResponseHandler<List<ShiChangFangAnGenZongJiLuBiaoListItemVo>> reflectResponseHandler = new ReflectResponseHandler<>(chouChaBack, type);
        OkHttpUtils.getAsync("" + url, map, reflectResponseHandler);
    }

    // 市场方案(抽查记录)
    public static void fetchCheckItems(String url, String login, String pid, String faid, String fabh, String pageSize, String pageIndex, BaseResponseCallBack<List<ShiChangFangAnChouChaListItemVo>> chouChaBack) {
        if (chouChaBack == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login", login);
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        putIfNotNull(map, "pid", pid);
        putIfNotNull(map, "", faid);
        putIfNotNull(map, "fabh", fabh);
        Type type = new TypeToken<List<ShiChangFangAnChouChaListItemVo>>() {
        }.getType();
        // The raw ReflectResponseHandler still gets the full List type from the TypeToken, so
        // element parsing does not depend on the missing generic argument.
        ReflectResponseHandler reflectResponseHandler = new ReflectResponseHandler(chouChaBack, type);
        OkHttpUtils.getAsync("" + url, map, reflectResponseHandler);
    }


    // 选择搜索人员
    public static void fetchPlanUsers(String login, String keyword, String dpbmrange, String userName, String pageSize, String pageIndex, BaseResponseCallBack<List<FangAnUserBean>> callBack) {
        if (callBack == null) {
            return;
        }
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("login", login);
        conditions.put("pageSize", pageSize);
        conditions.put("pageIndex", pageIndex);
        putIfNotNull(conditions, "userLogin", keyword);
        putIfNotNull(conditions, "CategoryName", dpbmrange);
        putIfNotNull(conditions, "userName", userName);
        Type type = new TypeToken<List<FangAnUserBean>>() {
        }.getType();
        OkHttpUtils.getAsync("", conditions, new ReflectResponseHandler(callBack, type));
    }

    // 金店条码(拜访列表请求)
    public static void fetchBarcodeVisitList(String login, String zdid, String pageSize, String pageIndex, BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>> callBack) {
        if (callBack == null) {
            return;
        }
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("login", login);
        conditions.put("zdid", zdid);
        conditions.put("pageSize", pageSize);
        conditions.put("pageIndex", pageIndex);
        if (callBack == null) {
            return;
        }
        Type t = new TypeToken<List<JinDianTiaoMaBaiFangListBean>>() {
        }.getType();
        OkHttpUtils.getAsync("", conditions, new ReflectResponseHandler(callBack, t));
    }

    // 金店条码(终端列表请求)
    public static void fetchBarcodeTerminals(String login, String faid, BaseResponseCallBack<List<JinDianTiaoMaZhongDuanBean>> callBack) {
        if (callBack == null) {
            return;
        }
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("login", login);
        conditions.put("faid", faid);
        if (callBack == null) {
            return;
        }
        Type t = new TypeToken<List<JinDianTiaoMaZhongDuanBean>>() {
        }.getType();
        OkHttpUtils.getAsync("", conditions, new ReflectResponseHandler(callBack, t));
    }

    //宴席拜访----之详情之宴席拜访
    public static void fetchBanquetVisitDetail(String login, String bfid, BaseResponseCallBack<YanXiBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/banquetsfa/mobilebf/SelectbanquetsfaBfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //品鉴会拜访----之详情之品鉴会拜访
    public static void fetchReviewVisitDetail(String login, String bfid, BaseResponseCallBack<PinJianHuiBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<PinJianHuiBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //会议拜访----之详情之会议拜访
    public static void fetchMeetingVisitDetail(String login, String bfid, BaseResponseCallBack<HuiYiBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<HuiYiBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/meetingfa/mobilebf/SelectmeetingfabfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //销售返利------之详情之销售返利拜访
    public static void fetchSalesVisitDetail(String login, String bfid, BaseResponseCallBack<XiaoShouFanLiBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<XiaoShouFanLiBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/salesfa/mobilebf/SelectsalesfabfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //赠饮拜访----之详情之赠饮拜访
    public static void fetchGiftVisitDetail(String login, String bfid, BaseResponseCallBack<ZengYinBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<ZengYinBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/zyfa/mobilebf/SelectzyfabfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //金店条码----之详情之金店条码拜访
    public static void fetchBarcodeVisitDetail(String login, String bfid, BaseResponseCallBack<JinDianTiaoMaBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<JinDianTiaoMaBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //终端物料----之详情之终端物料拜访
    public static void fetchTerminalMaterialVisitDetail(String login, String bfid, BaseResponseCallBack<ZhongDuanWuLiaoBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<ZhongDuanWuLiaoBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //改字项瓶----之详情之改字项瓶拜访
    public static void fetchCoverApprovalVisitDetail(String login, String bfid, BaseResponseCallBack<GaiZiXiangPiBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<GaiZiXiangPiBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //路演活动----之详情之路演活动拜访
    public static void fetchRoadshowVisitDetail(String login, String bfid, BaseResponseCallBack<LuYanHuoDongBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<LuYanHuoDongBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/lyhdfa/mobilebf/SelectlyhdfabfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //门头店招----之详情之门头店招拜访
    public static void fetchDoorSignVisitDetail(String faid, String bfid, BaseResponseCallBack<MenTouDianZhaoBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<MenTouDianZhaoBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", faid);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //公关管理----之详情之公关管理拜访
    public static void fetchPrVisitDetail(String faid, String bfid, BaseResponseCallBack<GongGuanGuanMingBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<GongGuanGuanMingBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", faid);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/publicRelationsfa/mobilebf/SelectpublicRelationsfabfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //麦端事业部------之详情之麦端事业部拜访
    public static void fetchHotelVisitDetail(String login, String bfid, BaseResponseCallBack<MaiDuanBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<MaiDuanBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/hotelfa/mobilebf/SelecthotelbfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //拜访列表----之列表之宴席拜访
    public static void fetchBanquetVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/banquetsfa/mobilebf/SendBflb_banquetsfa.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //拜访列表
    public static void fetchReviewVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //拜访列表
    public static void fetchDoorSignVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //拜访列表
    public static void fetchRoadshowVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //宴席申请----已审批列表
    public static void fetchBanquetApprovedList(String login, String page, String size, String fabh, String faLogin, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "fabh", fabh);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fa_login", faLogin);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/banquetsfa/mobile/SelectBanquestsfapproved.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //宴席申请----未审批列表
    public static void fetchBanquetUnapprovedList(String login, String page, String size, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/banquetsfa/mobile/SelectBanquestsfaunapproved.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }


    //宴席申请----之批复提交
    public static void submitOffer(String url, String login, String faid, String offer, File file, String extra, BaseResponseCallBack<Object> resultV) {
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("login", login);
        conditions.put("faid", faid);
        conditions.put("offer", offer);
        conditions.put("", extra);
        if (resultV == null) {
            return;
        }
        HashMap<String, File> fileT = new HashMap<String, File>();
        // Without a file the map stays empty and the upload carries only the text fields.
        if (file != null) fileT.put("", file);
        Type t = TypeBuilder.newInstance(Object.class).build();
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpResponseHandler<Object> handler = new OkHttpResponseHandler(resultV, adapter);
        OkHttpUtils.uploadAsync("" + url, conditions, fileT, handler);
    }

    //宴席申请----之异议提交
    public static void submitObjection(String url, String login, String faid, String objection, File file, String extra, BaseResponseCallBack<Object> resultV) {
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("login", login);
        conditions.put("faid", faid);
        conditions.put("objection", objection);
        conditions.put("", extra);
        if (resultV == null) {
            return;
        }
        HashMap<String, File> fileT = new HashMap<String, File>();
        if (file != null) fileT.put("", file);
        Type t = TypeBuilder.newInstance(Object.class).build();
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpResponseHandler<Object> handler = new OkHttpResponseHandler(resultV, adapter);
        OkHttpUtils.uploadAsync("" + url, conditions, fileT, handler);
    }

    //宴席申请----审批进度
    public static void fetchApprovalProgressBean(String url, String login, String faid, BaseResponseCallBack<ShenPiProgressBean> progress) {
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("login", login);
        conditions.put("faid", faid);
        if (progress == null) {
            return;
        }
        // TypeBuilder is enough here because the target is a plain class with no type arguments to
        // keep.
        Type t = TypeBuilder.newInstance(ShenPiProgressBean.class).build();
        StatusResultAdapter adapter = new StatusResultAdapter<>(t);
        OkHttpResponseHandler<ShenPiProgressBean> response = new OkHttpResponseHandler(progress, adapter);
        OkHttpUtils.postAsync("" + url, conditions, response);
    }

    //宴席方案详情
    public static void fetchBanquetDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/banquetsfa/mobile/SelectBanquestsfaView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //执行中列表
    public static void fetchBanquetInProgressList(String login, BaseResponseCallBack<List<YanXiZhengZaiZhiXingListItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiZhengZaiZhiXingListItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/banquetsfa/mobilebf/Sendzx_banquetsfabf.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    /**
     * Same request body as fetchBanquetInProgressList and the same result type; only the endpoint
     * string differs.
     */
    public static void fetchInProgressList(String login, BaseResponseCallBack<List<YanXiZhengZaiZhiXingListItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiZhengZaiZhiXingListItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //执行中列表数据
    public static void fetchExecutionData(String login, String faid, BaseResponseCallBack<List<YanXiZhiXingDataBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiZhiXingDataBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //宴席申请
    public static void fetchBanquetApplyList(String login, String size, String page, String fabh, BaseResponseCallBack<List<YanXiShenQingItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenQingItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fabh", fabh);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/banquetsfa/mobile/SelectBanquestsfabylogin.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //促销申请
    public static void fetchPromoApplyList(String login, String size, String page, String fabh, BaseResponseCallBack<List<YanXiShenQingItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenQingItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fabh", fabh);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/cxfa/mobile/SelectCxfabylogin.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //会议申请
    public static void fetchMeetingApplyList(String login, String size, String page, String fabh, BaseResponseCallBack<List<YanXiShenQingItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenQingItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fabh", fabh);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/meetingfa/mobile/Selectmeetingfabylogin.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    /**
     * Paging values go out under two key names each, so whichever pair the endpoint at url reads,
     * it finds them. With size "10" and page "2" the map holds pageSize=10, size=10, pageIndex=2
     * and page=2; a null size or page drops both of its keys.
     */
    public static void fetchApplyListPage(String url, String login, String size, String page, String fabh, BaseResponseCallBack<List<YanXiShenQingItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenQingItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "size", size);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "page", page);
        putIfNotNull(conditions, "fabh", fabh);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpResponseHandler handler = new OkHttpResponseHandler(listV, adapter);
        OkHttpUtils.getAsync("" + url, conditions, handler);
    }

    //公关管理申请
    public static void fetchPrApplyList(String login, String size, String page, String fabh, BaseResponseCallBack<List<YanXiShenQingItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenQingItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fabh", fabh);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/publicRelationsfa/mobile/SelectpublicRelationsfabylogin.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //麦端事业部申请
    public static void fetchHotelApplyList(String login, String size, String page, String fabh, BaseResponseCallBack<List<YanXiShenQingItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenQingItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fabh", fabh);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/hotelfa/mobile/Selecthotelfabylogin.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //促销申请
    public static void fetchPromoUnapprovedList(String login, String page, String size, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/cxfa/mobile/SelectCxfaunapprove.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //会议
    public static void fetchMeetingUnapprovedList(String login, String page, String size, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/meetingfa/mobile/Selectmeetingfaunapprove.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    /**
     * Like fetchApplyListPage, each paging value is sent under two names, so a page of "3" yields
     * both pageIndex=3 and page=3; the endpoint comes from url.
     */
    public static void fetchUnapprovedListPage(String url, String login, String page, String size, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "size", size);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "page", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpResponseHandler handler = new OkHttpResponseHandler(listV, adapter);
        OkHttpUtils.getAsync("" + url, conditions, handler);
    }

    //公关管理
    public static void fetchPrUnapprovedList(String login, String page, String size, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/publicRelationsfa/mobile/SelectpublicRelationsfaunapprove.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //麦端事业部
    public static void fetchHotelUnapprovedList(String login, String page, String size, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/hotelfa/mobile/Selecthotelfaunapprove.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //促销申请
    public static void fetchPromoApprovedList(String login, String page, String size, String fabh, String faLogin, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "fabh", fabh);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fa_login", faLogin);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/cxfa/mobile/SelectCxfapproved.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //会议
    public static void fetchMeetingApprovedList(String login, String page, String size, String fabh, String faLogin, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "fabh", fabh);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fa_login", faLogin);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/meetingfa/mobile/Selectmeetingfapproved.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    /**
     * Combines the double paging keys of fetchApplyListPage with the fabh and fa_login filters of
     * the approved lists, against the caller's url. For size "10", page "1" and faLogin null, the
     * map holds pageSize, size, pageIndex, page and any non-null login and fabh, but no fa_login
     * key.
     */
    public static void fetchApprovedListPage(String url, String login, String page, String size, String fabh, String faLogin, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "size", size);
        putIfNotNull(conditions, "fabh", fabh);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "page", page);
        putIfNotNull(conditions, "fa_login", faLogin);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpResponseHandler handler = new OkHttpResponseHandler(listV, adapter);
        OkHttpUtils.getAsync("" + url, conditions, handler);
    }

    //公关管理
    public static void fetchPrApprovedList(String login, String page, String size, String fabh, String faLogin, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "fabh", fabh);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fa_login", faLogin);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/publicRelationsfa/mobile/SelectpublicRelationsfapproved.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //麦端事业部
    public static void fetchHotelApprovedList(String login, String page, String size, String fabh, String faLogin, BaseResponseCallBack<List<YanXiShenPiItemItemBean>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiShenPiItemItemBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "fabh", fabh);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "pageIndex", page);
        putIfNotNull(conditions, "fa_login", faLogin);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/hotelfa/mobile/Selecthotelfaapproved.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //促销申请
    public static void fetchPromoDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/cxfa/mobile/SelectcxfaView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //会议
    public static void fetchMeetingDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/meetingfa/mobile/SelectmeetingfaView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //销售返利
    public static void fetchSalesDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/salesfa/mobile/SelectsalesfaView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //赠饮
    public static void fetchGiftDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/zyfa/mobile/SelectzyfaView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    /**
     * Same request and result type as the other plan-detail calls, with its own endpoint string.
     */
    public static void fetchBarcodeDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    public static void fetchTerminalMaterialDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    public static void fetchCoverApprovalDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    public static void fetchReviewDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //门头店招
    public static void fetchMpDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/mpfa/mobile/SendOneMpfa.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    public static void fetchRoadshowDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    public static void fetchDoorSignDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //公关管理详情
    public static void fetchPrDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/publicRelationsfa/mobile/SelectpublicRelationsfaView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //麦端事业部详情
    public static void fetchHotelDetail(String login, String faid, BaseResponseCallBack<YanXiDetailBean> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<YanXiDetailBean>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/hotelfa/mobile/SelecthotelfaView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    //拜访列表
    public static void fetchPromoVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //会议拜访----之列表
    public static void fetchMeetingVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/meetingfa/mobilebf/SendBflb_meetingfa.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    // 按地址查询拜访列表
    public static void fetchVisitListByUrl(String url, String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> chouChaBack) {
        if (chouChaBack == null) {
            return;
        }
        Type type = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        putIfNotNull(map, "login", login);
        putIfNotNull(map, "faid", faid);
        putIfNotNull(map, "pageSize", size);
        putIfNotNull(map, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(type);
        OkHttpResponseHandler handler = new OkHttpResponseHandler(chouChaBack, adapter);
        OkHttpUtils.getAsync("" + url, map, handler);
    }

    //金店条码拜访-----之列表
    public static void fetchTerminalMaterialVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>> callBack) {
        if (callBack == null) {
            return;
        }
        Type t = new TypeToken<List<JinDianTiaoMaBaiFangListBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(callBack, adapter));
    }

    /**
     * Same request and result type as fetchTerminalMaterialVisitList; only the endpoint string
     * differs.
     */
    public static void fetchCoverApprovalVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>> callBack) {
        if (callBack == null) {
            return;
        }
        Type t = new TypeToken<List<JinDianTiaoMaBaiFangListBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(callBack, adapter));
    }

    /**
     * A third copy of the same request and result type, again differing only in its endpoint
     * string.
     */
    public static void fetchBarcodeVisitPage(String login, String faid, String size, String page, BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>> callBack) {
        if (callBack == null) {
            return;
        }
        Type t = new TypeToken<List<JinDianTiaoMaBaiFangListBean>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(callBack, adapter));
    }

    //公关管理----之列表
    public static void fetchPrVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/publicRelationsfa/mobilebf/SendBflb_publicrelationsfa.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //麦端事业部----之列表
    public static void fetchHotelVisitList(String login, String faid, String size, String page, BaseResponseCallBack<List<YanXiBaiFangItem>> listV) {
        if (listV == null) {
            return;
        }
        Type t = new TypeToken<List<YanXiBaiFangItem>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "faid", faid);
        putIfNotNull(conditions, "pageSize", size);
        putIfNotNull(conditions, "pageIndex", page);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/hotelfa/mobilebf/SendBflb_hotelfa.aspx", conditions, new OkHttpResponseHandler(listV, adapter));
    }

    //促销品拜访详情
    public static void fetchPromoVisitDetail(String login, String bfid, BaseResponseCallBack<CuXiaoBaiFangDetailVo> detail) {
        if (detail == null) {
            return;
        }
        Type t = new TypeToken<CuXiaoBaiFangDetailVo>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "bfid", bfid);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/cxfa/mobilebf/SelectcxfabfView.aspx", conditions, new OkHttpResponseHandler(detail, adapter));
    }

    /**
     * Fetches a list of IDText for login alone; a null login sends the request with no parameters.
     */
    public static void fetchTradeList(String login, BaseResponseCallBack<List<IDText>> backV) {
        if (backV == null) {
            return;
        }
        Type t = new TypeToken<List<IDText>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/trfs/GettrfsHandler.ashx", conditions, new OkHttpResponseHandler(backV, adapter));
    }

    /**
     * Same as fetchTradeList with an extra id value that is dropped when null, so a null id sends
     * only login.
     */
    public static void fetchTradeKmList(String login, String id, BaseResponseCallBack<List<IDText>> backV) {
        if (backV == null) {
            return;
        }
        Type t = new TypeToken<List<IDText>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        putIfNotNull(conditions, "", id);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("http://api.example:8089/Platform/fa/trkm/GettrkmHandler.ashx", conditions, new OkHttpResponseHandler(backV, adapter));
    }

    /**
     * Same request shape as fetchTradeList, login only, with an IDText list as the result.
     */
    public static void fetchIdTextList(String login, BaseResponseCallBack<List<IDText>> backV) {
        if (backV == null) {
            return;
        }
        Type t = new TypeToken<List<IDText>>() {
        }.getType();
        HashMap<String, String> conditions = new HashMap<String, String>();
        putIfNotNull(conditions, "login", login);
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpUtils.getAsync("", conditions, new OkHttpResponseHandler(backV, adapter));
    }

    /**
     * Generic form post: the caller supplies the url and the whole parameter map, and the result
     * is bound to Object. This method never reads or changes the map, so whatever it holds, nulls
     * included, is handed to postAsync as given.
     */
    public static void postForm(String url, Map<String, String> conditions, BaseResponseCallBack<Object> backV) {
        if (backV == null) {
            return;
        }
        String U = "" + url;
        // Object.class is passed as the Type directly; no TypeToken is needed because there are no
        // type arguments to keep.
        StatusResultAdapter adapter = new StatusResultAdapter(Object.class);
        OkHttpUtils.postAsync(U, conditions, new OkHttpResponseHandler<Object>(backV, adapter));
    }

    /**
     * Like postForm but with a caller-built map of named files for a multipart upload. Both maps
     * go to uploadAsync as given, so the caller controls every key.
     */
    public static void postFormWithFiles(String url, Map<String, String> conditions, Map<String, File> files, BaseResponseCallBack<Object> back) {
        if (back == null) {
            return;
        }
        String U = "" + url;
        StatusResultAdapter adapter = new StatusResultAdapter(Object.class);
        OkHttpUtils.uploadAsync(U, conditions, files, new OkHttpResponseHandler(back, adapter));
    }

    // 文件参数名为 paramName 加序号
    public static void uploadFiles(String url, Map<String, String> conditions, List<File> files, String paramName, BaseResponseCallBack<String> backV) {
        if (backV == null) {
            return;
        }
        HashMap<String, File> map = new HashMap<>();
        // A null list leaves the file map empty, and the upload then carries only the text fields.
        if (files != null) {
            // The index starts at 0 and grows on each pass, so files [a, b, c] with paramName
            // "img" become img0, img1 and img2. Keys stay distinct even when the same File appears
            // twice in the list.
            int index = 0;
            for (File file : files) {
                // String concatenation turns a null paramName into the text null, giving keys
                // null0, null1 and so on.
                map.put(paramName + index, file);
                index++;
            }
        }
        // The callback expects a String, so the adapter is built for String rather than a bean
        // class.
        Type t = new TypeToken<String>() {
        }.getType();
        StatusResultAdapter adapter = new StatusResultAdapter(t);
        OkHttpResponseHandler<String> handler = new OkHttpResponseHandler(backV, adapter);
        OkHttpUtils.uploadAsync("" + url, conditions, map, handler);
    }

    /**
     * Adds one request parameter unless key or value is null, so absent arguments are left out of
     * the request instead of going in as nulls. For login "u1" and fabh null, only login=u1 ends
     * up in the map. A repeated key replaces the earlier value, as HashMap.put does.
     */
    private static void putIfNotNull(HashMap<String, String> map, String key, String value) {
        // A null map is rejected before anything else, since there would be nothing to add the
        // entry to.
        if (map == null) throw new NullPointerException("");
        // Returning here without any error is what lets the callers above treat these values as
        // optional filters.
        if (key == null || value == null) return;
        map.put(key, value);
    }
}

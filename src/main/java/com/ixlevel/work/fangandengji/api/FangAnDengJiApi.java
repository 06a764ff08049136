/*
 * Builds the HTTP requests for plan lists, plan details, follow-up records, check details and
 * approvals, and delivers each reply asynchronously through a BaseResponseCallBack. Every method
 * follows the same steps: it returns at once if the callback is null, collects its arguments into
 * a string map through putParam, builds the java.lang.reflect.Type the reply should be read into,
 * and passes both to OkHttpUtils as a GET, a form POST or a multipart upload against one fixed
 * host. The reply is handled either by a ReflectResponseHandler or by an OkHttpResponseHandler
 * wrapping a StatusResultAdapter. The class holds no state, so calls can be made in any order.
 * Most calls come in pairs that send the same action and keys, one to the dudao path and a
 * Dd-named twin to the ddfa path.
 */
package com.ixlevel.work.fangandengji.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.network.ReflectResponseHandler;
import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiListVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiProgressVo;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaKeHuResponse;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaResponseVo;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiApprovalList;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;
import com.ixlevel.work.fangandengji.domain.v2.KeHuChouChaDetailVo;
import com.ixlevel.work.fangandengji.domain.v3.DiDuiCheckDisplayVo;
import com.ixlevel.work.fangandengji.domain.v3.GenZongJiLiLuDisolayCheckDetail;
import com.ixlevel.work.fangandengji.domain.v3.GjzlbCaoGaoVo;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.sale.domain.ProductVo;
import com.xjh.location.utils.OkHttpUtils;
import com.ixlevel.network.OkHttpResponseHandler;
import com.ixlevel.network.StatusResultAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ikidou.reflect.TypeBuilder;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class FangAnDengJiApi {
    public static void getShenPiProgress(String path, String action, String msid, String gzjlbid, final BaseResponseCallBack<DuDaoShenPiProgressVo.StateInfoBean> responseCallBack) {
        // With a null callback nothing could receive the result, so no request is built or sent,
        // and the caller gets no error.
        if (responseCallBack == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Any of these three arguments that is null is left out of the query, because putParam
        // skips null values.
        putParam(params, "msid", msid);
        putParam(params, "action", action);
        putParam(params, "gzjlbid", gzjlbid);

        // Even a plain class is wrapped by TypeBuilder, so the handler always receives a Type, the
        // same form that the generic List and wrapper types below need.
        Type clazz = TypeBuilder.newInstance(DuDaoShenPiProgressVo.StateInfoBean.class).build();
        // The handler carries the callback and the target type together, so the result reaches the
        // caller through this handler and never as a return value.
        final ReflectResponseHandler<DuDaoShenPiProgressVo.StateInfoBean> response = new ReflectResponseHandler<>(responseCallBack, clazz);

        String urlStr = "http://platform.example:8089" + path;
        OkHttpUtils.getAsync(urlStr, params, response);
    }

    /**
     * 修改计划产品
     *
     * @param login    当前用户
     * @param faid     方案id
     * @param pids     产品id
     * @param fdid     计划id
     * @param callBack
     */
    public static void updateFaProducts(String login, String faid, String pids, String fdid, final BaseResponseCallBack<Object> callBack) {
        // Sends the changed product ids for a plan as a form POST. pids is passed through as one
        // string, so the caller decides how several ids are joined into it.
        if (callBack == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);
        putParam(params, "faid", faid);
        putParam(params, "pids", pids);
        putParam(params, "fdid", fdid);

        // The reply is read as Object, so the callback gets no typed payload, only the outcome and
        // an untyped body.
        Type clazz = TypeBuilder.newInstance(Object.class).build();
        final ReflectResponseHandler<Object> response = new ReflectResponseHandler<Object>(callBack, clazz);
        OkHttpUtils.postAsync("http://platform.example:8089/Platform/fxh/mobile/DtfaUpdatecp.aspx", params, response);
    }

//修改分类

    /**
     * 修改计划产品
     *
     * @param login    当前用户
     * @param faid     方案id
     * @param pids     产品id
     * @param fcid     分类id
     * @param callBack
     */
    public static void updateFaCategory(String login, String faid, String pids, String fcid, final BaseResponseCallBack<Object> callBack) {
        // Has the same form POST shape as updateFaProducts but sends fcid in place of fdid and
        // posts to ClfaUpdatecp.aspx. A null fcid is simply left out of the form.
        if (callBack == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);
        putParam(params, "faid", faid);
        putParam(params, "pids", pids);
        putParam(params, "fcid", fcid);

        Type clazz = TypeBuilder.newInstance(Object.class).build();
        final ReflectResponseHandler<Object> response = new ReflectResponseHandler<Object>(callBack, clazz);
        OkHttpUtils.postAsync("http://platform.example:8089/Platform/fxh/mobile/ClfaUpdatecp.aspx", params, response);
    }


    /**
     * Posts a follow-up record that the caller has already serialised to JSON text, under the key
     * jsonstr. The text is not checked here. Unlike the two update calls above, the reply goes
     * through StatusResultAdapter inside OkHttpResponseHandler.
     */
    public static void submitHjfaFollowUp(String login, String faid, String jsonStr, final BaseResponseCallBack<Object> callBack) {
        if (callBack == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);
        putParam(params, "faid", faid);
        putParam(params, "jsonstr", jsonStr);

        Type clazz = TypeBuilder.newInstance(Object.class).build();
        // The Object target means success or failure and an untyped body are all the callback
        // receives.
        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.postAsync("http://platform.example:8089/Platform/dudao/mobile/hjfaddgzjl/JsUpdateHjfaddgzjl.aspx", params, new OkHttpResponseHandler<Object>(callBack, adapter));
    }

    /**
     * Fetches a saved draft for one plan. GjzlbCaoGaoVo is not generic, so its Class object is
     * given to the adapter directly, without TypeBuilder.
     */
    public static void getHjfaFollowUpDraft(String login, String faid, final BaseResponseCallBack<GjzlbCaoGaoVo> callBack) {
        if (callBack == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);
        putParam(params, "faid", faid);
        StatusResultAdapter<GjzlbCaoGaoVo> adapter = new StatusResultAdapter<>(GjzlbCaoGaoVo.class);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/hjfaddgzjl/SendHjfaddgzjl.aspx", params, new OkHttpResponseHandler<GjzlbCaoGaoVo>(callBack, adapter));
    }

    public static void getDdFollowUpMap(String login, String gzjlbid, final BaseResponseCallBack<HashMap<String, String>> callBack) {
        if (callBack == null) {
            return;
        }
        // TypeToken is subclassed anonymously so that the HashMap<String, String> type arguments
        // survive erasure and reach the adapter as a full parameterized Type.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);
        putParam(params, "gzjlbid", gzjlbid);
        StatusResultAdapter<HashMap<String, String>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/SendDdscfyddgzjlbid.aspx", params, new OkHttpResponseHandler<HashMap<String, String>>(callBack, adapter));
    }

    /**
     * Sends msid, plan_id, table_id and a fixed action, and expects a list of CheckDetail.
     */
    public static void getFollowUpCheckDetails(String msid, String planId, String tableId, final BaseResponseCallBack<List<GenZongJiLuVo.DataBean.CheckDetail>> callBack) {
        if (callBack == null) {
            return;
        }
        // List.class alone would lose the element type to erasure. addTypeParam builds
        // List<CheckDetail>, so the adapter is told what each element is.
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(GenZongJiLuVo.DataBean.CheckDetail.class).build();

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "msid", msid);
        putParam(params, "plan_id", planId);
        putParam(params, "table_id", tableId);
        // The same DdgzMobile.ashx URL is also used by the reject, pass, approved-list and
        // my-request calls, which differ from this one only in the action value and their other
        // keys.
        putParam(params, "action", "get_jcmx_list");

        StatusResultAdapter<List<GenZongJiLuVo.DataBean.CheckDetail>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, new OkHttpResponseHandler<List<GenZongJiLuVo.DataBean.CheckDetail>>(callBack, adapter));
    }


    /**
     * Version 4 of the check-detail read. It is keyed by gzjlbid alone instead of plan_id and
     * table_id, and reads its elements as GenZongJiLiLuDisolayCheckDetail rather than CheckDetail.
     */
    public static void getFollowUpCheckDetailsV4(String msid, String gzjlbid, final BaseResponseCallBack<List<GenZongJiLiLuDisolayCheckDetail>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(GenZongJiLiLuDisolayCheckDetail.class).build();

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "msid", msid);
        putParam(params, "gzjlbid", gzjlbid);
        putParam(params, "action", "get_jcmx_list_v4");

        StatusResultAdapter<List<GenZongJiLiLuDisolayCheckDetail>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, new OkHttpResponseHandler<List<GenZongJiLiLuDisolayCheckDetail>>(callBack, adapter));
    }

    /**
     * Takes the same parameters, action and element type as getFollowUpCheckDetails. Only the
     * endpoint differs: it uses DdddgzMobile.ashx under the ddfa path.
     */
    public static void getDdFollowUpCheckDetails(String msid, String planId, String tableId, final BaseResponseCallBack<List<GenZongJiLuVo.DataBean.CheckDetail>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(GenZongJiLuVo.DataBean.CheckDetail.class).build();

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "msid", msid);
        putParam(params, "plan_id", planId);
        putParam(params, "table_id", tableId);
        putParam(params, "action", "get_jcmx_list");

        StatusResultAdapter<List<GenZongJiLuVo.DataBean.CheckDetail>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, new OkHttpResponseHandler<List<GenZongJiLuVo.DataBean.CheckDetail>>(callBack, adapter));
    }

    /**
     * Version 4 read on the ddfa endpoint. Unlike getFollowUpCheckDetailsV4 it also sends faid and
     * keeps CheckDetail as the element type, so the two V4 calls do not return the same shape.
     */
    public static void getDdFollowUpCheckDetailsV4(String msid, String faid, String gzjlbid, final BaseResponseCallBack<List<GenZongJiLuVo.DataBean.CheckDetail>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(GenZongJiLuVo.DataBean.CheckDetail.class).build();

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "msid", msid);
        putParam(params, "faid", faid);
        putParam(params, "gzjlbid", gzjlbid);
        putParam(params, "action", "get_jcmx_list_v4");

        StatusResultAdapter<List<GenZongJiLuVo.DataBean.CheckDetail>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, new OkHttpResponseHandler<List<GenZongJiLuVo.DataBean.CheckDetail>>(callBack, adapter));
    }

    /**
     * Sends the same three keys as getDdFollowUpCheckDetailsV4, but with the v5 action, and reads
     * the list as DiDuiCheckDisplayVo items instead of CheckDetail.
     */
    public static void getDdCheckDisplayList(String msid, String faid, String gzjlbid, final BaseResponseCallBack<List<DiDuiCheckDisplayVo>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(DiDuiCheckDisplayVo.class).build();

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "msid", msid);
        putParam(params, "faid", faid);
        putParam(params, "gzjlbid", gzjlbid);
        putParam(params, "action", "get_jcmx_list_v5");

        StatusResultAdapter<List<DiDuiCheckDisplayVo>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, new OkHttpResponseHandler<List<DiDuiCheckDisplayVo>>(callBack, adapter));
    }


    /**
     * Returns List<IDText> filtered by cllxId. A null cllxId drops that key, and only login is
     * sent.
     */
    public static void getClTypeSecond(String login, String cllxId, final BaseResponseCallBack<List<IDText>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(IDText.class).build();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);
        putParam(params, "cllxId", cllxId);

        StatusResultAdapter<List<IDText>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/SendCllxSecond.aspx", params, new OkHttpResponseHandler<List<IDText>>(callBack, adapter));
    }

    /**
     * Takes only login and reads the reply as a List<IDText>, through the same adapter route as
     * getClTypeSecond.
     */
    public static void getCustomerTypes(String login, final BaseResponseCallBack<List<IDText>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(IDText.class).build();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);

        StatusResultAdapter<List<IDText>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/SendKhlx_fyhc.aspx", params, new OkHttpResponseHandler<List<IDText>>(callBack, adapter));
    }

    /**
     * One of the few reads that use ReflectResponseHandler instead of StatusResultAdapter. Its
     * reply handling therefore differs from getProducts below, even though both take only login
     * and expect a List.
     */
    public static void getFxhProducts(String login, final BaseResponseCallBack<List<FenXiangHuiProductBean>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(FenXiangHuiProductBean.class).build();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);

        ReflectResponseHandler<List<FenXiangHuiProductBean>> response = new ReflectResponseHandler<>(callBack, type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/fxh/mobile/Selectfxh_cp.aspx", params, response);
    }

    /**
     * Reads a List<ProductVo> for the given login through StatusResultAdapter inside
     * OkHttpResponseHandler.
     */
    public static void getProducts(String login, final BaseResponseCallBack<List<ProductVo>> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(ProductVo.class).build();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);

        StatusResultAdapter<List<ProductVo>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/SendProducts_fyhc.aspx", params, new OkHttpResponseHandler<List<ProductVo>>(callBack, adapter));
    }

    /**
     * Form POST to Fazx_v3.aspx whose reply is read as Object. The callback learns only the
     * outcome and an untyped body.
     */
    public static void submitFazx(String login, String jsonStr, final BaseResponseCallBack<Object> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(Object.class).build();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", login);
        putParam(params, "faid", jsonStr);

        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.postAsync("http://platform.example:8089/Platform/dudao/mobile/Fazx_v3.aspx", params, new OkHttpResponseHandler<Object>(callBack, adapter));
    }

    /**
     * 拒绝下属提交的请求
     *
     * @param msid
     * @param trackId
     * @param directorProposal
     * @param mDirectorImage
     * @param callBack
     */
    public static void rejectRequest(String msid, String trackId, String directorProposal, File mDirectorImage, final BaseResponseCallBack<Object> callBack) {
        // The decision is sent as a multipart upload so that an optional image can travel with the
        // proposal text in one request.
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(Object.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "reject_request");
        putParam(params, "track_id", trackId);
        putParam(params, "proposal", directorProposal);

        Map<String, File> files = new HashMap<>();
        // The director_img field is added only when a file is given. Without one, the upload still
        // goes out with an empty file map and only the text fields.
        if (mDirectorImage != null) {
            files.put("director_img", mDirectorImage);
        }

        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(type);
        // Posts to the shared DdgzMobile.ashx endpoint on the dudao path. Its ddfa twin,
        // rejectDdRequest, builds an identical payload.
        OkHttpUtils.uploadAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, files, new OkHttpResponseHandler<Object>(callBack, adapter));
    }


    /**
     * Sends the same reject_request fields and optional director_img file as rejectRequest, to
     * DdddgzMobile.ashx under the ddfa path.
     */
    public static void rejectDdRequest(String msid, String trackId, String directorProposal, File mDirectorImage, final BaseResponseCallBack<Object> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(Object.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "reject_request");
        putParam(params, "track_id", trackId);
        putParam(params, "proposal", directorProposal);

        Map<String, File> files = new HashMap<>();
        if (mDirectorImage != null) {
            files.put("director_img", mDirectorImage);
        }

        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.uploadAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, files, new OkHttpResponseHandler<Object>(callBack, adapter));
    }


    /**
     * 通过下属提交的请求
     *
     * @param msid
     * @param trackId
     * @param directorProposal
     * @param mDirectorImage
     * @param callBack
     */
    public static void passRequest(String msid, String trackId, String directorProposal, File mDirectorImage, final BaseResponseCallBack<Object> callBack) {
        // Matches rejectRequest field for field, and only the action value differs. If the form
        // keys ever change, these four methods have to change together.
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(Object.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "pass_request");
        putParam(params, "track_id", trackId);
        putParam(params, "proposal", directorProposal);

        Map<String, File> files = new HashMap<>();
        if (mDirectorImage != null) {
            files.put("director_img", mDirectorImage);
        }

        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.uploadAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, files, new OkHttpResponseHandler<Object>(callBack, adapter));
    }


    /**
     * ddfa twin of passRequest. It sends the same fields and optional image to DdddgzMobile.ashx.
     */
    public static void passDdRequest(String msid, String trackId, String directorProposal, File mDirectorImage, final BaseResponseCallBack<Object> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(Object.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "pass_request");
        putParam(params, "track_id", trackId);
        putParam(params, "proposal", directorProposal);

        Map<String, File> files = new HashMap<>();
        if (mDirectorImage != null) {
            files.put("director_img", mDirectorImage);
        }

        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.uploadAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, files, new OkHttpResponseHandler<Object>(callBack, adapter));
    }

    /**
     * @param msid
     * @param month    月份字符串
     * @param fah
     * @param page     页数
     * @param size     页大小
     * @param callBack 数据回调
     */
    public static void getApprovedList(String msid, String month, String fah, int page, int size, final BaseResponseCallBack<GenZongJiLuVo> callBack) {
        // Paged query sent to DdgzMobile.ashx with get_list_for_approved_V4. A null month or fah
        // is left out of the query rather than sent.
        if (callBack == null) {
            return;
        }
        // The whole GenZongJiLuVo is the target type. Other calls here read its nested DataBean
        // and CheckDetail types on their own.
        Type type = TypeBuilder.newInstance(GenZongJiLuVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "get_list_for_approved_V4");
        putParam(params, "month", month);
        putParam(params, "fah", fah);
        // page and size go out as decimal strings, so page 2 and size 20 become "2" and "20".
        // There is no range check, so zero or negative values are sent as they are.
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));

        StatusResultAdapter<GenZongJiLuVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo>(callBack, adapter));
    }

    /**
     * Uses the same parameters, action and result type as getApprovedList. Only the endpoint
     * differs: it uses the ddfa path.
     */
    public static void getDdApprovedList(String msid, String month, String fah, int page, int size, final BaseResponseCallBack<GenZongJiLuVo> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(GenZongJiLuVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "get_list_for_approved_V4");
        putParam(params, "month", month);
        putParam(params, "fah", fah);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));

        StatusResultAdapter<GenZongJiLuVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo>(callBack, adapter));
    }


    /**
     * Has the same paged shape as getApprovedList but uses the get_list_for_approved_after_V4
     * action. month, fah, page and size are handled exactly as there.
     */
    public static void getApprovedAfterList(String msid, String month, String fah, int page, int size, final BaseResponseCallBack<GenZongJiLuVo> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(GenZongJiLuVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "get_list_for_approved_after_V4");
        putParam(params, "month", month);
        putParam(params, "fah", fah);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));

        StatusResultAdapter<GenZongJiLuVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo>(callBack, adapter));
    }

    /**
     * ddfa twin of getApprovedAfterList, sent to DdddgzMobile.ashx with the same keys and action.
     */
    public static void getDdApprovedAfterList(String msid, String month, String fah, int page, int size, final BaseResponseCallBack<GenZongJiLuVo> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(GenZongJiLuVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "get_list_for_approved_after_V4");
        putParam(params, "month", month);
        putParam(params, "fah", fah);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));

        StatusResultAdapter<GenZongJiLuVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo>(callBack, adapter));
    }

    /**
     * Paged list for get_list_my_request_V4 on the dudao endpoint. month, fah, page and size are
     * handled as in the approved lists above.
     */
    public static void getMyRequestList(String msid, String month, String fah, int page, int size, final BaseResponseCallBack<GenZongJiLuVo> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(GenZongJiLuVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "get_list_my_request_V4");
        putParam(params, "month", month);
        putParam(params, "fah", fah);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));

        StatusResultAdapter<GenZongJiLuVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo>(callBack, adapter));
    }

    /**
     * ddfa twin of getMyRequestList, sending the same keys and action to DdddgzMobile.ashx.
     */
    public static void getDdMyRequestList(String msid, String month, String fah, int page, int size, final BaseResponseCallBack<GenZongJiLuVo> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(GenZongJiLuVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "msid", msid);
        putParam(params, "action", "get_list_my_request_V4");
        putParam(params, "month", month);
        putParam(params, "fah", fah);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));

        StatusResultAdapter<GenZongJiLuVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo>(callBack, adapter));
    }

    /**
     * Generic multipart upload. The caller supplies the whole parameter map, including any action
     * key, and a file map keyed by field name. Neither map passes through putParam, so null
     * entries in them reach OkHttpUtils unchanged. path is appended directly to the host, so it
     * needs its leading slash.
     */
    public static void uploadWithFiles(String path, Map<String, String> params,
                                       Map<String, File> files, final BaseResponseCallBack<Object> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(Object.class).build();
        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(type);
        OkHttpResponseHandler<Object> response = new OkHttpResponseHandler<Object>(callBack, adapter);
        OkHttpUtils.uploadAsync("http://platform.example:8089" + path, params, files, response);
    }

    /**
     * Turns the file list into fields named track_img0, track_img1 and so on, in list order: three
     * files become track_img0, track_img1 and track_img2. An empty list sends no file fields. A
     * null list throws NullPointerException in the loop before any request is made.
     */
    public static void uploadTrackImages(HashMap<String, String> params, List<File> files, final BaseResponseCallBack<Object> callBack) {
        if (callBack == null) {
            return;
        }
        Type type = TypeBuilder.newInstance(Object.class).build();
        Map<String, File> fileMap = new HashMap<>();
        // index starts at 0 and goes up by one per file, so every key is distinct and no file
        // replaces another in the map.
        int index = 0;
        for (File file : files) {
            String key = "track_img" + index;
            fileMap.put(key, file);
            index++;
        }
        StatusResultAdapter<Object> adapter = new StatusResultAdapter<>(type);
        OkHttpResponseHandler<Object> response = new OkHttpResponseHandler<Object>(callBack, adapter);
        // No action key is added here. Only what the caller put in params is sent alongside the
        // images to DdgzMobile.ashx.
        OkHttpUtils.uploadAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, fileMap, response);
    }

    /**
     * accessToken is sent under the key login. The two optional ids are tested with
     * TextUtils.isEmpty, so both null and "" leave the key out. faid goes only through putParam,
     * so it is dropped when null but sent as an empty field when it is "".
     */
    public static void getDdDetail(String accessToken, String ddjlid, String bfjlddjcId, String faid,
                                   final BaseResponseCallBack<KeHuChouChaDetailVo> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }

        Type type = TypeBuilder.newInstance(KeHuChouChaDetailVo.class).build();

        Map<String, String> params = new HashMap<>();
        putParam(params, "login", accessToken);
        putParam(params, "faid", faid);
        if (!TextUtils.isEmpty(ddjlid)) {
            putParam(params, "ddjlid", ddjlid);
        }
        if (!TextUtils.isEmpty(bfjlddjcId)) {
            putParam(params, "bfjlddjcId", bfjlddjcId);
        }

        // A new adapter and handler are made for every request, so no parsing state is shared
        // between calls that run at the same time.
        final StatusResultAdapter<KeHuChouChaDetailVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/SendOneDdmxOneDdfa.aspx", params, new OkHttpResponseHandler<KeHuChouChaDetailVo>(responseCallBack, adapter));
    }

    /**
     * Follows the same optional-id pattern as getDdDetail: clid and bfjlcljcId are sent only when
     * non-empty, while cllxjb and faid are dropped only when null. The request goes to
     * SendOneClmxOneFa_v2.aspx under the dudao path, and the result type is the same
     * KeHuChouChaDetailVo.
     */
    public static void getClDetail(String accessToken, String clid, String bfjlcljcId, String cllxjb, String faid,
                                   final BaseResponseCallBack<KeHuChouChaDetailVo> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }

        Type type = TypeBuilder.newInstance(KeHuChouChaDetailVo.class).build();

        Map<String, String> params = new HashMap<>();
        putParam(params, "login", accessToken);
        putParam(params, "cllxjb", cllxjb);
        putParam(params, "faid", faid);
        if (!TextUtils.isEmpty(clid)) {
            putParam(params, "clid", clid);
        }
        if (!TextUtils.isEmpty(bfjlcljcId)) {
            putParam(params, "bfjlcljcId", bfjlcljcId);
        }

        final StatusResultAdapter<KeHuChouChaDetailVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/SendOneClmxOneFa_v2.aspx", params, new OkHttpResponseHandler<KeHuChouChaDetailVo>(responseCallBack, adapter));
    }

    /**
     * Paged list read as ChouChaKeHuResponse. ksrq and jsrq are passed through exactly as the
     * caller formatted them, with no parsing or checking here. page and pageSize are turned into
     * strings, so 1 and 15 go out as "1" and "15".
     */
    public static void getDdListByCustomer(String accessToken, String faid, String khid, String ksrq, String jsrq, int page, int pageSize, final BaseResponseCallBack<ChouChaKeHuResponse> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }

        Type type = TypeBuilder.newInstance(ChouChaKeHuResponse.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "login", accessToken);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(pageSize));
        putParam(params, "faid", faid);
        putParam(params, "khmc", khid);
        putParam(params, "ksrq", ksrq);
        putParam(params, "jsrq", jsrq);
        final StatusResultAdapter<ChouChaKeHuResponse> adapter = new StatusResultAdapter<ChouChaKeHuResponse>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/SendDdmxlb.aspx", params, new OkHttpResponseHandler<ChouChaKeHuResponse>(responseCallBack, adapter));
    }

    /**
     * Sends the same keys and page handling as getDdListByCustomer, to SendClmxlb_v2.aspx under
     * the dudao path, and reads the same ChouChaKeHuResponse type.
     */
    public static void getClListByCustomer(String accessToken, String faid, String khid, String ksrq, String jsrq, int page, int pageSize, final BaseResponseCallBack<ChouChaKeHuResponse> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }

        Type type = TypeBuilder.newInstance(ChouChaKeHuResponse.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "login", accessToken);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(pageSize));
        putParam(params, "faid", faid);
        putParam(params, "khmc", khid);
        putParam(params, "ksrq", ksrq);
        putParam(params, "jsrq", jsrq);
        final StatusResultAdapter<ChouChaKeHuResponse> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/SendClmxlb_v2.aspx", params, new OkHttpResponseHandler<ChouChaKeHuResponse>(responseCallBack, adapter));
    }

    /**
     * Paged read with optional pid and cid filters. Each filter is left out when null and sent as
     * an empty field when "". The result is read as ChouChaResponseVo.
     */
    public static void getFyhcFaList(String accessToken, String pid, String cid, String khid, int page, int pageSize, final BaseResponseCallBack<ChouChaResponseVo> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }

        Type type = TypeBuilder.newInstance(ChouChaResponseVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "login", accessToken);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(pageSize));
        putParam(params, "fah", khid);
        putParam(params, "pid", pid);
        putParam(params, "cid", cid);
        final StatusResultAdapter<ChouChaResponseVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/SendFyhcFa.aspx", params, new OkHttpResponseHandler<ChouChaResponseVo>(responseCallBack, adapter));
    }

    /**
     * Takes the same parameters and result type as getFyhcFaList, sent to SendFyhcDdFa.aspx under
     * the ddfa path.
     */
    public static void getFyhcDdFaList(String accessToken, String pid, String cid, String khid, int page, int pageSize, final BaseResponseCallBack<ChouChaResponseVo> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }

        Type type = TypeBuilder.newInstance(ChouChaResponseVo.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "login", accessToken);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(pageSize));
        putParam(params, "fah", khid);
        putParam(params, "pid", pid);
        putParam(params, "cid", cid);
        final StatusResultAdapter<ChouChaResponseVo> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/SendFyhcDdFa.aspx", params, new OkHttpResponseHandler<ChouChaResponseVo>(responseCallBack, adapter));
    }

    /**
     * Here the msid argument is sent under the key login, while the DdgzMobile calls send it as
     * msid. The request goes to FaMobile.ashx as a paged query on fah.
     */
    public static void getUnhandledApprovals(String msid, String fah, int page, int size,
                                             final BaseResponseCallBack<DuDaoShenPiListVo> callBack) {
        if (callBack == null) {
            return;
        }
        // A plain class wrapped into a Type, read as one DuDaoShenPiListVo that holds the whole
        // page.
        Type clazz = TypeBuilder.newInstance(DuDaoShenPiListVo.class).build();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", msid);
        putParam(params, "fah", fah);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));
        putParam(params, "action", "fa_my_approval_unhandled");

        StatusResultAdapter<DuDaoShenPiListVo> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/FaMobile.ashx", params, new OkHttpResponseHandler<DuDaoShenPiListVo>(callBack, adapter));
    }

    /**
     * ddfa twin of getUnhandledApprovals. It sends the same keys and action to DdFaMobile.ashx.
     */
    public static void getDdUnhandledApprovals(String msid, String fah, int page, int size,
                                               final BaseResponseCallBack<DuDaoShenPiListVo> callBack) {
        if (callBack == null) {
            return;
        }
        Type clazz = TypeBuilder.newInstance(DuDaoShenPiListVo.class).build();
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "login", msid);
        putParam(params, "fah", fah);
        putParam(params, "page", String.valueOf(page));
        putParam(params, "size", String.valueOf(size));
        putParam(params, "action", "fa_my_approval_unhandled");

        StatusResultAdapter<DuDaoShenPiListVo> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdFaMobile.ashx", params, new OkHttpResponseHandler<DuDaoShenPiListVo>(callBack, adapter));
    }

    /**
     * Reads the approval state of one plan as FangAnDengJiApprovalList. A null approverId drops
     * that key, and only faid, login and the action are sent.
     */
    public static void getApprovalState(final String msid, final String planId, final String approverId, final BaseResponseCallBack<FangAnDengJiApprovalList> callBack) {
        if (callBack == null) {
            return;
        }
        Type clazz = TypeBuilder.newInstance(FangAnDengJiApprovalList.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "faid", planId);
        putParam(params, "login", msid);
        putParam(params, "approverId", approverId);
        putParam(params, "action", "fa_apprval_state_data");

        StatusResultAdapter<FangAnDengJiApprovalList> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/FaMobile.ashx", params, new OkHttpResponseHandler<FangAnDengJiApprovalList>(callBack, adapter));
    }

    /**
     * ddfa twin of getApprovalState. It sends the same four keys to DdFaMobile.ashx.
     */
    public static void getDdApprovalState(final String msid, final String planId, final String approverId, final BaseResponseCallBack<FangAnDengJiApprovalList> callBack) {
        if (callBack == null) {
            return;
        }
        Type clazz = TypeBuilder.newInstance(FangAnDengJiApprovalList.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "faid", planId);
        putParam(params, "login", msid);
        putParam(params, "approverId", approverId);
        putParam(params, "action", "fa_apprval_state_data");

        StatusResultAdapter<FangAnDengJiApprovalList> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdFaMobile.ashx", params, new OkHttpResponseHandler<FangAnDengJiApprovalList>(callBack, adapter));
    }

    /**
     * Reads a single plan by faid and login into FangAnDengJiListVo, the same type getFaList
     * returns for each row, so a list row and its detail can share one model.
     */
    public static void getFaDetail(String accessToken, final String planId, final BaseResponseCallBack<FangAnDengJiListVo> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }
        Type clazz = TypeBuilder.newInstance(FangAnDengJiListVo.class).build();

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "faid", planId);
        putParam(params, "login", accessToken);
        // The dudao path; getDdFaDetail uses the same file name under the ddfa path.
        String url = "http://platform.example:8089/Platform/dudao/mobile/SendOneFa_v2.aspx";

        StatusResultAdapter<FangAnDengJiListVo> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<FangAnDengJiListVo>(responseCallBack, adapter));
    }

    /**
     * ddfa twin of getFaDetail, reading the same FangAnDengJiListVo type.
     */
    public static void getDdFaDetail(String accessToken, final String planId, final BaseResponseCallBack<FangAnDengJiListVo> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }
        Type clazz = TypeBuilder.newInstance(FangAnDengJiListVo.class).build();

        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "faid", planId);
        putParam(params, "login", accessToken);
        String url = "http://platform.example:8089/Platform/ddfa/mobile/SendOneFa_v2.aspx";

        StatusResultAdapter<FangAnDengJiListVo> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync(url, params, new OkHttpResponseHandler<FangAnDengJiListVo>(responseCallBack, adapter));
    }

    /**
     * 获取一下责任人与一下助代列表
     *
     * @param msid
     * @param planId
     * @param callBack
     */
    public static void getYxzgsYxzds(String msid, String planId, final BaseResponseCallBack<GenZongJiLuVo.DataBean> callBack) {
        // The result is a single GenZongJiLuVo.DataBean, not a list. The plan id goes out as
        // plan_id to DdgzMobile.ashx on the dudao path.
        if (callBack == null) {
            return;
        }
        Type clazz = TypeBuilder.newInstance(GenZongJiLuVo.DataBean.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "plan_id", planId);
        putParam(params, "msid", msid);
        putParam(params, "action", "get_yxzgs_yxzds");

        StatusResultAdapter<GenZongJiLuVo.DataBean> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo.DataBean>(callBack, adapter));
    }

    /**
     * 获取一下助代列表
     *
     * @param msid
     * @param planId
     * @param callBack
     */
    public static void getYxzds(String msid, String planId, final BaseResponseCallBack<GenZongJiLuVo.DataBean> callBack) {
        // Differs from getYxzgsYxzds in the get_yxzds action and in using the ddfa
        // DdddgzMobile.ashx endpoint. It reads the same DataBean type.
        if (callBack == null) {
            return;
        }
        Type clazz = TypeBuilder.newInstance(GenZongJiLuVo.DataBean.class).build();
        Map<String, String> params = new HashMap<>();
        putParam(params, "plan_id", planId);
        putParam(params, "msid", msid);
        putParam(params, "action", "get_yxzds");

        StatusResultAdapter<GenZongJiLuVo.DataBean> adapter = new StatusResultAdapter<>(clazz);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdddgzMobile.ashx", params, new OkHttpResponseHandler<GenZongJiLuVo.DataBean>(callBack, adapter));
    }

    /**
     * 分页获取方案列表
     */
    public static void getFaList(final String msid, String status, int pageIndex, int pageSize, final BaseResponseCallBack<BaseResponseListData<List<FangAnDengJiListVo>>> responseCallBack) {
        if (responseCallBack == null) {
            return;
        }

        // beginSubType and endSubType nest List<FangAnDengJiListVo> inside BaseResponseListData.
        // The full type, BaseResponseListData<List<FangAnDengJiListVo>>, lets both the wrapper and
        // its rows be read with their real types.
        Type type = TypeBuilder.newInstance(BaseResponseListData.class)
                .beginSubType(List.class)
                .addTypeParam(FangAnDengJiListVo.class).endSubType()
                .build();

        Map<String, String> params = new HashMap<>();
        putParam(params, "action", "fa_get");
        putParam(params, "login", msid);
        // status is sent under the key fah, and pageIndex and pageSize go out as page and size
        // strings, so 1 and 10 become "1" and "10".
        putParam(params, "fah", status);
        putParam(params, "page", String.valueOf(pageIndex));
        putParam(params, "size", String.valueOf(pageSize));
        final StatusResultAdapter<BaseResponseListData<List<FangAnDengJiListVo>>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/dudao/mobile/FaMobile.ashx", params, new OkHttpResponseHandler<BaseResponseListData<List<FangAnDengJiListVo>>>(responseCallBack, adapter));
    }

    /**
     * 分页获取方案列表
     */
    public static void getDdFaList(final String msid, String status, int pageIndex, int pageSize, final BaseResponseCallBack<BaseResponseListData<List<FangAnDengJiListVo>>> responseCallBack) {
        // ddfa twin of getFaList. It builds the same nested type and keys and sends them to
        // DdFaMobile.ashx.
        if (responseCallBack == null) {
            return;
        }

        Type type = TypeBuilder.newInstance(BaseResponseListData.class)
                .beginSubType(List.class)
                .addTypeParam(FangAnDengJiListVo.class).endSubType()
                .build();

        Map<String, String> params = new HashMap<>();
        putParam(params, "action", "fa_get");
        putParam(params, "login", msid);
        putParam(params, "fah", status);
        putParam(params, "page", String.valueOf(pageIndex));
        putParam(params, "size", String.valueOf(pageSize));
        final StatusResultAdapter<BaseResponseListData<List<FangAnDengJiListVo>>> adapter = new StatusResultAdapter<>(type);
        OkHttpUtils.getAsync("http://platform.example:8089/Platform/ddfa/mobile/DdFaMobile.ashx", params, new OkHttpResponseHandler<BaseResponseListData<List<FangAnDengJiListVo>>>(responseCallBack, adapter));
    }

    /**
     * Writes every parameter for the request methods above. A null map throws NullPointerException
     * with its own message. A null key or value is skipped silently, so optional arguments are
     * simply absent from the request. Empty strings are not skipped and go out as empty fields.
     * Writing the same key twice keeps the later value, because HashMap.put replaces the earlier
     * one.
     */
    private static void putParam(Map<String, String> params, String key, String value) {
        if (params == null) {
            throw new NullPointerException("params 不能为空！");
        }
        if (key == null || value == null) {
            return;
        }
        params.put(key, value);
    }

}

/*
 * Generic envelope for server replies, holding a status string, a message, a typed payload and a
 * paging flag. Gson fills it from JSON using alternate key names, and isSuccess interprets the
 * status. The static factories build replies locally, which toJson turns back into JSON.
 */
package xin.lsxjh.baselibrary.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xin.lsxjh.baselibrary.utils.GsonUtils;

public class BaseResponse<T> implements Serializable {
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Defaults to false when the JSON carries no hasNext key.
     */
    private boolean hasNext = false;

    /**
     * 后台传入的state可以多样，success、nodata、true均视为成功
     */
    public boolean isSuccess() {
        // A null state matches none of the constants, so a reply without state or result counts as
        // a failure.
        return STATE_SUCCESS.equalsIgnoreCase(state) || STATE_NODATA.equalsIgnoreCase(state) || Boolean.TRUE.toString().equalsIgnoreCase(state);
    }

    public static final String STATE_SUCCESS = "success";
    public static final String STATE_NODATA = "nodata";
    public static final String STATE_FAIL = "fail";

    /**
     * 请求结果状态码
     */
    @SerializedName(value = "state", alternate = {"result"})
    private String state;
    private String msg;

    /**
     * Whichever of these keys the JSON carries is read into data; when more than one is present,
     * the last one Gson processes wins.
     */
    @SerializedName(value = "data"
    ,alternate = {"file_list"
            ,"approve_inputcount"
            ,"data_invoice"
            ,"file_list_open"
            ,"file_list_exhibition"
            ,"file_Electronic_invoice"
            ,"data_door"
            ,"data_zmdmt"
            ,"data_Doorhead"
            ,"data_zmdbf"
            ,"data_Planscfyddgzjl"
            ,"data_PjhPlanscfyddgzjl"
            ,"data_mpPlanscfyddgzjl"
            ,"data_cxPlanscfyddgzjl"
            ,"data_ryPlanscfyddgzjl"
            ,"data_banquetsPlanscfyddgzjl"
            ,"data_ZmdPjhtrPlanscfyddgzjl"
            ,"data_zmdmpPlanscfyddgzjl"
            ,"data_zp"
            ,"data_file","data_zmdbanquetsPlanscfyddgzjl","data_zmdryPlanscfyddgzjl","data_file_send","data_bf"
            ,"data_dgxpscfyddgzjl","data_Byself","data_approve","data_userinfo","data_gzjlb","data_gzjlbsp","data_approvespxx","needCheck"})
    private T data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Serialization writes the primary names state and data, not the alternates.
     */
    public String toJson() {
        return GsonUtils.toJson(this);
    }

    /**
     * Builds a success reply whose msg is fixed to success.
     */
    public static <T> BaseResponse<T> successData(T data) {
        BaseResponse<T> response = new BaseResponse<>();
        response.state = STATE_SUCCESS;
        response.msg = "success";
        response.data = data;
        return response;
    }

    public static <T> BaseResponse<T> success(String msg) {
        BaseResponse<T> response = new BaseResponse<>();
        response.state = STATE_SUCCESS;
        response.msg = msg;
        response.data = null;
        return response;
    }

    /**
     * A nodata reply still passes isSuccess, with a null payload.
     */
    public static <T> BaseResponse<T> noData() {
        BaseResponse<T> response = new BaseResponse<>();
        response.state = STATE_NODATA;
        response.msg = "未找到数据!";
        response.data = null;
        return response;
    }
    /**
     * Of the factories, only this one produces a reply for which isSuccess returns false.
     */
    public static <T> BaseResponse<T> fail(String msg) {
        BaseResponse<T> response = new BaseResponse<>();
        response.state = STATE_FAIL;
        response.msg = msg;
        response.data = null;
        return response;
    }
}

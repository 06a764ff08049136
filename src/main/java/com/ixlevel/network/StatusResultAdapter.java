/*
 * Turns the raw response text in the inherited responseJson into a BaseResponse. A few plain-text
 * bodies map to fixed results. Other text is classified by JsonTool and read as a full
 * BaseResponse envelope or as bare data of type T. convert writes the inherited response field and
 * returns it, so responseJson must be set first, as OkHttpResponseHandler does with
 * setResponseJson.
 */
package com.ixlevel.network;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.adapter.AbstractBaseResponseResultAdapter;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.baselibrary.utils.JsonTool;

public class StatusResultAdapter<T> extends AbstractBaseResponseResultAdapter<T> {

    public StatusResultAdapter(Type type) {
        super(type);
    }

    @Override
    public BaseResponse<T> convert() {
        // A switch on a String throws NullPointerException when responseJson is null.
        switch (responseJson) {
            case "noexist":
                response = BaseResponse.fail("未注册！");
                break;
            case "nodata":
                response = BaseResponse.noData();
                break;
            case "fail":
                response = BaseResponse.fail(responseJson);
                break;
            case "success":
                response = BaseResponse.success("success");
                break;
            default:
                // -1 (not JSON) fails with the text itself, 0 is parsed as a JSON object, and 1
                // goes straight to convertData; any other value leaves response as it was.
                int jsonType = JsonTool.getJSONType(responseJson);
                switch (jsonType) {
                    case -1:
                        response = BaseResponse.fail(responseJson);
                        break;
                    case 0:
                        parseJsonResult();
                        break;
                    case 1:
                        convertData();
                        break;
                }
                break;
        }
        return response;
    }

    protected void parseJsonResult() {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // An object with a "result" key is read as a full envelope; one without it is treated
            // as the data itself.
            if (jsonObject.has("result")) {
                Type clazz = TypeBuilder.newInstance(BaseResponse.class).addTypeParam(getType()).build();
                response = GsonUtils.<BaseResponse<T>>fromJson(responseJson, clazz);
            } else {
                convertData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = BaseResponse.fail(e.getMessage());
        }

    }

    protected void convertData() {
        try {
            // Any exception, Gson's included, becomes a failure carrying its message.
            T data = parseData();
            response = BaseResponse.successData(data);
        } catch (Exception e) {
            e.printStackTrace();
            response = BaseResponse.fail(e.getMessage());
        }
    }

    /**
     * Overridable hook; by default Gson reads the whole text as getType().
     */
    protected T parseData() {
        return GsonUtils.fromJson(responseJson, getType());
    }

}

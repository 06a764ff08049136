/*
 * Base for result adapters: it keeps the Type the data is parsed into and the body given to
 * setResponseJson. convert is left to subclasses, which read responseJson and can keep their
 * result in response.
 */
package xin.lsxjh.baselibrary.response.adapter;

import java.lang.reflect.Type;

import xin.lsxjh.baselibrary.response.BaseResponse;

/**
 * Holds the body, the type its data is parsed to and the response that convert builds.
 */
public abstract class AbstractBaseResponseResultAdapter<T> implements BaseResultAdapter<T> {

    private final Type type;
    protected String responseJson;
    protected BaseResponse<T> response;

    public AbstractBaseResponseResultAdapter(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }
}

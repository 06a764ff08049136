/*
 * Generic wrapper for a paged response: the page payload of type T and a more-pages flag, both set
 * only by deserialization.
 */
package com.ixlevel.work.domain;

import java.io.Serializable;

/**
 * 分页列表数据：data 为本页数据，hasNext 表示服务端还有下一页
 */
public class BaseResponseListData<T> implements Serializable {

    private T data;
    private boolean hasNext;

    public T getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}

/*
 * Fixes the list base's type argument, so Gson, given this class, parses ChouChaListItemVo rows.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

public class ChouChaResponseVo extends BaseResponseListData<List<ChouChaListItemVo>> implements Serializable {
}

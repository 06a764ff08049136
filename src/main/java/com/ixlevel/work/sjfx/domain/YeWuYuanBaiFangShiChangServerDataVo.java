/*
 * Types one page of visit-duration rows: BaseResponseListData carries them as a List of the nested
 * YeWuYuanBaiFangShiChangVo.
 */
package com.ixlevel.work.sjfx.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

/**
 * 数据分析：业务员拜访时长（分页数据）
 */
public class YeWuYuanBaiFangShiChangServerDataVo extends BaseResponseListData<List<YeWuYuanBaiFangShiChangServerDataVo.YeWuYuanBaiFangShiChangVo>> implements Serializable {

    /**
     * Has getters only, so its fields are filled from outside only by reflection.
     */
    public static class YeWuYuanBaiFangShiChangVo implements Serializable {
        private String userName;
        private String visitDur; // 拜访时长（秒）

        public String getUserName() {
            return userName;
        }

        public String getVisitDur() {
            return visitDur;
        }
    }
}

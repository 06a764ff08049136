/*
 * Holds competitor products with their rebate amounts. convert makes one competitor per saved
 * record, setting its id and copying the amount text unchanged into hdnr.
 */
package com.ixlevel.work.khda.domain;

import com.ixlevel.work.khbf.domain.KHBFjpVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞品返利填写结果：竞品及返利金额（hdnr）
 */
public class JpFanLiUploadVo implements Serializable {

    private List<KHBFjpVo> list = new ArrayList<>();

    public List<KHBFjpVo> getList() {
        return list;
    }

    public void setList(List<KHBFjpVo> list) {
        this.list = list;
    }

    /**
     * 由客户档案中保存的 竞品id/金额 生成，竞品名称由填写页面按 id 补全
     */
    public static JpFanLiUploadVo convert(List<FenJiuKhdaVo.ProductData> datas) {
        JpFanLiUploadVo vo = new JpFanLiUploadVo();
        // datas must not be null. The amount is not parsed, so any text, including an empty
        // string, is kept exactly as saved.
        for (FenJiuKhdaVo.ProductData data : datas) {
            KHBFjpVo jp = new KHBFjpVo();
            jp.setJpId(data.id);
            jp.setHdnr(data.amount);
            vo.list.add(jp);
        }
        return vo;
    }
}

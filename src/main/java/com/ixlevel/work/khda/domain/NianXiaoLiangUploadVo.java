/*
 * Holds yearly sales entries, built in two steps. convert creates one entry per saved record with
 * only its type id and count text. fill then copies type names from a full type list matched by
 * typeId. The list starts empty and becomes null only if setList is given null.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 年销量（我品/竞品）填写结果
 */
public class NianXiaoLiangUploadVo implements Serializable {

    private List<NianXiaoLiangVo> list = new ArrayList<>();

    public List<NianXiaoLiangVo> getList() {
        return list;
    }

    public void setList(List<NianXiaoLiangVo> list) {
        this.list = list;
    }

    /**
     * 由客户档案中保存的 类型id/数量 生成，类型名称由填写页面按 id 补全
     */
    public static NianXiaoLiangUploadVo convert(List<FenJiuKhdaVo.ProductData> datas) {
        NianXiaoLiangUploadVo vo = new NianXiaoLiangUploadVo();
        // datas must not be null. An empty list gives an empty result, and amounts are kept as
        // unparsed text.
        for (FenJiuKhdaVo.ProductData data : datas) {
            NianXiaoLiangVo item = new NianXiaoLiangVo();
            item.setTypeId(data.id);
            item.setCountNumber(data.amount);
            vo.list.add(item);
        }
        return vo;
    }

    /**
     * 按 typeId 从产品类型列表补全类型名称
     */
    public NianXiaoLiangUploadVo fill(List<NianXiaoLiangVo> all) {
        if (all != null) {
            for (NianXiaoLiangVo item : list) {
                for (NianXiaoLiangVo vo : all) {
                    // Only the first entry with an equal, non-null typeId is used. Unmatched
                    // entries keep a null name, and a null all changes nothing. Returns this so
                    // convert(...).fill(...) can be chained.
                    if (vo.getTypeId() != null && vo.getTypeId().equals(item.getTypeId())) {
                        item.setTypeName(vo.getTypeName());
                        break;
                    }
                }
            }
        }
        return this;
    }
}

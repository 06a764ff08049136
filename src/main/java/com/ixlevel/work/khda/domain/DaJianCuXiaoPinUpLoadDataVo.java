/*
 * Holds the selected large promotional items, built in two steps. convert creates one item per
 * saved record, carrying only its id and quantity text. fill then copies name, spec, unit and
 * description from a full item list matched by cxpid. The list starts empty and becomes null only
 * if setList is given null.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大件促销品（我品/竞品）选择结果
 */
public class DaJianCuXiaoPinUpLoadDataVo implements Serializable {

    private List<DaJianCuXiaoPinVo> list = new ArrayList<>();

    public List<DaJianCuXiaoPinVo> getList() {
        return list;
    }

    public void setList(List<DaJianCuXiaoPinVo> list) {
        this.list = list;
    }

    /**
     * 由客户档案中保存的 id/数量 生成，名称等由选择页面按 id 补全
     */
    public static DaJianCuXiaoPinUpLoadDataVo convert(List<FenJiuKhdaVo.ProductData> datas) {
        DaJianCuXiaoPinUpLoadDataVo vo = new DaJianCuXiaoPinUpLoadDataVo();
        // datas must not be null. An empty list gives a result with an empty item list.
        for (FenJiuKhdaVo.ProductData data : datas) {
            DaJianCuXiaoPinVo item = new DaJianCuXiaoPinVo();
            item.setCxpid(data.id);
            item.setNumberString(data.amount);
            vo.list.add(item);
        }
        return vo;
    }

    /**
     * 按 cxpid 从促销品列表补全名称、规格、单位和描述
     */
    public DaJianCuXiaoPinUpLoadDataVo fill(List<DaJianCuXiaoPinVo> all) {
        if (all != null) {
            for (DaJianCuXiaoPinVo item : list) {
                for (DaJianCuXiaoPinVo vo : all) {
                    // Copies only from the first entry with an equal, non-null cxpid. Items with
                    // no match keep null names, and a null all leaves everything unchanged.
                    // Returns this so convert(...).fill(...) can be chained.
                    if (vo.getCxpid() != null && vo.getCxpid().equals(item.getCxpid())) {
                        item.setCxpName(vo.getCxpName());
                        item.setSpec(vo.getSpec());
                        item.setUnit(vo.getUnit());
                        item.setDescription(vo.getDescription());
                        break;
                    }
                }
            }
        }
        return this;
    }
}

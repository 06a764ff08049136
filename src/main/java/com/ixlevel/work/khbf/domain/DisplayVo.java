/*
 * Groups a display name with its DisplayViewHelper.DisplayData and a list of AIProductVo entries,
 * storing and returning the given references unchanged; all three are null until set.
 */
package com.ixlevel.work.khbf.domain;

import com.ixlevel.work.khda.domain.DisplayViewHelper;

import java.io.Serializable;
import java.util.List;

public class DisplayVo implements Serializable {
    private String name;
    private DisplayViewHelper.DisplayData displayData;
    /**
     * Java serialization of this object fails with NotSerializableException unless the DisplayData
     * and the list contents are serializable too.
     */
    private List<AIProductVo> aiProductVos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DisplayViewHelper.DisplayData getDisplayData() {
        return displayData;
    }

    public void setDisplayData(DisplayViewHelper.DisplayData displayData) {
        this.displayData = displayData;
    }

    public List<AIProductVo> getAiProductVos() {
        return aiProductVos;
    }

    public void setAiProductVos(List<AIProductVo> aiProductVos) {
        this.aiProductVos = aiProductVos;
    }
}

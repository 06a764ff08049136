/*
 * Holds the AI recognition results for a display photo as a list of named entries. There are no
 * setters, so the values can only be filled from outside, for example by reflective parsing.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 陈列照片的 AI 识别结果
 */
public class DisplayAiResultVo implements Serializable {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean implements Serializable {
        private String name; // 识别出的产品，"编码-说明"

        public String getName() {
            return name;
        }
    }
}

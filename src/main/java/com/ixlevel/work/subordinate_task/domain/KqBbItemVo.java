/*
 * Serializable bean carrying three string-valued person figures for one attendance report item;
 * setters store values unchecked and getters return them as stored, so each field stays null until
 * set.
 */
package com.ixlevel.work.subordinate_task.domain;

import java.io.Serializable;

/**
 * 考勤报表
 */

public class KqBbItemVo implements Serializable {

    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -586225956790442091L;

    private String personsQueQin;
    private String personsReal;
    private String personsWrong;

    /**
     * Leaves all three fields null.
     */
    public KqBbItemVo() {
    }

    public String getPersonsQueQin() {
        return personsQueQin;
    }

    public String getPersonsReal() {
        return personsReal;
    }

    public String getPersonsWrong() {
        return personsWrong;
    }

    public void setPersonsQueQin(String personsQueQin) {
        this.personsQueQin = personsQueQin;
    }

    public void setPersonsReal(String personsReal) {
        this.personsReal = personsReal;
    }

    public void setPersonsWrong(String personsWrong) {
        this.personsWrong = personsWrong;
    }
}

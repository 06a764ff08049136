/*
 * Holds one attendance report row as Gson fills it, read only through getters.
 */
package com.ixlevel.work.subordinate_task.domain;

import java.io.Serializable;

/**
 * One row of the daily attendance report: an attendance type (kqlx) on a date (kqrq) with its
 * real, absent and late-or-early head counts.
 */
public class KqBbVo implements Serializable {

    /**
     * A fixed version id keeps serialized rows readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String kqrq;
    private String kqlx;
    /**
     * The counts default to 0 when the JSON omits them.
     */
    private int personCount_real;
    private int personCount_queQin;
    private int personCount_wrong;

    public String getKqrq() {
        return kqrq;
    }

    public String getKqlx() {
        return kqlx;
    }

    public int getPersonCount_real() {
        return personCount_real;
    }

    public int getPersonCount_queQin() {
        return personCount_queQin;
    }

    public int getPersonCount_wrong() {
        return personCount_wrong;
    }
}

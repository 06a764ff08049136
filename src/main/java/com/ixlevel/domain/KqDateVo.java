/*
 * Holds one attendance schedule in fields that are nearly all read-only; only pmSbsj has a setter.
 * Times stay text, so callers parse them, and Week gives one int flag per weekday.
 */
package com.ixlevel.domain;

/**
 * Attendance times ("HH:mm") for the morning and afternoon, and the working days of the week
 * (1 = working). sbsj is the older single start time.
 */
public class KqDateVo {

    private String sbsj;
    private String amSbsj;
    private String amXbsj;
    private String pmSbsj;
    private String pmXbsj;
    private Week week;

    public String getSbsj() {
        return sbsj;
    }

    public String getAmSbsj() {
        return amSbsj;
    }

    public String getAmXbsj() {
        return amXbsj;
    }

    public String getPmSbsj() {
        return pmSbsj;
    }

    public void setPmSbsj(String pmSbsj) {
        this.pmSbsj = pmSbsj;
    }

    public String getPmXbsj() {
        return pmXbsj;
    }

    public Week getWeek() {
        return week;
    }

    /**
     * Each day defaults to 0 when never filled, which by the flag rule reads as a non-working day.
     */
    public static class Week {
        private int monday;
        private int tuesday;
        private int wednesday;
        private int thursday;
        private int friday;
        private int saturday;
        private int sunday;

        public int getMonday() {
            return monday;
        }

        public int getTuesday() {
            return tuesday;
        }

        public int getWednesday() {
            return wednesday;
        }

        public int getThursday() {
            return thursday;
        }

        public int getFriday() {
            return friday;
        }

        public int getSaturday() {
            return saturday;
        }

        public int getSunday() {
            return sunday;
        }
    }
}

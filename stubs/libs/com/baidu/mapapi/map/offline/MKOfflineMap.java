// Stand-in for the Baidu map SDK (not served; the map service is not rebuilt): a catalogue of cities and their download states; a started download advances 20% every 300 ms on the main thread (no data is fetched) and reports each step to the listeners.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final int STEP = 20;
    private static final long STEP_MS = 300;

    /** The catalogue: id, name, parent id (0 for none), size in MB, hot city (1). */
    private static final Object[][] CATALOGUE = {
            {1, "北京市", 0, 95, 1}, {2, "上海市", 0, 88, 1}, {3, "天津市", 0, 60, 1}, {4, "重庆市", 0, 72, 1},
            {10, "山西省", 0, 180, 0}, {11, "太原市", 10, 45, 1}, {12, "大同市", 10, 30, 0},
            {13, "吕梁市", 10, 28, 0}, {14, "晋中市", 10, 31, 0},
            {20, "广东省", 0, 260, 0}, {21, "广州市", 20, 70, 1}, {22, "深圳市", 20, 66, 1},
            {30, "浙江省", 0, 210, 0}, {31, "杭州市", 30, 62, 1}, {32, "宁波市", 30, 40, 0},
    };

    private static final Map<Integer, MKOLUpdateElement> DOWNLOADS = new LinkedHashMap<>();
    private static final List<MKOfflineMapListener> LISTENERS = new ArrayList<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
        return true;
    }

    public void destroy() {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
        listener = null;
    }

    private static MKOLSearchRecord record(Object[] row) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = (Integer) row[0];
        r.cityName = (String) row[1];
        r.dataSize = ((Integer) row[3]) * 1024L * 1024L;
        r.cityType = 2;
        for (Object[] child : CATALOGUE) {
            if (((Integer) child[2]).equals(row[0])) {
                if (r.childCities == null) {
                    r.childCities = new ArrayList<>();
                    r.cityType = 1;
                }
                r.childCities.add(record(child));
            }
        }
        return r;
    }

    private static Object[] row(int cityID) {
        for (Object[] row : CATALOGUE) {
            if ((Integer) row[0] == cityID) {
                return row;
            }
        }
        return null;
    }

    /** Municipalities and provinces (with their cities). */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        // Built from the small fixed catalogue above, so only a few municipalities and provinces
        // appear, unlike Baidu's list, which covers the whole country.
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Object[] row : CATALOGUE) {
            if ((Integer) row[2] == 0) {
                list.add(record(row));
            }
        }
        return list;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Object[] row : CATALOGUE) {
            if ((Integer) row[4] == 1) {
                list.add(record(row));
            }
        }
        return list;
    }

    /** Cities and provinces whose name contains the text; null for none. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        if (name != null && !name.isEmpty()) {
            for (Object[] row : CATALOGUE) {
                if (((String) row[1]).contains(name)) {
                    list.add(record(row));
                }
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** Every city downloaded or downloading; null for none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (DOWNLOADS) {
            return DOWNLOADS.isEmpty() ? null : new ArrayList<>(DOWNLOADS.values());
        }
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (DOWNLOADS) {
            return DOWNLOADS.get(cityID);
        }
    }

    /** Starts or resumes a city's download; false for an unknown city. */
    public boolean start(int cityID) {
        Object[] row = row(cityID);
        if (row == null) {
            return false;
        }
        MKOLUpdateElement e;
        synchronized (DOWNLOADS) {
            e = DOWNLOADS.get(cityID);
            if (e == null) {
                e = new MKOLUpdateElement();
                e.cityID = cityID;
                e.cityName = (String) row[1];
                e.serversize = ((Integer) row[3]) * 1024L * 1024L;
                DOWNLOADS.put(cityID, e);
            }
            if (e.status == MKOLUpdateElement.FINISHED || e.status == MKOLUpdateElement.DOWNLOADING) {
                return true;
            }
            e.status = MKOLUpdateElement.DOWNLOADING;
        }
        HANDLER.postDelayed(new Step(cityID), STEP_MS);
        notifyListeners(cityID);
        return true;
    }

    public boolean pause(int cityID) {
        synchronized (DOWNLOADS) {
            MKOLUpdateElement e = DOWNLOADS.get(cityID);
            if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
                return false;
            }
            e.status = MKOLUpdateElement.SUSPENDED;
        }
        notifyListeners(cityID);
        return true;
    }

    public boolean remove(int cityID) {
        synchronized (DOWNLOADS) {
            // Only forgets the download state, whereas Baidu's remove also deletes the city's
            // downloaded package.
            return DOWNLOADS.remove(cityID) != null;
        }
    }

    /** Downloads a finished city again when a newer package is flagged. */
    public boolean update(int cityID) {
        synchronized (DOWNLOADS) {
            MKOLUpdateElement e = DOWNLOADS.get(cityID);
            if (e == null || !e.update) {
                return false;
            }
            e.update = false;
            e.ratio = 0;
            e.size = 0;
            e.status = MKOLUpdateElement.WAITING;
        }
        return start(cityID);
    }

    private static void notifyListeners(int cityID) {
        List<MKOfflineMapListener> copy;
        synchronized (LISTENERS) {
            copy = new ArrayList<>(LISTENERS);
        }
        for (MKOfflineMapListener l : copy) {
            l.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
        }
    }

    private static class Step implements Runnable {
        private final int cityID;

        Step(int cityID) {
            this.cityID = cityID;
        }

        @Override
        public void run() {
            synchronized (DOWNLOADS) {
                MKOLUpdateElement e = DOWNLOADS.get(cityID);
                if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
                    return;
                }
                e.ratio = Math.min(100, e.ratio + STEP);
                e.size = e.serversize * e.ratio / 100;
                if (e.ratio == 100) {
                    e.status = MKOLUpdateElement.FINISHED;
                } else {
                    HANDLER.postDelayed(this, STEP_MS);
                }
            }
            notifyListeners(cityID);
        }
    }
}

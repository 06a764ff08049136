/*
 * Persists the customer-visit form state for the current user as strings in an MMKV store named
 * after the user id, and moves older data out of an XML file on external storage into that store.
 * Every setter goes through putValue and every getter through getValue, and both fetch the store
 * from getMmkv, which reopens it whenever the current user id changes. migrateLegacyConfig reads
 * the XML through loadXmlConfig and parseXmlConfig into the shared xmlCache map, copies the
 * entries, records a completion flag in the default MMKV instance and deletes the file. Typed
 * getters turn the stored strings back into numbers or coordinates, with fallbacks.
 */
package com.ixlevel.work.khbf.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.baidu.mapapi.model.LatLng;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ThreadUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class KhbfCache {
  private static SharedPreferences prefs;
  /**
   * Holds the entries last parsed from the legacy XML file; loadXmlConfig fills it and reset sets
   * it back to null.
   */
  private static Map<String, String> xmlCache;
  /**
   * The store for the user id it was opened with; getMmkv replaces it when the current user id
   * differs from its mmapID.
   */
  private static MMKV mmkv;
  /**
   * Resolved once, when the class loads.
   */
  private static final String externalDir = Environment
      .getExternalStorageDirectory().getPath();

  public static MMKV getMmkv() {
    String uid = BaseApplication.getInstance().getCurrentUserId();
    // With no current user id there is no store to open, and null is returned.
    if (TextUtils.isEmpty(uid)) {
      return null;
    }
    // Example: after the user switches from id 1001 to 1002, mmapID() is still 1001, so a new
    // instance named 1002 is opened and cached.
    if (mmkv == null || !uid.equals(mmkv.mmapID())) {
      // 使用全包名作为二级密钥
      String appPackage = BaseApplication.getInstance().getPackageName();
      mmkv = MMKV.mmkvWithID(BaseApplication.getInstance().getCurrentUserId(),
          2, passthrough(appPackage));
    }
    return mmkv;
  }

  /**
   * 从自己模拟sp的xml迁移到mmkv中
   */
  public static void migrateLegacyConfig(Context ctx) {
    // The flag lives in the default instance, not the per-user one, so once it is set it stops
    // migration for every user of the app.
    boolean isCompleteKhbfCache = MMKV
        .defaultMMKV(2, passthrough(ctx.getPackageName()))
        .getBoolean("isCompleteKhbfCache", false);
    if (isCompleteKhbfCache) {
      return;
    }
    // 读取模拟的xml中的旧配置
    loadXmlConfig();
    // configs is null only when opening the file failed and no earlier parse left a map in
    // xmlCache; an empty or malformed file yields an empty or partial map instead.
    Map<String, String> configs = xmlCache;
    // 如果模拟的xml中没有缓存数据, 则将isCompleteKhbfCache 标志位true
    if (configs == null) {
      MMKV.defaultMMKV(2, passthrough(ctx.getPackageName()))
          .putBoolean("isCompleteKhbfCache", true);
      return;
    } else {
      // An empty map also ends here: get returns null, isEmpty treats that as empty, and the flag
      // is set without copying anything.
      String khdaId = configs.get("khbf_khda_id");
      // 如果模拟的xml中缓存数据为空, 则将isCompleteKhbfCache 标志位true
      if (TextUtils.isEmpty(khdaId)) {
        MMKV.defaultMMKV(2, passthrough(ctx.getPackageName()))
            .putBoolean("isCompleteKhbfCache", true);
        return;
      }

    }
    // Entries go into the current user's store, matching the XML file, which is also named after
    // the current user id.
    MMKV mmkv = getMmkv();
    if (configs != null && configs.size() > 0) {
      for (Map.Entry<String, String> entry : configs.entrySet()) {
        String key = entry.getKey();
        Object object = entry.getValue();
        // parseXmlConfig stores a null key and value for tags without name or value attributes,
        // such as a root element, and those entries are skipped here.
        if (key == null || object == null) {
          continue;
        }
        // Each value is written with the encode overload that matches its runtime type.
        if (object instanceof Boolean) {
          mmkv.encode(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Integer) {
          mmkv.encode(key, ((Integer) object).intValue());
        } else if (object instanceof Long) {
          mmkv.encode(key, ((Long) object).longValue());
        } else if (object instanceof Float) {
          mmkv.encode(key, ((Float) object).floatValue());
        } else if (object instanceof Double) {
          mmkv.encode(key, ((Double) object).doubleValue());
        } else if (object instanceof String) {
          mmkv.encode(key, ((String) object));
        } else if (object instanceof Set) {
          mmkv.encode(key, (Set<String>) object);
        }
      }
    }
    // 将完成标志存在mmkv 防止再次执行
    MMKV.defaultMMKV(2, passthrough(ctx.getPackageName()))
        .putBoolean("isCompleteKhbfCache", true);
    // 清空内存中的旧配置
    reset();
    // 删除模拟的xml 文件
    String configPath = configFilePath();
    // configFilePath creates the file when it is missing, so the exists check passes and the
    // delete follows.
    File file = new File(configPath);
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * 保存数据ID到配置中
   */
  public static void setDataId(Context context, String dataId) {
    putValue("khbf_data_id", dataId);
  }

  /**
   * 从配置中取出数据ID
   */
  public static String getDataId(Context context) {
    return getValue("khbf_data_id");
  }

  private static synchronized String getValue(String key) {
    MMKV mmkv = getMmkv();
    // Returns null for a key that was never written.
    return mmkv.getString(key, null);
  }

  private static synchronized boolean putValue(String key, String value) {
    // Null is stored as an empty string, so after a null is set the getters return "" rather than
    // null.
    if (value == null) {
      value = "";
    }
    MMKV mmkv = getMmkv();
    mmkv.putString(key, value);
    return true;
  }

  // 保存之前填报的GPS地址到配置中
  public static void setLatLng(Context context, double lat, double lng) {
    // Concatenation uses Double.toString, so 31.2 is stored as "31.2" and getLatLng reads it back
    // unchanged.
    putValue("khda_lat", lat + "");
    putValue("khda_lng", lng + "");
  }

  // 从配置中取出保存的GPS地址
  public static LatLng getLatLng(Context context) {
    String lat = getValue("khda_lat");
    String lng = getValue("khda_lng");
    // The zero fallback applies only when both coordinates are empty; otherwise both are parsed
    // with Double.valueOf.
    if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng)) {
      return new LatLng(0, 0);
    } else {
      double latitude = Double.valueOf(lat);
      double longitude = Double.valueOf(lng);
      return new LatLng(latitude, longitude);
    }
  }

  // 保存之前填报的地址到配置中
  public static void setAddress(Context context, String address) {
    putValue("khbf_address", address);
  }

  // 从配置中取出保存的地址
  public static String getAddress(Context context) {
    return getValue("khbf_address");
  }

  // 保存开始时间到配置中
  public static void setStartTime(Context context, long startTime) {
    putValue("khbf_start_time", String.valueOf(startTime));
  }

  // 保存客户列表填报时关联的客户id
  public static void setKhdaId(Context context, String khbfId) {
    putValue("khbf_khda_id", khbfId);
  }

  // 取出客户列表填报时关联的客户id
  public static String getKhdaId(Context context) {
    String value = getValue("khbf_khda_id");
    // A never-stored id is returned as "" instead of null.
    if (value == null) {
      return "";
    } else {
      return value;
    }
  }

  /**
   * 从配置中取出开始时间
   */
  public static long getStartTime(Context context) {
    String value = getValue("khbf_start_time");
    // Empty or non-numeric text gives 0; for example "abc" makes Long.valueOf throw and the catch
    // returns 0L, while "12345" returns 12345.
    if (TextUtils.isEmpty(value))
      return 0;
    else {
      try {
        return (long) Long.valueOf(value);
      } catch (Exception e) {
        return 0L;
      }
    }
  }

  /** 保存编辑内容 **/
  public static void setImgContent(Context context, String content) {
    putValue("khbf_img_content", content);
  }

  /** 保存编辑内容 **/
  public static void setImgContent02(Context context, String content) {
    putValue("khbf_img_content02", content);
  }

  public static String getImgContent(Context context) {
    return getValue("khbf_img_content");
  }

  public static String getImgContent02(Context context) {
    return getValue("khbf_img_content02");
  }

  public static void setBfzjContent(Context context, String content) {
    putValue("khbf_bfzj_content", content);
  }

  public static String getBfzjContent(Context context) {
    return getValue("khbf_bfzj_content");
  }

  /** 保存拜访明细 **/
  public static void setBaiFangMingXi(Context context, String content) {
    putValue("khbf_bai_fang_ming_xi", content);
  }

  /** 取出拜访明细 **/
  public static String getBaiFangMingXi(Context context) {
    return getValue("khbf_bai_fang_ming_xi");
  }

  /** 保存客户列表填报时执行的开始时间 **/
  public static void setRunStartTime(Context context, long startTime) {
    putValue("khbf_run_start_time", String.valueOf(startTime));
  }

  /** 取出客户列表填报时执行的开始时间 **/
  public static long getRunStartTime(Context context) {
    String value = getValue("khbf_run_start_time");
    // Same fallback as getStartTime: missing, empty or unparseable text gives 0.
    if (TextUtils.isEmpty(value))
      return 0;
    else
      try {
        return (long) Long.valueOf(value);
      } catch (Exception e) {
        return 0L;
      }
  }

  /**
   * 清除本地关于当前客户拜访任务执行过程中的数据
   */
  public static synchronized void clearKhbfData(Context context) {
    // The four blanking writes go to the same user store that clearAll then wipes, so afterwards
    // every key of the current user reads as missing. Exceptions are caught and not rethrown.
    try {
      setImgContent02(context, "");
      setShouJuImages(context, "");
      setClxyOldImageContent(context, "");
      setImgContent(context, "");
      MMKV mmkv = getMmkv();
      mmkv.clearAll();
    } catch (Exception e) {
      e.getMessage();
    }
  }

  public static synchronized void clearAsync(Context context,
      CompletionCallback<Integer> callback) {
    // The clear runs on a pool thread; the method returns before it finishes, and the outcome
    // arrives through the callback.
    ThreadUtils.ThreadPoolHolder.execute(() -> clearAndNotify(callback));
  }

  private static void clearAndNotify(CompletionCallback callback) {
    // On success the callback is posted through TaskRunner; on failure it is called directly on
    // the pool thread with false. The first argument is 0 in both cases.
    try {
      MMKV mmkv = getMmkv();
      mmkv.clearAll();
      TaskRunner.getInstance().post(() -> notifyComplete(callback));
    } catch (Exception e) {
      if (callback != null) {
        callback.onComplete(0, false);
      }
    }
  }

  private static void notifyComplete(CompletionCallback callback) {
    if (callback != null) {
      callback.onComplete(0, true);
    }
  }

  /** 保存收据图片 **/
  public static void setShouJuImages(Context context, String content) {
    putValue("khbf_shou_ju_images", content);
  }

  /** 取出收据图片 **/
  public static String getShouJuImages(Context context) {
    return getValue("khbf_shou_ju_images");
  }

  /**
   * 保存订单和活动信息
   */
  public static void setDdhdContent(Context context, String content) {
    putValue("khbf_ddhd_content", content);
  }

  /**
   * 取出订单和活动信息
   */
  public static String getDdhdContent(Context context) {
    return getValue("khbf_ddhd_content");
  }

  public static void setClxyOldImageContent(Context context, String content) {
    putValue("khbf_clxy_old_image_content", content);
  }

  public static void setClxyContent(Context context, String content) {
    putValue("khbf_clxy_content", content);
  }

  public static String getCpggContent(Context context) {
    return getValue("khbf_cpgg_content");
  }

  public static String getHasCpgg(Context context) {
    return getValue("khbf_has_cpgg");
  }

  public static void setHasCpgg(Context context, String has) {
    putValue("khbf_has_cpgg", has);
  }

  public static void setCpggContent(Context context, String content) {
    putValue("khbf_cpgg_content", content);
  }

  public static String getClxyContent(Context context) {
    return getValue("khbf_clxy_content");
  }

  public static void setClggContent(Context context, String content) {
    putValue("khbf_clgg_content", content);
  }

  public static String getClggContent(Context context) {
    return getValue("khbf_clgg_content");
  }

  /**
   * 清空内存中的旧配置
   */
  public static void reset() {
    // After reset, xmlCache has data again only once loadXmlConfig has run.
    prefs = null;
    xmlCache = null;
  }

  private static String configFilePath() {
    // For user id "1001" this gives <external storage>/ixlevel/data/1001Config.
    String path = externalDir + "/ixlevel/data/"
        + BaseApplication.getInstance().getCurrentUserId() + "Config";
    // Creates missing parent directories and an empty file. If file creation throws, the trace is
    // printed and the path is still returned.
    File file = new File(path);
    if (!file.exists()) {
      File parent = file.getParentFile();
      parent.mkdirs();
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return path;
  }

  /**
   * 加载XML配置到Map中
   */
  private static void loadXmlConfig() {
    String filePath = configFilePath();
    try {
      // If opening fails, the exception is printed and xmlCache keeps its previous value.
      InputStream fs = new FileInputStream(filePath);
      xmlCache = parseXmlConfig(fs);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

  }

  /**
   * 从xml文件中解析成Map
   */
  private static Map<String, String> parseXmlConfig(InputStream fs) {
    // Each start tag adds its name attribute as key and its value attribute as value, e.g. <string
    // name="khbf_khda_id" value="7"/> gives khbf_khda_id -> 7. A tag lacking either attribute puts
    // null in that slot, and a later tag with the same name overwrites an earlier one.
    Map<String, String> configs = new HashMap<String, String>();
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(fs, "UTF-8");
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:

            break;

          case XmlPullParser.START_TAG:
            configs.put(parser.getAttributeValue(null, "name"),
                parser.getAttributeValue(null, "value"));
            break;
          case XmlPullParser.END_TAG:
            break;
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
      // Parse errors, including an empty file, are printed, and the entries read before the error
      // are returned.
      e.printStackTrace();
    }
    return configs;
  }

  /**
   * Supplies the cryptKey argument of each MMKV call, which therefore receives the package name as
   * given.
   */
  private static String passthrough(String value) {
    return value;
  }
}

/*
 * Opens one SQLite database per signed-in user, named after the current IM username, and creates
 * or upgrades its tables. getInstance keeps a single process-wide helper built from the
 * application context, so the file name is fixed when the first instance is made. releaseInstance
 * closes the database and clears the singleton, so the next getInstance call reads the username
 * again and opens that user's file. onCreate builds every table, while onUpgrade only re-creates
 * the listed tables with IF NOT EXISTS and rebuilds the uers table for old versions, setting a
 * preference flag so the user list is fetched again.
 */
package com.ixlevel.chat.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.im.IMHelper;
import com.xjh.location.utils.LogUtils;

/**
 * ChatDbHelper
 *
 * 数据库操作类
 *
 */
public class ChatDbHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; when a stored file has a lower version, onUpgrade runs with that
     * older number as oldVersion.
     */
    private static final int DATABASE_VERSION = 16;

    /**
     * Shared by every DAO; guarded only by the synchronized getInstance and cleared by
     * releaseInstance.
     */
    private static ChatDbHelper instance;

    private ChatDbHelper(Context cxt) {
        super(cxt, databaseName(), null, DATABASE_VERSION);
    }



    /**
     * Uses the application context so the cached helper never holds on to an Activity; later calls
     * ignore their cxt argument until releaseInstance clears the field.
     */
    public synchronized static ChatDbHelper getInstance(Context cxt) {
        if (instance == null) {
            instance = new ChatDbHelper(cxt.getApplicationContext());
        }

        return instance;
    }

    /**
     * Read once per helper, so switching users only takes effect after releaseInstance; for a
     * username "abc" the file is "abc.db".
     */
    private static String databaseName() {
        LogUtils.logFormat("获取的数据库名字是%s", IMHelper.getInstance().getCurrentUsername());
        return IMHelper.getInstance().getCurrentUsername() + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 用户表
        db.execSQL("CREATE TABLE IF NOT EXISTS uers (nick TEXT, createTime TEXT, dept TEXT, endServiceTime TEXT, head TEXT, serviceState TEXT, startServiceTime TEXT, groupUserName TEXT, login TEXT, phone TEXT, qq TEXT, systemRole TEXT, adds TEXT, email TEXT, telephone TEXT, name TEXT, "
                + "update_time  INTEGER, dept_id  INTEGER, username TEXT PRIMARY KEY,job TEXT ); ");


        // 客户生意类型表
        db.execSQL(" CREATE TABLE IF NOT EXISTS khlx_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT,service_id TEXT ,type TEXT, groupUserName TEXT );");

        // 客户档案表
        db.execSQL(" CREATE TABLE IF NOT EXISTS khda_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT,address TEXT, bz TEXT, cz TEXT, dh TEXT, email TEXT, groupusername TEXT, gsmc TEXT, hzzt TEXT ,khdaid TEXT ,khlxid TEXT ,"
                + "latitude INTEGER ,longitude INTEGER ,lxr TEXT, lxrsr TEXT, msid TEXT, qq TEXT, contactJob TEXT, provinceCode TEXT, cityCode TEXT, slaveDistrict TEXT, sj TEXT );");

        // 工作计划表
        db.execSQL("CREATE TABLE IF NOT EXISTS workPlan (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT, taskId INTEGER, content TEXT, msid TEXT, createTime TEXT, urgentDegree INTEGER, isFinished INTEGER, realFinishTime TEXT, isTask INTEGER, remindTime TEXT,"
                + "ly INTEGER,lrsj TEXT, imgCount INTEGER,fujian TEXT, fjmc TEXT, down_id INTEGER,downState INTEGER,down_size INTEGER,file_local_path TEXT, _state INTEGER ); ");
        // Same download and attachment columns as workPlan, plus a workplan_id text column.
        db.execSQL("CREATE TABLE IF NOT EXISTS workPlanProgress (_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, content TEXT,msid TEXT,fujian TEXT,createTime TEXT,ly INTEGER,fjmc TEXT,"
                + "file_local_path TEXT, _state INTEGER,workplan_id TEXT, down_id INTEGER,down_size INTEGER,imgCount INTEGER,downState INTEGER);");

        // Each row pairs an imgID with a workPlanLocalID; workPlanProgressimage_table below does
        // the same for progress rows.
        db.execSQL(" CREATE TABLE IF NOT EXISTS workPlanimage_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,imgID INTEGER , workPlanLocalID INTEGER );");
        db.execSQL(" CREATE TABLE IF NOT EXISTS image_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,slt TEXT, servicePath TEXT, pid TEXT, localPath TEXT ); ");
        db.execSQL(" CREATE TABLE IF NOT EXISTS workPlanProgressimage_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,imgID INTEGER , workPlanProgressLocalID INTEGER );");

        // Like the other *_data tables, this holds a text payload per page number rather than
        // separate columns.
        db.execSQL(" CREATE TABLE IF NOT EXISTS kq_data (_id INTEGER PRIMARY KEY AUTOINCREMENT,kqlx TEXT, data TEXT, page INTEGER ); ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS noteice_data (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER, data TEXT, page INTEGER ); ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS database_data (data TEXT, page INTEGER ); ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS gzrb_data (data TEXT, page INTEGER ); ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS xxcj_data (data TEXT, page INTEGER ); ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS xxcj_info_data (id TEXT, data TEXT ); ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS khbf_data (id TEXT, data TEXT, page INTEGER ); ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS khsb_data (id TEXT, data TEXT, page INTEGER ); ");

        // 销售数据
        db.execSQL(" CREATE TABLE IF NOT EXISTS sale_data (type INTEGER, data TEXT, page INTEGER ); ");

        // 申请数据
        db.execSQL(" CREATE TABLE IF NOT EXISTS shenqing_data (type INTEGER, data TEXT, page INTEGER ); ");

        // 审批数据
        db.execSQL(" CREATE TABLE IF NOT EXISTS shenpi_data (type INTEGER, data TEXT, isfinish INTEGER, page INTEGER ); ");

        // 产品
        db.execSQL(" CREATE TABLE IF NOT EXISTS product_data ( description TEXT, pid TEXT, price INTEGER, productName TEXT, spec TEXT, typeId TEXT, type_name TEXT, unit TEXT); ");

        // 部门
        db.execSQL(" CREATE TABLE IF NOT EXISTS dept_user ( json_data TEXT); ");

        // 客户车辆类型
        db.execSQL(" CREATE TABLE IF NOT EXISTS khda_cllx_table ( cllx_id TEXT, cllx_name TEXT );");

        // Also created in onUpgrade, so databases made at an older version get it too.
        db.execSQL("CREATE TABLE IF NOT EXISTS track_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, msid TEXT, lat TEXT, lng TEXT, locTime TEXT, speed TEXT, direction TEXT, locType TEXT ); ");
    }

    /**
     * Each CREATE uses IF NOT EXISTS, so running this on any oldVersion is idempotent; tables
     * missing from this method are left as they are. Trace for oldVersion 2: dept_id is added and
     * uers emptied, then the oldVersion <= 4 branch drops uers, and it is re-created below with
     * the current columns. Versions 3 and 4 only drop and re-create, versions 5 and 6 keep their
     * rows without setting the flag, and version 7 or later keep rows and set the flag.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 定位轨迹表
        db.execSQL("CREATE TABLE IF NOT EXISTS track_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, msid TEXT, lat TEXT, lng TEXT, locTime TEXT, speed TEXT, direction TEXT, locType TEXT ); ");

        // 销售数据
        db.execSQL(" CREATE TABLE IF NOT EXISTS sale_data (type INTEGER, data TEXT, page INTEGER ); ");

        // 申请数据
        db.execSQL(" CREATE TABLE IF NOT EXISTS shenqing_data (type INTEGER, data TEXT, page INTEGER ); ");

        // 审批数据
        db.execSQL(" CREATE TABLE IF NOT EXISTS shenpi_data (type INTEGER, data TEXT, isfinish INTEGER, page INTEGER ); ");

        // 产品
        db.execSQL(" CREATE TABLE IF NOT EXISTS product_data ( description TEXT, pid TEXT, price INTEGER, productName TEXT, spec TEXT, typeId TEXT, type_name TEXT, unit TEXT); ");

        // 部门
        db.execSQL(" CREATE TABLE IF NOT EXISTS dept_user ( json_data TEXT); ");

        if (oldVersion >= 4 && oldVersion <= 15) {
            LogUtils.logObject("删除了客户档案表");
        }

        // 用户表部门
        if (oldVersion <= 2) {
            // The column is added before the table is emptied; the next branch also drops it, so
            // this step only affects the table between those two statements.
            addColumn(db, "uers", "dept_id", " INTEGER ");
            // 需要清空用户表
            db.execSQL("delete from uers");
            markUsersUpdate();
        }
        if (oldVersion <= 4) {
            db.execSQL("DROP TABLE uers");
            markUsersUpdate();
        }
        // 用户表
        db.execSQL("CREATE TABLE IF NOT EXISTS uers (nick TEXT, createTime TEXT, dept TEXT, endServiceTime TEXT, head TEXT, serviceState TEXT, startServiceTime TEXT, groupUserName TEXT, login TEXT, phone TEXT, qq TEXT, systemRole TEXT, adds TEXT, email TEXT, telephone TEXT, name TEXT, "
                + "update_time  INTEGER, dept_id  INTEGER, username TEXT PRIMARY KEY,job TEXT ); ");
        // Every upgrade from version 7 onward asks for a fresh user list, even though uers keeps
        // its rows.
        if (oldVersion >= 7) {
            markUsersUpdate();
        }
        // 客户车辆类型
        db.execSQL(" CREATE TABLE IF NOT EXISTS khda_cllx_table ( cllx_id TEXT, cllx_name TEXT );");
    }

    /**
     * commit() writes synchronously, so the flag is on disk before the upgrade returns and before
     * any reader of "updateUsers" can see it.
     */
    private void markUsersUpdate() {
        SharedPreferences.Editor editor = BaseApplication.getInstance()
                .getSharedPreferences("functionConfig", Context.MODE_PRIVATE).edit();
        editor.putBoolean("updateUsers", true);
        editor.commit();
    }

    /**
     * Arguments go straight into the SQL text, so they must be valid identifiers and a type;
     * "uers", "dept_id", " INTEGER " gives "ALTER TABLE uers ADD COLUMN dept_id  INTEGER ".
     */
    public static void addColumn(SQLiteDatabase db, String tableName,
                                 String columnName, String dataType) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName
                + " " + dataType);
    }

    /**
     * Acts on the static instance no matter which object it is called on; getWritableDatabase may
     * open the file only to close it, and a failure there is printed but the field is still
     * cleared.
     */
    public void releaseInstance() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            instance = null;
        }
    }
}

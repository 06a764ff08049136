/*
 * Stores customer records in khda_table of the shared ChatDbHelper database and reads them back as
 * KhDaVo objects. save inserts a record when findById finds no row with its id and otherwise
 * passes it to update; saveAll clears the table before saving each item. findAll and findById
 * rebuild each object from the columns. They resolve the province, city and area codes to names
 * through this DAO's own CityDBManager, load the type through KhLxDao, and join the names with the
 * street address into the addr field.
 */
package com.ixlevel.work.khda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.KhDaVo;

import java.util.ArrayList;
import java.util.List;

public class KhDaDao implements BaseColumns {

	/**
	 * The column names below are the keys used by save, update and the readers; callers of
	 * updateFields must use the same names.
	 */
	public static final String TABLE = "khda_table";
	public static final String ID = "khdaid";
	public static final String NAME = "gsmc";
	public static final String ADDRESS = "address";
	public static final String PHONE = "dh";
	public static final String CONTACT = "lxr";
	public static final String MOBILE_PHONE = "sj";
	public static final String EMAIL = "email";
	public static final String QQ = "qq";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	/**
	 * Holds the area id that the readers pass to CityDBManager.getArea.
	 */
	public static final String SLAVE_DIST = "slaveDistrict";
	public static final String PROVINCE_CODE = "provinceCode";
	public static final String CITY_CODE = "cityCode";
	public static final String MSID = "msid";
	public static final String FAX = "cz";
	public static final String CONTACT_BIRTHDAY = "lxrsr";
	/**
	 * Holds the type id, which the readers resolve with KhLxDao.findById.
	 */
	public static final String TYPE_ID = "khlxid";
	public static final String COOPERATIVESTATE = "hzzt";
	public static final String REMARK = "bz";
	public static final String CONTACT_JOB = "contactJob";

	private ChatDbHelper helper;
	private KhLxDao khLxDao;
	/**
	 * Built with its own constructor rather than getInstance, so each KhDaDao opens a separate
	 * handle on the city database.
	 */
	private CityDBManager cityDb;

	public KhDaDao(Context context) {
		helper = ChatDbHelper.getInstance(context);
		khLxDao = new KhLxDao(context);
		cityDb = new CityDBManager(context);
	}

	public void close() {
		helper.releaseInstance();
	}

	/************************* 增 ************************/
	// 保存
	public synchronized long save(KhDaVo khda) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long rowId = 0L;
		if (db.isOpen()) {
			// This lookup makes save an upsert keyed on the id; a read error inside findById also
			// gives null, so the insert path is taken then.
			KhDaVo khdaVo = findById(khda.getId());
			if (khdaVo == null) {
				ContentValues values = new ContentValues();
				values.put(ID, khda.getId());
				values.put(NAME, khda.getName());
				values.put(ADDRESS, khda.getAddress());
				values.put(PHONE, khda.getPhone());
				values.put(CONTACT, khda.getContact());
				values.put(MOBILE_PHONE, khda.getMoble_phone());
				values.put(EMAIL, khda.getEmail());
				values.put(QQ, khda.getQq());
				values.put(LONGITUDE, khda.getLongitude());
				values.put(LATITUDE, khda.getLatitude());
				values.put(SLAVE_DIST, khda.getSlaveDistrict());
				values.put(PROVINCE_CODE, khda.getProvinceCode());
				values.put(CITY_CODE, khda.getCityCode());
				values.put(MSID, khda.getMsid());
				values.put(FAX, khda.getFax());
				values.put(CONTACT_BIRTHDAY, khda.getContactBirthday());
				values.put(TYPE_ID, khda.getType());
				values.put(REMARK, khda.getRemark());
				values.put(COOPERATIVESTATE, khda.getCooperativeState());
				values.put(PROVINCE_CODE, khda.getProvinceCode());
				values.put(CITY_CODE, khda.getCityCode());
				values.put(SLAVE_DIST, khda.getSlaveDistrict());
				values.put(CONTACT_JOB, khda.getContactJob());

				rowId = db.insert(TABLE, null, values);
			} else {
				update(khda);
			}
		}
		return rowId;
	}

	/**
	 * Every row is deleted first, and save then upserts each item, so two items with the same id
	 * end as one row holding the second item's values.
	 */
	public synchronized void saveAll(List<KhDaVo> khdaVos) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE, null, null);
			for (KhDaVo khdaVo : khdaVos) {
				save(khdaVo);
			}
		}
	}

	/************************* 改 ************************/
	public int update(KhDaVo khda) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(ID, khda.getId());
			values.put(NAME, khda.getName());
			values.put(ADDRESS, khda.getAddress());
			values.put(PHONE, khda.getPhone());
			values.put(CONTACT, khda.getContact());
			values.put(MOBILE_PHONE, khda.getMoble_phone());
			values.put(EMAIL, khda.getEmail());
			values.put(QQ, khda.getQq());
			values.put(LONGITUDE, khda.getLongitude());
			values.put(LATITUDE, khda.getLatitude());
			values.put(SLAVE_DIST, khda.getSlaveDistrict());
			values.put(PROVINCE_CODE, khda.getProvinceCode());
			values.put(CITY_CODE, khda.getCityCode());
			values.put(MSID, khda.getMsid());
			values.put(FAX, khda.getFax());
			values.put(CONTACT_BIRTHDAY, khda.getContactBirthday());
			values.put(TYPE_ID, khda.getType());
			values.put(REMARK, khda.getRemark());
			values.put(COOPERATIVESTATE, khda.getCooperativeState());
			values.put(PROVINCE_CODE, khda.getProvinceCode());
			values.put(CITY_CODE, khda.getCityCode());
			values.put(SLAVE_DIST, khda.getSlaveDistrict());
			values.put(CONTACT_JOB, khda.getContactJob());

			// A null id becomes the text "null" through String.valueOf.
			return db.update(TABLE, values, ID + " = ? ", new String[] { String.valueOf(khda.getId()) });
		}
		return 0;
	}

	/**
	 * Changes only the columns present in values for the one record; khdaId is bound as given.
	 */
	public int updateFields(String khdaId, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			return db.update(TABLE, values, ID + " = ? ", new String[] { khdaId });
		}
		return 0;
	}

	/************************* 查 ************************/
	// 全部查询；读取出错时返回已读到的部分
	public List<KhDaVo> findAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			List<KhDaVo> list = new ArrayList<KhDaVo>();
			Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
			try {
				while (cursor.moveToNext()) {
					KhDaVo khDaVo = new KhDaVo();
					String add = cursor.getString(cursor.getColumnIndex(ADDRESS));
					String remark = cursor.getString(cursor.getColumnIndex(REMARK));
					String fax = cursor.getString(cursor.getColumnIndex(FAX));
					String phone = cursor.getString(cursor.getColumnIndex(PHONE));
					String email = cursor.getString(cursor.getColumnIndex(EMAIL));
					String name = cursor.getString(cursor.getColumnIndex(NAME));
					String coop = cursor.getString(cursor.getColumnIndex(COOPERATIVESTATE));
					String id = cursor.getString(cursor.getColumnIndex(ID));
					String type = cursor.getString(cursor.getColumnIndex(TYPE_ID));
					double latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE));
					double longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
					String contact = cursor.getString(cursor.getColumnIndex(CONTACT));
					String contactBir = cursor.getString(cursor.getColumnIndex(CONTACT_BIRTHDAY));
					String msid = cursor.getString(cursor.getColumnIndex(MSID));
					String qq = cursor.getString(cursor.getColumnIndex(QQ));
					String mph = cursor.getString(cursor.getColumnIndex(MOBILE_PHONE));
					int slaveDist = cursor.getInt(cursor.getColumnIndex(SLAVE_DIST));
					int provinceCode = cursor.getInt(cursor.getColumnIndex(PROVINCE_CODE));
					int cityCode = cursor.getInt(cursor.getColumnIndex(CITY_CODE));
					String contactJob = cursor.getString(cursor.getColumnIndex(CONTACT_JOB));

					// Each row runs three city database queries and one type query on top of the
					// main read.
					CityVo province = cityDb.getProvince(provinceCode);
					CityVo city = cityDb.getCity(cityCode);
					CityVo area = cityDb.getArea(slaveDist);

					// An unknown code gives a null CityVo, which becomes an empty name so the
					// joined address still builds.
					String pName = province != null ? province.getName() : "";
					String cName = city != null ? city.getName() : "";
					String aName = area != null ? area.getName() : "";

					khDaVo.setCityCode(cityCode);
					khDaVo.setProvinceCode(provinceCode);
					khDaVo.setSlaveDistrict(slaveDist);

					khDaVo.setAddress(add);
					// Names are joined with no separator: province A, no city found, area C and
					// address D give ACD; a null address adds the text null at the end.
					khDaVo.setAddr(pName + cName + aName + add);
					khDaVo.setRemark(remark);
					khDaVo.setFax(fax);
					khDaVo.setPhone(phone);
					khDaVo.setEmail(email);
					khDaVo.setName(name);
					khDaVo.setCooperativeState(coop);
					khDaVo.setId(id);
					khDaVo.setType(type);
					// Each row's type is loaded through a separate KhLxDao query keyed on the
					// stored type id.
					khDaVo.setKhLxVo(khLxDao.findById(type));
					khDaVo.setLatitude(latitude);
					khDaVo.setLongitude(longitude);
					khDaVo.setContact(contact);
					khDaVo.setContactBirthday(contactBir);
					khDaVo.setMsid(msid);
					khDaVo.setQq(qq);
					khDaVo.setMoble_phone(mph);
					khDaVo.setContactJob(contactJob);
					list.add(khDaVo);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			return list;
		}
		return null;
	}

	// 根据id查询
	public KhDaVo findById(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(TABLE, null, ID + " = ? ", new String[] { id }, null, null, null);
			try {
				KhDaVo khDaVo;
				if (cursor.moveToNext()) {
					khDaVo = new KhDaVo();
					String add = cursor.getString(cursor.getColumnIndex(ADDRESS));
					String remark = cursor.getString(cursor.getColumnIndex(REMARK));
					String fax = cursor.getString(cursor.getColumnIndex(FAX));
					String phone = cursor.getString(cursor.getColumnIndex(PHONE));
					String email = cursor.getString(cursor.getColumnIndex(EMAIL));
					String name = cursor.getString(cursor.getColumnIndex(NAME));
					String coop = cursor.getString(cursor.getColumnIndex(COOPERATIVESTATE));
					// The id set on the result is read back from the column rather than copied
					// from the argument.
					String ckId = cursor.getString(cursor.getColumnIndex(ID));
					String type = cursor.getString(cursor.getColumnIndex(TYPE_ID));
					double latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE));
					double longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
					String contact = cursor.getString(cursor.getColumnIndex(CONTACT));
					String contactBir = cursor.getString(cursor.getColumnIndex(CONTACT_BIRTHDAY));
					String msid = cursor.getString(cursor.getColumnIndex(MSID));
					String qq = cursor.getString(cursor.getColumnIndex(QQ));
					String mph = cursor.getString(cursor.getColumnIndex(MOBILE_PHONE));
					int slaveDist = cursor.getInt(cursor.getColumnIndex(SLAVE_DIST));
					int provinceCode = cursor.getInt(cursor.getColumnIndex(PROVINCE_CODE));
					int cityCode = cursor.getInt(cursor.getColumnIndex(CITY_CODE));
					String contactJob = cursor.getString(cursor.getColumnIndex(CONTACT_JOB));

					CityVo province = cityDb.getProvince(provinceCode);
					CityVo city = cityDb.getCity(cityCode);
					CityVo area = cityDb.getArea(slaveDist);

					String pName = province != null ? province.getName() : "";
					String cName = city != null ? city.getName() : "";
					String aName = area != null ? area.getName() : "";

					khDaVo.setContactJob(contactJob);
					khDaVo.setCityCode(cityCode);
					khDaVo.setProvinceCode(provinceCode);
					khDaVo.setSlaveDistrict(slaveDist);

					khDaVo.setAddress(add);
					khDaVo.setAddr(pName + cName + aName + add);
					khDaVo.setRemark(remark);
					khDaVo.setFax(fax);
					khDaVo.setPhone(phone);
					khDaVo.setEmail(email);
					khDaVo.setName(name);
					khDaVo.setCooperativeState(coop);
					khDaVo.setId(ckId);
					khDaVo.setType(type);
					khDaVo.setKhLxVo(khLxDao.findById(type));
					khDaVo.setLatitude(latitude);
					khDaVo.setLongitude(longitude);
					khDaVo.setContact(contact);
					khDaVo.setContactBirthday(contactBir);
					khDaVo.setMsid(msid);
					khDaVo.setQq(qq);
					khDaVo.setMoble_phone(mph);
				} else {
					// No matching row returns null here; a read error is swallowed and reaches the
					// null at the end.
					return null;
				}

				return khDaVo;
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		return null;
	}

}

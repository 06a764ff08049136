/*
 * Keeps a one-day, in-memory copy of FenJiuKhdaVo records read through LitePal, shared by a lazily
 * built single instance. loadData stamps today's date and fills the list in two parts. First come
 * records whose lastBfsj falls before midnight `days` days ago, oldest first. Then come records
 * with an empty lastbfsj, ordered by lastupdatetime. getCount and getList drop the copy once the
 * stamped date differs from today, and reload whenever it is empty; refresh always reloads.
 */
package com.ixlevel.work.khda.cache;

import android.content.Context;

import com.ixlevel.utils.DateUtils;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class KhdaCache {

	private Context context;
	private CacheState cache;
	private static KhdaCache instance;
	/**
	 * Static, so it is shared by every caller; reset sets it back to 0, which puts the cutoff at
	 * midnight today.
	 */
	private static int days;

	/**
	 * The context from the first call is the one kept; later arguments are ignored.
	 */
	public static KhdaCache getInstance(Context context) {
		if (instance == null)
			synchronized (KhdaCache.class) {
				if (instance == null) {
					instance = new KhdaCache(context);
				}
			}
		return instance;
	}

	private KhdaCache(Context context) {
		this.context = context;
		cache = new CacheState();
	}

	/**
	 * After clear() the stamped date is null, so this reports false until the next load.
	 */
	public boolean isToday() {
		String date = DateUtils.getCurrentTime("yyyy-MM-dd");
		return date.equals(cache.date);
	}

	public void reset() {
		days = 0;
		cache.clear();
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		KhdaCache.days = days;
	}

	private synchronized void loadData() {
		String date = DateUtils.getCurrentTime("yyyy-MM-dd");
		cache.date = date;

		Calendar calendar = Calendar.getInstance();// 此时打印它获取的是系统当前时间
		calendar.add(Calendar.DATE, -days); // 得到若干日前的时间
		Date lastdate = calendar.getTime();
		// With days = 2 the cutoff is midnight two days back, so a visit at any time yesterday is
		// left out and one three days ago is kept.
		List<FenJiuKhdaVo> list = LitePal.where("lastbfsj != '' and lastBfsj < ?", new SimpleDateFormat("yyyy-MM-dd").format(lastdate) + " 00:00:00").order("lastBfsj ASC ")
				.find(FenJiuKhdaVo.class);

		List<FenJiuKhdaVo> list2 = LitePal.where("lastbfsj == '' and lastBfsj == ''").order("lastupdatetime ASC ").find(FenJiuKhdaVo.class);
		if (list2 != null && !list2.isEmpty()) {
			if (list == null) {
				list = new ArrayList<FenJiuKhdaVo>();
			}
			// These are appended after the dated records, so the list starts with the overdue
			// visits.
			list.addAll(list2);
		}
		cache.setList(list);
	}

	public void refresh() {
		if (!isToday())
			cache.clear();
		loadData();
	}

	/**
	 * An empty result is never kept as loaded, so while nothing matches, each call queries again.
	 */
	public int getCount() {
		if (!isToday())
			cache.clear();

		int size = cache.size();
		if (size <= 0) {
			loadData();
			return cache.size();
		}
		return size;
	}

	public List<FenJiuKhdaVo> getList() {
		if (!isToday())
			cache.clear();

		if (cache.list == null || cache.list.isEmpty()) {
			loadData();
		}
		return cache.getList();
	}

	/**
	 * Pairs the load date with the loaded list; clear empties both, so isToday and the emptiness
	 * checks both force a reload.
	 */
	public class CacheState {
		private String date;
		private List<FenJiuKhdaVo> list;

		public void clear() {
			date = null;
			list = null;
		}

		public List<FenJiuKhdaVo> getList() {
			return list;
		}

		public void setList(List<FenJiuKhdaVo> list) {
			this.list = list;
		}

		public int size() {
			if (list == null)
				return 0;

			return list.size();
		}

	}

}

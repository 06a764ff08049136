/*
 * Holds one static display check over string data and display entries, and it returns false for
 * every input, null lists included.
 */
package com.ixlevel.work.khda.cache;

import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.List;

public class DisplayChecker {

	public static boolean checkDisplay(List<String> datas, List<FenJiuKhdaVo.DisplayListInfo> displayListInfos) {
		return false;
	}

}

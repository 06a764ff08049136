/*
 * Holds the three text views of a display-info list row, looked up once from the row view so an
 * adapter can reuse them, plus the DisplayListInfo record last assigned to that row.
 */
package com.ixlevel.work.khda.holder;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

/**
 * （陈列信息） holder，封装item中的信息
 */
public class DisplayInfoHolder {
	private FenJiuKhdaVo.DisplayListInfo displayInfo;
	private TextView displayName;
	private TextView displayData;
	private TextView resultView;

	/**
	 * The row layout must define all three ids; a missing id leaves its field null.
	 */
	public DisplayInfoHolder(View convertView) {
		displayName = (TextView) convertView
				.findViewById(R.id.tv_display_name);
		displayData = (TextView) convertView
				.findViewById(R.id.tv_display_data);
		resultView = (TextView) convertView
				.findViewById(R.id.tv_result);
	}

	/**
	 * Only stores the record; no view is updated here.
	 */
	public void setDisplayInfo(
			FenJiuKhdaVo.DisplayListInfo displayInfo) {
		this.displayInfo = displayInfo;
	}


	public TextView getDisplayData() {
		return displayData;
	}

	public TextView getDisplayName() {
		return displayName;
	}
}

/*
 * Caches the name, date and content text views of a customer list row, so an adapter can fill them
 * without repeating findViewById on each bind.
 */
package com.ixlevel.work.khda.holder;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.R;

/**
 * holder，封装item中的信息
 */
public class KhdaItemHolder {
	private TextView tvName;
	private View titleView;
	private TextView contentView;
	private TextView dateView;

	/**
	 * The ids come from three different R classes; the row layout must define each of them, or the
	 * matching field stays null.
	 */
	public KhdaItemHolder(View convertView) {
		tvName = (TextView) convertView.findViewById(R.id.tv_name);
		titleView = convertView.findViewById(com.ixlevel.jiuheproject.R.id.title_view);
		contentView = (TextView) convertView.findViewById(xin.lsxjh.baselibrary.R.id.tv_content);
		dateView = (TextView) convertView.findViewById(com.ixlevel.jiuheproject.R.id.tv_date);
	}

	public TextView getName() {
		return tvName;
	}


	public TextView getDate() {
		return dateView;
	}


	public TextView getContent() {
		return contentView;
	}

}

/*
 * Lists display items as rows, each with a label and a number field for viewing or entering
 * counts. The adapter keeps its own copy of the items. getView builds each row, and bindView fills
 * it from the item, the editable flag, the shared text watcher and any detail records.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.XEditText;
import com.ixlevel.work.khda.domain.DiaplayDataInfoVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.ArrayList;
import java.util.List;

public class DisplayDataEditAdapter extends BaseAdapter {
	private List<DiaplayDataInfoVo> dataList = new ArrayList<DiaplayDataInfoVo>();
	private LayoutInflater inflater;
	private Context context;
	private TextWatcher textWatcher;
	private boolean editable;
	
	/**
	 * Saved counts matched to items by id. Setting them does not redraw, so they appear only on
	 * the next refresh.
	 */
	List<FenJiuKhdaVo.DisplayDetailInfo> detailInfos;

	public DisplayDataEditAdapter(Context context, List<DiaplayDataInfoVo> data) {
		super();
		if (data != null) {
			this.dataList.addAll(data);
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

	public void setData(List<DiaplayDataInfoVo> list) {
		dataList.clear();
		if (list != null && !list.isEmpty()) {
			dataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}

	public DiaplayDataInfoVo getItemData(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's defaults.
		View view = inflater.inflate(R.layout.display_data_edit_layout, null);
		DisplayDataViewHolder holder = new DisplayDataViewHolder(view);
		view.setTag(holder);

		DiaplayDataInfoVo vo = getItemData(position);
		bindView(vo, holder);

		return view;
	}

	private void bindView(DiaplayDataInfoVo vo, DisplayDataViewHolder holder) {
		holder.nameView.setText(vo.getText() + "：");
		holder.nameView.setTag(vo.getId());
		String value = vo.getMax();
		// Default items show their max value as fixed, disabled text and return before the limit,
		// watcher and saved count are applied.
		if (vo.isDefault()) {
			holder.inputView.setText(value);
			holder.inputView.setEnabled(false);
			return;
		}
		holder.inputView.setEnabled(editable);

		int max = 0;
		// An empty max or "-1" means no upper limit. Any other value must parse as an int, so "50"
		// caps input at 50, while non-numeric text throws NumberFormatException.
		if (TextUtils.isEmpty(value) || "-1".equals(value)) {
			holder.inputView.setMaxmumFilter(Integer.MAX_VALUE, 0);
		} else {
			max = Integer.parseInt(value);
			holder.inputView.setMaxmumFilter(max, 0);
		}

		// Only items whose text contains 柜 or 组 get the shared watcher. Removing it first keeps it
		// from being added twice to the same field.
		boolean isPinPaiAddable = vo.getText().contains("柜") || vo.getText().contains("组");
		if (isPinPaiAddable && textWatcher != null) {
			holder.inputView.removeTextChangedListener(textWatcher);
			holder.inputView.addTextChangedListener(textWatcher);
		}
		
		if (detailInfos == null) {return;}
		// The first detail with a matching id supplies the field text. With no match, the field
		// keeps the layout's text.
		for (FenJiuKhdaVo.DisplayDetailInfo displayDetailInfo : detailInfos) {
			if (vo.getId().equals(displayDetailInfo.getId())) {
				holder.inputView.setText(displayDetailInfo.getNum());
				break;
			}
		}
	}

	public static class DisplayDataViewHolder {
		public TextView nameView;
		public XEditText inputView;

		public DisplayDataViewHolder(View view) {
			this.nameView = (TextView) view.findViewById(com.hyphenate.easeui.R.id.text);
			this.inputView = (XEditText) view.findViewById(R.id.ed_text);
		}
	}

	public void setDetailInfos(List<FenJiuKhdaVo.DisplayDetailInfo> detailInfos) {
		this.detailInfos = detailInfos;
	}

	/**
	 * Redraws at once so every non-default row picks up the new enabled state.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}
}

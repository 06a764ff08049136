/*
 * Holds one row of the month list: it inflates the row layout into the given parent and keeps the
 * row's CheckBox, which the adapter labels, checks and listens to through getRadioButton.
 */
package com.ixlevel.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.jiuheproject.R;

public class ZhixingMonthItemLayoutHolder extends RecyclerView.ViewHolder {

   private CheckBox radioButton;

   public ZhixingMonthItemLayoutHolder(LayoutInflater inflater, ViewGroup container) {
      // Not attached to the parent, because the RecyclerView adds the row view itself.
      this(inflater.inflate(R.layout.zhixing_month_item_layout,
          container, false));
   }

   public ZhixingMonthItemLayoutHolder(View rootView) {
      super(rootView);
     radioButton = rootView.findViewById(R.id.radioButton);
   }

 public CheckBox getRadioButton() {
    return radioButton;
 }
}

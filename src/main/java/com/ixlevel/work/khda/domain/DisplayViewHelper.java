/*
 * Manages one display section of a customer record form: a spinner of display types and, beneath
 * it, an editable list of detail inputs for the chosen type. Instances come only from Builder,
 * whose build() hands over the views, saved display info and type list. setSpinnerData then wires
 * the spinner. Choosing a type clears the list and calls loadDetail, which fetches that type's
 * detail items and creates or refills a DisplayDataEditAdapter on expandListViewDisplayList.
 * Touching the spinner fetches a fresh type list before it opens. getDisplayData reads the entered
 * values back from the list rows. isEnabled is applied to both the spinner and the adapter.
 */
package com.ixlevel.work.khda.domain;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ResourceUtils;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.domain.AIProductVo;
import com.ixlevel.work.khda.adapter.CllxTypeAdapter;
import com.ixlevel.work.khda.adapter.DisplayDataEditAdapter;
import com.ixlevel.work.khda.api.KhdaHttpApi;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class DisplayViewHelper {
    // 是否开放使用AI识别
    public static final boolean hasAI = false;
    private Spinner cllxSpinner;
    private TextView cllxTv;
    private Button btnDelete;
    private LinearLayout llDisplay;
    private View root;
    private Runnable runnable;
    DisplayDataChangeCallback callback;

    private TextView tv_msg;
    public TextView getTv_msg() {
        return tv_msg;
    }


    /**
     * Holds the item list from the most recent successful detail fetch; a failed or unsuccessful
     * fetch leaves the previous list in place.
     */
    private List<DiaplayDataInfoVo> data=null;
    /**
     * Updated by the spinner listener on each selection, and null when the chosen position holds
     * no item.
     */
    private KhCllxVo selkhCllxVo;
    /**
     * 详细陈列数据
     */
    private  FenJiuKhdaVo.DisplayListInfo mDisplayListInfo;

    /**
     * 陈列类型列表
     */
    private List<KhCllxVo> khCllxVoList;

    /**
     * 陈列明细列表
     */
    private ExpandListView expandListViewDisplayList;

    /**
     * AI 结果列表
     */
    private List<AIProductVo> aiProductVos;

    public List<AIProductVo> getAiProductVos() {
        return aiProductVos;
    }

    /**
     * 是否可以编辑
     */
    private boolean isEnabled = true;

    /**
     * 陈列明细适配器
     */
    private DisplayDataEditAdapter mAdapter;


    public KhCllxVo getSelkhCllxVo() {
        return selkhCllxVo;
    }

    /**
     * Private so that instances are only created through Builder.build().
     */
    private DisplayViewHelper() {
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setDisplayDataChangeCallback(DisplayDataChangeCallback callback){
        this.callback = callback;
    }
    public interface DisplayDataChangeCallback{
        void onChange(List<KhCllxVo> khCllxVoList);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * 控制可编辑状态
     */
    public void setEnabled(boolean enabled) {
        // Needs cllxSpinner to be set already. When the adapter does not exist yet, loadDetail
        // applies the flag as soon as it creates one.
        isEnabled = enabled;
        cllxSpinner.setEnabled(isEnabled);
        if (mAdapter != null) {
            mAdapter.setEditable(isEnabled);
        }
    }

    /**
     * displayId falls back to "" when no type is selected, and data stays null until the first
     * successful detail load has created the adapter.
     */
    public DisplayData getDisplayData() {
        DisplayData displayData = new DisplayData();
        displayData.displayId = selkhCllxVo!=null?selkhCllxVo.getCllxId():"";
        if (mAdapter != null) {
            int n = mAdapter.getCount();
            List<IDText> data = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // Walks the list's child views by adapter position and assumes one child per item;
                // getChildAt returns null for positions that have no child view.
                View child = expandListViewDisplayList.getChildAt(i);
                DisplayDataEditAdapter.DisplayDataViewHolder holder = new DisplayDataEditAdapter.DisplayDataViewHolder(child);
                String content = holder.inputView.getText().toString();
                // The row name view's tag holds the detail id and must be a String, otherwise the
                // cast throws.
                String detailId = (String) holder.nameView.getTag();
                IDText idText = new IDText();
                idText.setId(detailId);
                idText.setText(content);
                // The IDText pairs the detail id with the entered text and keeps the shown row
                // name as its tag, for example id "d1", text "3", tag set to that row's label.
                idText.setTag(holder.nameView.getText());
                data.add(idText);
            }
            displayData.data = data;
        }
        return displayData;
    }


    public void setDisplayListInfo(FenJiuKhdaVo.DisplayListInfo displayListInfo) {
        this.mDisplayListInfo = displayListInfo;
    }
    public FenJiuKhdaVo.DisplayListInfo getDisplayListInfo() {
        return mDisplayListInfo;
    }

    /**
     * Uses root for its Context and cllxSpinner throughout, so both must be set before the call.
     * build() calls setDisplayListInfo first so that the saved type can be preselected at the end
     * of this method.
     */
    public void setSpinnerData(List<KhCllxVo> khCllxVoList) {
        this.khCllxVoList = khCllxVoList;
            CllxTypeAdapter spinnerAdapter =new CllxTypeAdapter(root.getContext(), android.R.layout.simple_spinner_item, khCllxVoList);;
            spinnerAdapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
            cllxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked entry becomes the current type, which getDisplayData later
                    // reports as displayId.
                    selkhCllxVo = (KhCllxVo) parent.getItemAtPosition(position);
                    if (mAdapter != null) {
                        // Clears the previous type's rows at once, so they do not stay visible
                        // while the new type's details are loading.
                        mAdapter.setData((List<DiaplayDataInfoVo>) null);
                    }
                    if(selkhCllxVo==null){
                        // With no type chosen, loadDetail clears the list and completes at once
                        // without a request.
                        loadDetail(null, (data, isSuccess) -> {

                        });
                    }else{
                        // Details load first and the AI step follows only after that;
                        // loadAiProducts currently completes at once, so its callback closes any
                        // loading dialog that is still shown.
                        loadDetail(selkhCllxVo.getCllxId(), (data, isSuccess) -> {
                            loadAiProducts(selkhCllxVo.getCllxId(), (ai, s) -> {
                                ResourceUtils.dismissLoading();
                            });
                        });
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        // 触摸时重新获取陈列类型后再弹出下拉列表
        cllxSpinner.setOnTouchListener((v, event) -> {
            // Returning false hands the touch back to the spinner's normal handling when editing
            // is off, the list has one entry or none, or there is no network.
            if(!isEnabled){
                return false;
            }
            if(spinnerAdapter.getCount()<=1){
                return false;
            }
            if(!HttpUtils.isNetworkAvailable(root.getContext())){
                return false;
            }
            // Only the finger-up event starts a type refresh; all other events are consumed
            // without action by the return true below, so the dropdown opens only through
            // performClick after a successful fetch.
            if(event.getAction()==MotionEvent.ACTION_UP){
                ResourceUtils.showLoading(root.getContext(),"正在获取陈列类型...");
                KhdaHttpApi.fetchKhCllx(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<KhCllxVo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<KhCllxVo>> response) {
                        if (response.isSuccess()) {
                            // The callback receives the raw response list, which may be null,
                            // before the spinner is refilled.
                            if(callback!=null)
                                callback.onChange(response.getData());
                            if(response.getData()==null){
                                spinnerAdapter.setData((List<KhCllxVo>)null);
                            }else{
                                // The adapter gets its own copy of the response list rather than
                                // the list object itself.
                                spinnerAdapter.setData(new ArrayList<>(response.getData()));
                            }
                            // Opens the dropdown by hand, now showing the refreshed types; after a
                            // failed or unsuccessful response the dropdown is not opened.
                            cllxSpinner.performClick();
                        }
                        ResourceUtils.dismissLoading();
                    }
                    @Override
                    public void onFail(int errCode, String msg) {
                        ResourceUtils.dismissLoading();
                    }
                });
            }

            return true;
        });
            cllxSpinner.setAdapter(spinnerAdapter);
            // Without saved display info or a type list the spinner keeps its default position.
            if(mDisplayListInfo==null || khCllxVoList==null){
               return;
            }
            // Finds the position whose id equals the saved one, for example saved id "B" in ids
            // [A, B, C] gives 1; with no match the index stays 0 and the first entry is chosen. An
            // entry with a null id makes equals throw.
            String displayId = mDisplayListInfo.getId();
            int selectIndex = 0;
            int n = 0;
            for (KhCllxVo khCllxVo : khCllxVoList) {
                if (khCllxVo.getCllxId().equals(displayId)) {
                    selectIndex = n;
                    break;
                }
                n++;
            }
            // The selection listener set above then handles this position the same way as a
            // selection made by the user.
            cllxSpinner.setSelection(selectIndex);

    }

    /**
     * 加载 AI 结果。
     */
    private void loadAiProducts(String cllxId, CompletionCallback<List<AIProductVo>> callback) {
        // Reports completion at once with no data and a failed flag; the cllxId argument is not
        // used.
        if (callback != null) {
            callback.onComplete(null, false);
        }
    }

    /**
     * 加载数据
     */
    private void loadDetail(String cllxId, CompletionCallback<List<DiaplayDataInfoVo>> callback) {
        // A null or empty id gives a synchronous path: the list is cleared and the callback gets
        // (null, false).
        if(TextUtils.isEmpty(cllxId)){
            if (mAdapter != null) {
                mAdapter.setData((List<DiaplayDataInfoVo>)null);
            }
            if(callback!=null)
                callback.onComplete(null,false);
        }else {
            KhdaHttpApi.fetchClsjxm(BaseApplication.getInstance().getCurrentUserId(), cllxId, new BaseResponseCallBack<List<DiaplayDataInfoVo>>() {
                @Override
                public void onSuccess(BaseResponse<List<DiaplayDataInfoVo>> response) {
                    if (response.isSuccess()) {
                        // The data field is only replaced after a successful response.
                        data = response.getData();

                        // Detail values saved with the current display info go to the adapter
                        // together with the fetched items; they are null when no display info was
                        // set.
                        List<FenJiuKhdaVo.DisplayDetailInfo> oldFrontEntry = null;
                        if (mDisplayListInfo != null) {
                            oldFrontEntry = mDisplayListInfo.getData();
                        }
                        // The first successful load creates the adapter and attaches it to the
                        // list view; later loads reuse it.
                        if (mAdapter == null) {
                            mAdapter = new DisplayDataEditAdapter(root.getContext(), data);
                            mAdapter.setTextWatcher(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }
                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    if(TextUtils.isEmpty(charSequence)){
                                        return;
                                    }
                                }
                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });
                            mAdapter.setDetailInfos(oldFrontEntry);
                            mAdapter.setEditable(isEnabled);
                            expandListViewDisplayList.setAdapter(mAdapter);
                        } else {
                            // A reused adapter receives the editable flag and the saved details
                            // before the new items are set.
                            mAdapter.setEditable(isEnabled);
                            mAdapter.setDetailInfos(oldFrontEntry);
                            mAdapter.setData(data);
                        }
                    }
                    // On an unsuccessful response the callback still gets the data field, which at
                    // that point holds the result of an earlier fetch.
                    if(callback!=null)
                        callback.onComplete(data,response.isSuccess());
                    ResourceUtils.dismissLoading();
                }

                @Override
                public void onFail(int errCode, String msg) {
                    // A failed request clears the list and reports (null, false), then closes the
                    // loading dialog.
                    if (mAdapter != null) {
                        mAdapter.setData((List<DiaplayDataInfoVo>)null);
                    }
                    if(callback!=null)
                        callback.onComplete(null,false);
                    ResourceUtils.dismissLoading();
                }
            });
        }

    }

    public Button getBtnDelete() {
        return btnDelete;
    }

    public void setBtnDelete(Button btnDelete) {
        this.btnDelete = btnDelete;
    }

    public View getRoot() {
        return root;
    }

    public void setRoot(View root) {
        this.root = root;
    }

    public LinearLayout getLlDisplay() {
        return llDisplay;
    }

    public void setLlDisplay(LinearLayout llDisplay) {
        this.llDisplay = llDisplay;
    }

    public Spinner getCllxSpinner() {
        return cllxSpinner;
    }

    public void setCllxSpinner(Spinner cllxSpinner) {
        this.cllxSpinner = cllxSpinner;
    }

    public TextView getCllxTv() {
        return cllxTv;
    }

    public void setCllxTv(TextView cllxTv) {
        this.cllxTv = cllxTv;
    }

    public void setTv_msg(TextView tv_msg) {
        this.tv_msg = tv_msg;
    }

    public ExpandListView getExpandListViewDisplayList() {
        return expandListViewDisplayList;
    }

    public void setExpandListViewDisplayList(ExpandListView expandListViewDisplayList) {
        this.expandListViewDisplayList = expandListViewDisplayList;
    }


    /**
     * Non-static inner class, so each instance keeps a reference to the helper that created it; it
     * carries the selected type id and the collected inputs.
     */
    public class DisplayData {
        String displayId;
        List<IDText> data;
        public String getDisplayId() {
            return displayId;
        }

        public void setDisplayId(String displayId) {
            this.displayId = displayId;
        }

        public List<IDText> getData() {
            return data;
        }

        public void setData(List<IDText> data) {
            this.data = data;
        }
    }


    /**
     * Gathers views and settings before an instance exists; build() copies them into a new helper
     * in the order that its setup needs.
     */
    public static class Builder {
        private View root;
        private LinearLayout llDisplay;
        private Spinner cllxSpinner;
        private TextView cllxTv;
        private TextView tv_msg;
        private ExpandListView expandListViewDisplayList;
        private Button btnDelete;
        private KhCllxVo selkhCllxVo;
        private boolean isEnabled;

        private FenJiuKhdaVo.DisplayListInfo mDisplayListInfo;
        private DisplayDataEditAdapter mAdapter;

        private DisplayDataChangeCallback callback;

        private List<KhCllxVo> khCllxVoList;

        public Builder() {
            this.isEnabled = true;
        }

        /**
         * Copies the views and state of an existing helper, but not its type list, so
         * setSpinnerData must be called again before build() to refill the spinner.
         */
        public Builder(DisplayViewHelper helper) {
            if (helper == null) {
                throw new NullPointerException("DisplayViewHelper 不能为空！");
            }
            this.isEnabled = true;
            this.root = helper.root;
            this.llDisplay = helper.llDisplay;
            this.cllxSpinner = helper.cllxSpinner;
            this.cllxTv = helper.cllxTv;
            this.expandListViewDisplayList = helper.expandListViewDisplayList;
            this.btnDelete = helper.btnDelete;
            this.selkhCllxVo = helper.selkhCllxVo;
            this.mDisplayListInfo = helper.mDisplayListInfo;
            this.mAdapter = helper.mAdapter;
            this.isEnabled = helper.isEnabled;
            this.callback=helper.callback;
            this.tv_msg=helper.tv_msg;
        }

        public Builder setDisplayDataChangeCallback(DisplayDataChangeCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.isEnabled = enabled;
            return this;
        }
        public Builder setTvMsg(TextView tv_msg) {
            this.tv_msg = tv_msg;
            return this;
        }
        public Builder setRoot(View root) {
            this.root = root;
            return this;
        }

        public Builder setLlDisplay(LinearLayout llDisplay) {
            this.llDisplay = llDisplay;
            return this;
        }

        public Builder setCllxSpinner(Spinner cllxSpinner) {
            this.cllxSpinner = cllxSpinner;
            return this;
        }

        public Builder setCllxTv(TextView cllxTv) {
            this.cllxTv = cllxTv;
            return this;
        }

        public Builder setExpandListViewDisplayList(ExpandListView expandListViewDisplayList) {
            this.expandListViewDisplayList = expandListViewDisplayList;
            return this;
        }

        public Builder setBtnDelete(Button btnDelete) {
            this.btnDelete = btnDelete;
            return this;
        }

        public Builder setSelkhCllxVo(KhCllxVo selkhCllxVo) {
            this.selkhCllxVo = selkhCllxVo;
            return this;
        }

        /**
         * Besides keeping the info, it creates a KhCllxVo from the info's id and text and stores
         * it as the builder's selected type.
         */
        public Builder setDisplayListInfo(FenJiuKhdaVo.DisplayListInfo displayListInfo) {
            this.mDisplayListInfo = displayListInfo;
            if(displayListInfo!=null){
                String id = mDisplayListInfo.getId();
                String text = mDisplayListInfo.getText();
                KhCllxVo vo=new KhCllxVo();
                vo.setCllxId(id);
                vo.setCllxName(text);
                this.selkhCllxVo= vo;
            }
            return this;
        }

        public Builder setmAdapter(DisplayDataEditAdapter mAdapter) {
            this.mAdapter = mAdapter;
            return this;
        }

        public Builder setSpinnerData(List<KhCllxVo> khCllxVoList) {
            this.khCllxVoList = khCllxVoList;
            return this;
        }

        /**
         * Hands over views and root before setSpinnerData, which needs them, and the display info
         * before the type list, so the saved type is preselected. cllxSpinner must not be null.
         * The builder's selkhCllxVo and mAdapter are not passed on, so the new helper starts with
         * no adapter.
         */
        public DisplayViewHelper build() {
            DisplayViewHelper helper = new DisplayViewHelper();

            helper.setCllxSpinner(cllxSpinner);
            helper.setCllxTv(cllxTv);
            helper.setExpandListViewDisplayList(expandListViewDisplayList);
            helper.setLlDisplay(llDisplay);
            helper.setBtnDelete(btnDelete);
            helper.setRoot(root);
            helper.setDisplayListInfo(mDisplayListInfo);
            helper.setSpinnerData(khCllxVoList);
            helper.setEnabled(isEnabled);
            helper.setTv_msg(tv_msg);
            helper.setDisplayDataChangeCallback(callback);

            // Repeats on the spinner what helper.setEnabled has already set.
            cllxSpinner.setEnabled(isEnabled);

            return helper;
        }
    }
}

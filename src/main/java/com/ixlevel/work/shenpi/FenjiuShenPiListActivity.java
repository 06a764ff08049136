package com.ixlevel.work.shenpi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shenpi.fragment.ApprovalFragmentFactory;
import com.ixlevel.work.shenpi.fragment.BusinessTripApprovalFragment;
import com.ixlevel.work.shenpi.fragment.ExpenseApprovalFragment;
import com.ixlevel.work.shenpi.fragment.PaymentApprovalFragment;
import com.ixlevel.work.shenpi.fragment.PriceApprovalFragment;

/**
 * @description: 各个审批列表界面
 */
public class FenjiuShenPiListActivity extends BaseActivity {
    private TextView titleView;
    private Button addButton;
    private BaseFragment contentFragment;
    private int selectedType = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fenjiu_shenqing_show_list_layout);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        selectedType = getIntent().getIntExtra("type", 0);
        switch (selectedType) {
            case 0:
                titleView.setText("请假审批");
                contentFragment = ApprovalFragmentFactory.create(1);
                break;
            case 1:
                titleView.setText("事项审批");
                contentFragment = ApprovalFragmentFactory.create(0);
                break;
            case 2:
                titleView.setText("费用审批");
                contentFragment = new ExpenseApprovalFragment();
                break;
            case 3:
                titleView.setText("货款审批");
                contentFragment = new PaymentApprovalFragment();
                break;
            case 4:
                titleView.setText("出差审批");
                contentFragment = new BusinessTripApprovalFragment();
                break;
            case 5:
                titleView.setText("促销审批");
                break;
            case 6:
                titleView.setText("价格审批");
                contentFragment = new PriceApprovalFragment();
                break;
        }
        if(contentFragment!=null && getSupportFragmentManager().findFragmentById(R.id.ll_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ll_content, contentFragment).commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {

    }
}

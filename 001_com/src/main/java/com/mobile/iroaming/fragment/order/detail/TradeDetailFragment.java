/*
 * Shows the trade details of one order: its number, payment date, unit price, purchase count,
 * discount and total. The order arrives as a Serializable argument through newInstance and is
 * written to the saved state so it survives recreation. Views are bound in onCreateView and filled
 * in onViewCreated. Tapping the order-number row copies the number to the clipboard.
 */
package com.mobile.iroaming.fragment.order.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.fragment.BaseFragment;
import com.mobile.iroaming.util.Utils;
import com.torleren.masterbase.remote.model.OrderModel;

import java.util.Date;

public class TradeDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "TradeDetailFragment";

    @Bind(R.id.tv_order_no)
    TextView tv_order_no;
    @Bind(R.id.rl_order_no)
    RelativeLayout rl_order_no;
    @Bind(R.id.tv_buy_date)
    TextView tv_buy_date;
    @Bind(R.id.tv_unit_price)
    TextView tv_unit_price;
    @Bind(R.id.tv_buy_counts)
    TextView tv_buy_counts;
    @Bind(R.id.tv_promotion_price)
    TextView tv_promotion_price;
    @Bind(R.id.tv_price_total)
    TextView tv_price_total;

    private OrderModel orderModel;
    private static final String KEY_ORDER_INFO = "key_order_info";

    /**
     * The order travels in the arguments Bundle, which the system keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static TradeDetailFragment newInstance(OrderModel orderModel) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ORDER_INFO, orderModel);
        TradeDetailFragment fragment = new TradeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the order comes from the arguments; on recreation it comes from the
        // state saved in onSaveInstanceState.
        if (savedInstanceState == null){
            orderModel = (OrderModel) getArguments().getSerializable(KEY_ORDER_INFO);
        } else {
            orderModel = (OrderModel) savedInstanceState.getSerializable(KEY_ORDER_INFO);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current order under the same key used in the arguments, so onCreate can read
        // either Bundle the same way.
        outState.putSerializable(KEY_ORDER_INFO, orderModel);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout attributes of its root are not resolved against
        // the container.
        View mView = inflater.inflate(R.layout.fragment_trade_detail, null);
        // Binding must happen here, before onViewCreated calls initData, which uses the bound
        // fields.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filled once per view creation, from the order loaded in onCreate.
        initData();
    }

    private void initData() {
        tv_order_no.setText(orderModel.getOrderNo());
        // The payment date is passed to Date, which reads it as milliseconds since the epoch.
        String payDate = Utils.getDayStringYear(new Date(orderModel.getPaymentDate()));
        tv_buy_date.setText(payDate);
        // A data volume above zero picks the unit_count wording over unit_price. The same test at
        // the count line picks order_acount over order_count.
        if (orderModel.getDataPlan().getDataVolume() > 0){
            tv_unit_price.setText(getString(R.string.unit_count,Utils.intPrice2String(orderModel.getDealPrice())));
        } else {
            tv_unit_price.setText(getString(R.string.unit_price,Utils.intPrice2String(orderModel.getDealPrice())));
        }
        if (orderModel.getDataPlan().getDataVolume() > 0){
            tv_buy_counts.setText(getString(R.string.order_acount,orderModel.getPurchasedCount()));
        } else {
            tv_buy_counts.setText(getString(R.string.order_count,orderModel.getPurchasedCount()));
        }
        // Prices are integers that Utils.intPrice2String turns into text before they are placed in
        // the string resources.
        tv_promotion_price.setText(getString(R.string.promotion_rmb,Utils.intPrice2String(orderModel.getBulkDiscountPrice())));
        tv_price_total.setText(getString(R.string.amount_rmb,Utils.intPrice2String(orderModel.getAmount())));
        rl_order_no.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_order_no:
                String orderNo = tv_order_no.getText().toString();
                // An empty order number copies nothing and shows no toast.
                if (!TextUtils.isEmpty(orderNo)) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    // The clip has a null label, and its text is the TextView's current content.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, tv_order_no.getText()));
                    Utils.showToast(getString(R.string.copy_success));
                }
                break;
        }
    }

}

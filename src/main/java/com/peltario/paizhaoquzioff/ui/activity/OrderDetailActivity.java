/*
 * Shows the details of one order. On creation it reads the order id from the launching intent, and
 * the user id and access token from saved preferences. It then fetches the order on a background
 * thread while a spinner that cannot be cancelled covers the screen. The response is parsed into
 * an OrderBean field. A UI-thread callback then either fills the four text views or shows an error
 * toast. ButterKnife must bind the views before initView runs, because the callback writes into
 * them.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.OrderBean;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.DataUtils;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.SPUtils;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.orderdetail_tv_name)
    TextView orderdetailTvName;
    @BindView(R.id.orderdetail_tv_price)
    TextView orderdetailTvPrice;
    @BindView(R.id.orderdetail_tv_info)
    TextView orderdetailTvInfo;
    @BindView(R.id.orderdetail_tv_realprice)
    TextView orderdetailTvRealprice;

    private int id;
    /**
     * Holds the parsed detail response. It is written on the worker thread and read in the
     * UI-thread callback posted after that write.
     */
    private OrderBean bean;
    private UserBean userBean;
    private String accessToken;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // Binding happens before initView, so the bound views exist by the time the request's
        // callback fills them.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        // An intent without the "id" extra loads order 1, because 1 is the default here.
        id = getIntent().getIntExtra("id", 1);
        userId = (int) SPUtils.get(this, "PELTARIO_UID", 0);
        // User info is stored as a JSON string under "PELTARIO_UINFO". Its access token and the
        // uid from "PELTARIO_UID" (0 when absent) are sent with the detail request.
        userBean = JSONObject.parseObject((String) SPUtils.get(this, "PELTARIO_UINFO", ""), UserBean.class);
        accessToken = userBean.getAccess_token();

        // The request starts only after userId and accessToken are set, because getOrder reads
        // both fields.
        getOrder();
    }

    @OnClick(R.id.orderdetail_bt_back)
    public void onViewClicked() {
        finish();
    }

    private void getOrder() {
        // The user cannot cancel this spinner, so it stays until one of the two UI callbacks below
        // dismisses it.
        KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).show();
        // The network call runs off the main thread. Each view update and toast is posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = GoodsService.getInstance().getOrderDetail(userId, accessToken,id);
                // An empty or null result counts as a network failure and leads to the net_error1
                // toast in the else branch.
                if (!(TextUtils.isEmpty(result))) {
                    bean = JSONObject.parseObject(result, OrderBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hud.dismiss();
                            // Code 0 means success. Any other code shows the server's errmsg
                            // instead of filling the views.
                            if (bean.getCode() == 0) {
                                orderdetailTvName.setText(bean.getService_name());
                                // The payment label defaults to order3, so any pay type other than
                                // 3, 4, 5 and 10 shows the same text as type 2. For example,
                                // pay_type 10 selects maobipay and pay_type 7 falls back to
                                // order3.
                                String pay = getResources().getString(R.string.order3);
                                if (OrderDetailActivity.this.bean.getPay_type() == 3) {
                                    pay = getResources().getString(R.string.order4);
                                } else if (OrderDetailActivity.this.bean.getPay_type() == 2) {
                                    pay = getResources().getString(R.string.order3);
                                } else if (OrderDetailActivity.this.bean.getPay_type() == 10) {
                                    pay = getResources().getString(R.string.maobipay);
                                } else if (OrderDetailActivity.this.bean.getPay_type() == 4) {
                                    pay = getResources().getString(R.string.mixpay);
                                } else if (OrderDetailActivity.this.bean.getPay_type() == 5) {
                                    pay = getResources().getString(R.string.order7);
                                }
                                // The info text has two lines: the payment method, then the pay
                                // time formatted by DataUtils.getDateString.
                                orderdetailTvInfo.setText(getResources().getString(R.string.order2) + pay
                                        + "\n" + getResources().getString(R.string.order5) + DataUtils.getDateString(bean.getPay_time()));
                                // The price is the yuan sign followed by total_cost, so a cost of
                                // 12.5 shows as ￥12.5.
                                orderdetailTvPrice.setText("￥" + bean.getTotal_cost());
                                // The real-price text comes ready-made from the bean. Nothing is
                                // computed locally.
                                String showPayText = bean.getShowPayText();
                                orderdetailTvRealprice.setText(showPayText);
                            } else {
                                PZToast.makeText(OrderDetailActivity.this, bean.getErrmsg(),
                                        R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hud.dismiss();

                            PZToast.makeText(OrderDetailActivity.this,
                                    getResources().getString(R.string.net_error1),
                                    R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }
}

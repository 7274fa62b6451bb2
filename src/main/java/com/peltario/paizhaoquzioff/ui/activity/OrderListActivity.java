/*
 * Lists the user's orders and opens OrderDetailActivity for a tapped row. onCreate binds the
 * views, attaches an OrderAdapter to the ListView, then fetches the list on a background thread
 * behind a spinner that cannot be cancelled. The order list from the parsed OrderListBean is
 * stored in listData. It is handed to the adapter on the UI thread when the response code is 0;
 * otherwise an error toast shows the server message. Item clicks look up positions in listData.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.OrderBean;
import com.peltario.paizhaoquzioff.modelBean.OrderListBean;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.ui.adapter.OrderAdapter;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    @BindView(R.id.orderlist_lv)
    ListView orderlistLv;

    private OrderListBean bean;
    private UserBean userBean;
    private String accessToken;
    private int userId;
    /**
     * Starts empty and is replaced by the server's order list. The positions passed to item clicks
     * index into it.
     */
    private List<OrderBean> listData = new ArrayList<>();
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        ButterKnife.bind(this);

        initView();
        // Fetching comes after initView, so the adapter is already attached when the result
        // arrives.
        getOrderList();
    }

    private void initView() {
        userId = (int) SPUtils.get(this, "PELTARIO_UID", 0);
        userBean = JSONObject.parseObject((String) SPUtils.get(this, "PELTARIO_UINFO", ""), UserBean.class);
        accessToken = userBean.getAccess_token();

        // The adapter starts with no rows. Rows appear only after setList is called with fetched
        // data.
        adapter = new OrderAdapter(this);
        orderlistLv.setAdapter(adapter);
        orderlistLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                // The tapped row's order id is passed as the "id" extra, which is the key
                // OrderDetailActivity reads.
                intent.putExtra("id", listData.get(position).getOrder_id());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.orderlist_bt_back)
    public void onViewClicked() {
        finish();
    }

    private void getOrderList() {
        KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).show();

        // The request runs on a worker thread. The adapter and toasts are touched only inside
        // runOnUiThread callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = GoodsService.getInstance().getOrderList();
                // The spinner is dismissed as soon as the call returns, before the result is
                // checked, so it closes on both success and failure.
                hud.dismiss();
                Log.i("~~~~", "~~~~~~~~~~" + result);
                // An empty result is treated as a network error and shows net_error. A result that
                // parses to null shows nothing at all.
                if (!(TextUtils.isEmpty(result))) {
                    bean = JSONObject.parseObject(result, OrderListBean.class);
                    if (bean != null) {
                        listData = bean.getOrder_list();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Code 0 means success. Otherwise the server's errmsg is shown
                                    // and the adapter keeps its previous rows.
                                    if (bean.getCode() == 0) {
                                        adapter.setList(listData);
                                    } else {
                                        PZToast.makeText(OrderListActivity.this, bean.getErrmsg(),
                                                R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            PZToast.makeText(OrderListActivity.this,
                                    getResources().getString(R.string.net_error),
                                    R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}

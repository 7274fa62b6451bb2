/*
 * Checks the paid screens for a logged-in user against the test server: VIP tiers, the member
 * page, orders and their detail, and the coin exchange. orders() reads the user's orders through
 * the app's own GoodsService client, so the assertions see what the server recorded. The
 * membership tests assert that no VIP state is granted and that none of them gains paid access.
 */
package com.peltario.paizhaoquzioff;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.modelBean.OrderListBean;
import com.peltario.paizhaoquzioff.ui.activity.ActivityMember;
import com.peltario.paizhaoquzioff.ui.activity.ExchangeMaobiActivity;
import com.peltario.paizhaoquzioff.ui.activity.OrderDetailActivity;
import com.peltario.paizhaoquzioff.ui.activity.OrderListActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.VIPHuodongActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Membership purchase, orders, the member page and the coin exchange: all stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends Steps {

    /** The user's orders as the app's own client reads them. */
    private static OrderListBean orders() {
        // Each call fetches the list again and parses it with the app's JSONObject, so a waitFor
        // on it polls the server.
        return com.peltario.paizhaoquzioff.bean.JSONObject.parseObject(GoodsService.getInstance().getOrderList(),
                OrderListBean.class);
    }

    @Test
    public void buyTierWithoutWeChatShowsTheSupportDialogAndGrantsNothing() {
        PersonCenterActivity center = logIn("13800020001");
        tap(center, R.id.ll_member_center);
        // The member centre starts VIPHuodongActivity for a result, and that started intent opens
        // it here.
        VIPHuodongActivity vip = open(VIPHuodongActivity.class,
                startedForResult(center, VIPHuodongActivity.class));
        // Waits until the tier prices arrive before reading the buttons.
        waitFor(() -> text(vip, R.id.bt_cangxian).equals("¥3 购买 尝鲜版"));
        assertEquals("¥18 购买 普通会员", text(vip, R.id.bt_putong));
        assertEquals("¥88 购买 旗舰会员", text(vip, R.id.bt_qijian));

        tap(vip, R.id.bt_cangxian);

        assertEquals("因特殊情況，暫時無法直接在App購買，請聯系工作人員賬號進行購買", dialogText(R.id.dialog_subtitle));
        confirmDialog();
        // Confirming the support dialog copies the support account name to the clipboard.
        ClipboardManager clipboard = (ClipboardManager) vip.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support_wechat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, LeftTimeCenter.getLeftTimes());
        assertEquals(0, LocalStorageUtil.getVState());
        assertTrue(orders().getOrder_list().isEmpty());
        tap(vip, R.id.iv_back);
        // Going back must not set result code 1000.
        assertFalse(Shadows.shadowOf(vip).getResultCode() == 1000);
    }

    @Test
    public void memberPagePurchaseIsListedAsAnOrderAndGrantsNothing() {
        logIn("13800020002");
        ActivityMember member = open(ActivityMember.class);
        waitFor(() -> text(member, R.id.year_price).equals("￥68.0"));
        assertEquals("￥6.0", text(member, R.id.month_price));
        assertEquals(member.getString(R.string.member5), text(member, R.id.member_bt_buy));

        // ll2 picks the yearly plan, whose 68 matches the order checked below.
        tap(member, R.id.ll2);
        tap(member, R.id.member_bt_buy);
        // The purchase creates a server order, although it grants nothing.
        waitFor(() -> !orders().getOrder_list().isEmpty());

        OrderListActivity list = open(OrderListActivity.class);
        ListView rows = list.findViewById(R.id.orderlist_lv);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row for reading its texts.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("年度会员", text(row, R.id.name));
        assertEquals("实付：68元", text(row, R.id.price));
        rows.performItemClick(row, 0, 0);
        OrderDetailActivity detail = open(list, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.orderdetail_tv_name).equals("年度会员"));
        assertEquals("￥68", text(detail, R.id.orderdetail_tv_price));

        assertFalse(AppDeviceUtil.isVIP());
        assertEquals(0, LocalStorageUtil.getVState());
        assertEquals(0, LeftTimeCenter.getLeftTimes());
    }

    /** An order the server does not know shows the server's message. */
    @Test
    public void unknownOrderShowsTheServersMessage() {
        logIn("13800020003");
        // Id 424242 is an order the server does not have.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", 424242);

        Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();

        waitForToast("订单不存在");
    }

    @Test
    public void coinExchangeWithoutCoinsAsksForTheDifferenceAndLeavesItUnpaid() {
        logIn("13800020004");
        ExchangeMaobiActivity exchange = open(ExchangeMaobiActivity.class);
        assertEquals("6 猫币", text(exchange, R.id.month_desc));

        tap(exchange, R.id.member_bt_buy);

        PopupWindow pop = popup();
        assertNotNull(pop);
        View view = pop.getContentView();
        assertEquals("猫币不足", text(view, R.id.titletext));
        // 0 coins owned against 6 needed makes a difference of ¥6, shown on the button.
        assertEquals("您现有0猫币，本次兑换需要6猫币", text(view, R.id.subtitletext));
        assertEquals("补差价￥6,去兑换", text(view, R.id.bt_govip));
        tap(view, R.id.bt_govip);
        // Following the button records a monthly order, yet the user stays non-VIP.
        waitFor(() -> !orders().getOrder_list().isEmpty());
        assertEquals("月度会员", orders().getOrder_list().get(0).getService_name());
        assertFalse(AppDeviceUtil.isVIP());
    }
}

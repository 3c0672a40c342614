/*
 * Base screen that shows one Order's common details and supports pull-to-refresh. showComnInfo
 * fills the code, the flag icons, payer and notes, then calls the per-section show methods, each
 * reading the order field, so order must be set before any of them runs. Numeric states pick
 * images through setImageLevel. A pull calls the subclass's reQueryOrder, and subclasses end the
 * refresh with closeRefreshView or closeRefreshViewDelay.
 */
package com.kp56.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talsanex.R;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.model.account.Role;
import com.kp56.model.order.Order;
import com.kp56.model.order.PriceType;
import com.kp56.model.pay.Payer;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;

public abstract class BaseOrderDetailUI extends BaseUI implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    protected PullToRefreshScrollView scrollView;
    protected ImageView customizeIconView, returnBackIconView, moneyReturnStateView;
    protected ImageView orderStateView, payStateView, ivCheckEvaluateArrow, ivEvaluateIsOntime, ivEvaluateIsBargain,
            ivEvaluateIsHelpCargo;
    protected TextView titleView, orderIdView, orderNotesView, orderPriceView, orderPayerView, returnMoneyView,
            tvEvaluateMsg;
    protected View orderNotesLayout, returnMoneyLayout, evaluateMsgLayout, checkEvaluateLayout,
            modifyReturnMoneyLayout;
    /**
     * Every show method dereferences this field, so it must be non-null before they are called.
     */
    protected Order order;
    protected String orderId;
    protected boolean isEvaluateMsgOpen = false;
    protected Button btnCancelOrder;

    /**
     * Tap counter for onEggClick that is never reset, so from the fifth tap on, every tap shows a
     * toast.
     */
    private int eggClickNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected abstract void initViews();

    protected void showComnInfo() {
        orderIdView.setText(order.orderCode);
        // For tailorFlag and backFlag, values outside the two handled cases leave the icon's
        // visibility as it already was.
        if (1 == order.tailorFlag) {
            UiUtils.visible(customizeIconView);
        } else if (order.tailorFlag == 0) {
            UiUtils.gone(customizeIconView);
        }
        if (Order.BACK_NEED == order.backFlag) {
            UiUtils.visible(returnBackIconView);
        } else if (order.backFlag == Order.BACK_UNNEED) {
            UiUtils.gone(returnBackIconView);
        }
        // Unlike the flags above, any value other than MONEY_RETURN_NEED hides both return-money
        // layouts.
        if (Order.MONEY_RETURN_NEED == order.moneyReturnFlag) {
            UiUtils.visible(returnMoneyLayout);
            UiUtils.visible(modifyReturnMoneyLayout);
        } else {
            UiUtils.gone(returnMoneyLayout);
            UiUtils.gone(modifyReturnMoneyLayout);
        }
        orderPayerView.setText(Payer.getPayerStr(order.payer));
        if (StringUtils.isEmpty(order.orderNotes)) {
            UiUtils.gone(orderNotesLayout);
        } else {
            UiUtils.visible(orderNotesLayout);
            orderNotesView.setText(order.orderNotes);
        }
        // 订单状态标记
        showStateView();
        // 支付状态标记
        showPayStateView();
        // 货物价格
        showPriceView();
        // 返款
        showReturnMoneyView();
        // 返款状态
        showMoneyReturnStateView();
    }

    protected void showStateView() {
        // The state number becomes the drawable level, so the image shown depends on the level
        // ranges of this view's drawable.
        orderStateView.setImageLevel(order.orderState);
    }

    protected void showPayStateView() {
        payStateView.setImageLevel(order.payState);
    }

    protected void showPriceView() {
        // For NORMAL prices the text depends on the session role: customers always see the plain
        // price, and drivers see price plus allowance as HTML when the order has one; any other
        // role, like any unhandled price type, leaves the previous text.
        int priceType = order.getPriceType();
        if (PriceType.NORMAL == priceType) {
            if (Role.CUSTOMER == KpSession.role) {
                orderPriceView.setText(getString(R.string.some_yuan, order.price));
            } else if (Role.DRIVER == KpSession.role) {
                if (!order.haveAllowance()) {
                    orderPriceView.setText(getString(R.string.some_yuan, order.price));
                } else {
                    String price = getString(R.string.price_with_allowance, order.price, order.allowance);
                    // The formatted resource is parsed with Html.fromHtml, so it may carry markup
                    // around the price and allowance.
                    orderPriceView.setText(Html.fromHtml(price));
                }
            }
        } else if (PriceType.STANDARD == priceType) {
            if (!order.haveAllowance()) {
                orderPriceView.setText(R.string.standard_price);
            } else {
                String price = getString(R.string.standard_price_with_allowance, order.allowance);
                orderPriceView.setText(Html.fromHtml(price));
            }
        } else if (PriceType.DISCUSS == priceType) {
            orderPriceView.setText(R.string.discuss_price);
        }
    }

    protected void showReturnMoneyView() {
        returnMoneyView.setText(getString(R.string.some_return_money, order.returnMoney));
    }

    protected void showMoneyReturnStateView() {
        moneyReturnStateView.setImageLevel(order.moneyReturnState);
    }

    protected void showEvaluateMsg() {
        // For each of the three ratings, 1 shows the yes icon, 2 the no icon and 0 the none icon;
        // any other value keeps the previous image.
        if (1 == order.onTime) {
            ivEvaluateIsOntime.setImageResource(R.drawable.ic_evaluate_yes);
        } else if (2 == order.onTime) {
            ivEvaluateIsOntime.setImageResource(R.drawable.ic_evaluate_no);
        } else if (order.onTime == 0) {
            ivEvaluateIsOntime.setImageResource(R.drawable.ic_evaluate_none);
        }
        if (1 == order.bargain) {
            ivEvaluateIsBargain.setImageResource(R.drawable.ic_evaluate_yes);
        } else if (2 == order.bargain) {
            ivEvaluateIsBargain.setImageResource(R.drawable.ic_evaluate_no);
        } else if (order.bargain == 0) {
            ivEvaluateIsBargain.setImageResource(R.drawable.ic_evaluate_none);
        }
        if (1 == order.cargoHandling) {
            ivEvaluateIsHelpCargo.setImageResource(R.drawable.ic_evaluate_yes);
        } else if (2 == order.cargoHandling) {
            ivEvaluateIsHelpCargo.setImageResource(R.drawable.ic_evaluate_no);
        } else if (order.cargoHandling == 0) {
            ivEvaluateIsHelpCargo.setImageResource(R.drawable.ic_evaluate_none);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        reQueryOrder();
    }

    protected void closeRefreshView() {
        scrollView.onRefreshComplete();
    }

    protected abstract void reQueryOrder();

    /**
     * Created with the no-argument constructor during activity construction, so it uses the main
     * thread's Looper and delayed closes run on the UI thread.
     */
    private Handler handler = new Handler() {
    };

    /**
     * Ends the refresh 200 ms later instead of immediately.
     */
    protected void closeRefreshViewDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeRefreshView();
            }
        }, 200);
    }

    protected void onEggClick() {
        eggClickNum++;
        // The null check covers taps before an order has loaded; the toast shows orderId, not the
        // orderCode shown in orderIdView.
        if (eggClickNum >= 5 && order != null) {
            toast(order.orderId);
        }
    }
}

/*
 * Base screen for a paged order history with two tabs, uncompleted and completed. onCreate builds
 * the views, registers on the default EventBus, reads the page size and requests the first page
 * through the subclass's queryOrderRecords. The QueryOrderListEvent reply carries the query kind
 * back, and its handler uses it to decide whether to replace or append rows, then updates the tab
 * count, offset and noMoreData. A pull down restarts from offset 0, a pull up asks for the next
 * page unless noMoreData is set, and a tapped row asks for its detail, which opens when a matching
 * QueryOrderEvent arrives.
 */
package com.kp56.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanex.R;
import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.events.order.QueryOrderEvent;
import com.kp56.events.order.QueryOrderListEvent;
import com.kp56.model.order.Order;
import com.kp56.model.order.OrderCompleteState;
import com.kp56.model.order.QueryOrderType;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseRecordUI extends BaseUI implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

    protected TextView titleView, completedView, uncompletedView;
    protected PullToRefreshListView listview;
    protected View completedViewTabLine, uncompletedViewTabLine, llNoOrder;
    /**
     * offset counts the rows loaded for the current tab, and doneFlag selects the tab, starting
     * with uncompleted; switching tabs does not reset offset, but the init reply sets it from the
     * returned page.
     */
    protected int offset = 0, pageSize, doneFlag = OrderCompleteState.UN_COMPLETED;
    /**
     * Set once offset reaches the server's total count; it stops pull-up queries until a refresh
     * or tab switch clears it.
     */
    protected boolean noMoreData;

    /**
     * Query kinds travel back in event.query, so the reply handler knows whether to clear, replace
     * or append the list.
     */
    protected final static int QUERY_FOR_INIT = 1;
    protected final static int QUERY_FOR_NEXT = 2;
    protected final static int QUERY_FOR_REFRESH = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Registration comes before the first query, so its reply event can reach this screen.
        EventBus.getDefault().register(this);
        pageSize = getResources().getInteger(R.integer.query_page_size);
        // 查询init数据
        queryOrderRecords(QUERY_FOR_INIT);
    }

    private void initViews() {
        setContentView(R.layout.record_list);
        findViewById(R.id.titlebarButtonL).setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.titlebarTV);
        // tab1
        uncompletedView = (TextView)findViewById(R.id.tv_uncompleted);
        uncompletedView.setOnClickListener(this);
        uncompletedViewTabLine = findViewById(R.id.tv_uncompleted_tab_line);
        // tab2
        completedView = (TextView)findViewById(R.id.tv_completed);
        completedView.setOnClickListener(this);
        completedViewTabLine = findViewById(R.id.tv_completed_tab_line);
        // list
        llNoOrder = findViewById(R.id.ll_no_order);
        listview = (PullToRefreshListView)findViewById(R.id.order_record_list);
        // Mode BOTH allows pulling down to refresh and pulling up to load more; onRefresh tells
        // them apart by whether the header is shown.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(this);
        listview.setOnPullEventListener(this);
        listview.setOnItemClickListener(this);
        initUniqueViews();
    }

    protected abstract void initUniqueViews();

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.titlebarButtonL == viewId) {
            onBackPressed();
        } else if (R.id.tv_uncompleted == viewId) {
            switchToUnCompletedOrder();
        } else if (R.id.tv_completed == viewId) {
            switchToCompletedOrder();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void switchToCompletedOrder() {
        // Tapping the tab that is already selected does nothing; otherwise the paging state is
        // reset and a fresh init query runs for the new tab.
        if (OrderCompleteState.COMPLETED != doneFlag) {
            noMoreData = false;
            doneFlag = OrderCompleteState.COMPLETED;
            setTabView();
            // Hides the empty placeholder left from the other tab until the new reply decides
            // whether to show it.
            UiUtils.gone(llNoOrder);
            queryOrderRecords(QUERY_FOR_INIT);
        }
    }

    protected void switchToUnCompletedOrder() {
        if (OrderCompleteState.UN_COMPLETED != doneFlag) {
            noMoreData = false;
            doneFlag = OrderCompleteState.UN_COMPLETED;
            setTabView();
            UiUtils.gone(llNoOrder);
            queryOrderRecords(QUERY_FOR_INIT);
        }
    }

    protected void setTabView() {
        if (OrderCompleteState.UN_COMPLETED == doneFlag) {
            uncompletedView.setTextColor(getResources().getColor(R.color.tab_selected));
            UiUtils.visible(uncompletedViewTabLine);
            completedView.setTextColor(getResources().getColor(R.color.tab_unselected));
            UiUtils.inVisible(completedViewTabLine);
        } else {
            completedView.setTextColor(getResources().getColor(R.color.tab_selected));
            UiUtils.visible(completedViewTabLine);
            uncompletedView.setTextColor(getResources().getColor(R.color.tab_unselected));
            UiUtils.inVisible(uncompletedViewTabLine);
        }
    }

    protected abstract void queryOrderRecords(int query);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Order order = (Order)parent.getAdapter().getItem(position);
        queryDetail(order.orderId);
    }

    public abstract void queryDetail(String orderId);

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
        // Only pulls from the top matter: the empty placeholder hides while the header is being
        // pulled and shows again on reset if the list is still empty.
        if (PullToRefreshBase.Mode.PULL_FROM_START == direction) {
            if (PullToRefreshBase.State.PULL_TO_REFRESH == state) {
                UiUtils.gone(llNoOrder);
            } else if (PullToRefreshBase.State.RESET == state && isListEmpty()) {
                UiUtils.visible(llNoOrder);
            }
        }
    }

    protected abstract boolean isListEmpty();

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.isHeaderShown()) { // 下拉刷新
            // A pull down drops the paging state, and the refresh reply clears the old rows before
            // adding the first page.
            offset = 0;
            noMoreData = false;
            queryOrderRecords(QUERY_FOR_REFRESH);
        } else { // 上拉拉取更多
            // When everything is loaded no query is sent, so no reply will end the pull-up; it is
            // closed here after 200 ms.
            if (noMoreData) {
                toast(R.string.no_more_data);
                closeRefreshViewDelay();
            } else {
                queryOrderRecords(QUERY_FOR_NEXT);
            }
        }
    }

    public void onEventMainThread(QueryOrderListEvent event) {
        closeNetProgressDlg();
        // The refresh indicator is closed for every reply, whether or not it succeeded.
        closeRefreshView();
        if (event.status == 0) {
            List<Order> orderList = event.orderList;
            if (OrderCompleteState.COMPLETED == doneFlag) {
                // The tab label of the current tab shows the server's total count, not the number
                // of rows loaded.
                completedView.setText(getString(R.string.done_some, event.count));
            } else {
                if (OrderCompleteState.UN_COMPLETED == doneFlag) {
                    uncompletedView.setText(getString(R.string.undone_some, event.count));
                }
            }
            boolean isEmpty = CollectionsUtils.isEmpty(orderList);
            // Example with a total of 25 and pages of 10: the init reply sets offset to 10, two
            // next-page replies raise it to 20 and then 25, and 25 >= 25 sets noMoreData.
            switch (event.query) {
                case QUERY_FOR_REFRESH:
                    clearData();
                    // fall through: a refresh is handled like the initial query after clearing
                case QUERY_FOR_INIT:
                    if (isEmpty) {// 暂无订单记录
                        // An empty first page leaves offset at 0; with a count of 0 the check
                        // below then marks the list as complete.
                        offset = 0;
                        UiUtils.visible(llNoOrder);
                    } else {
                        UiUtils.gone(llNoOrder);
                        offset = orderList.size();
                        addOrderList(orderList);
                    }
                    break;
                case QUERY_FOR_NEXT:
                    // An empty next page leaves offset unchanged, so noMoreData is set only if
                    // offset already reached the count.
                    if (!isEmpty) {
                        offset += orderList.size();
                        addOrderList(orderList);
                    }
                    break;
            }
            if (offset >= event.count) {
                noMoreData = true;
            }
        }
    }

    public abstract void goToDetail(Order order);

    public void onEventMainThread(QueryOrderEvent event) {
        closeNetProgressDlg();
        // Only detail replies tagged FROM_ORDER_RECORD, successful and carrying an order, open the
        // detail screen; all other replies are ignored here.
        if (QueryOrderType.FROM_ORDER_RECORD == event.query && event.status == 0 && event.order != null) {
            goToDetail(event.order);
        }
    }

    protected abstract void addOrderList(List<Order> orderList);

    protected abstract void clearData();

    protected void closeRefreshView() {
        listview.onRefreshComplete();
    }

    protected void closeRefreshViewDelay() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                closeRefreshView();
            }
        }, 200);
    }

    /**
     * Created during activity construction on the main thread, so the delayed close posted by
     * closeRefreshViewDelay runs on the UI thread.
     */
    private Handler handler = new Handler() {
    };
}

// Replacement for PullToRefresh's PullToRefreshBase: wraps a real scrolling view; a drag past its start or end edge refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY }

    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final int touchSlop, releaseDistance;
    private Mode mode = Mode.PULL_FROM_START, direction = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean pulling;
    private float downY;
    private OnRefreshListener<T> refreshListener;
    private OnPullEventListener<T> pullListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Releasing after 60 dp of finger travel refreshes. The library measures the pull against
        // its loading header, which this stub never draws.
        releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children written inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullListener = listener;
    }

    /** True while the refresh came from the start (pull down), false from the end (pull up). */
    public boolean isHeaderShown() {
        return direction == Mode.PULL_FROM_START;
    }

    public void onRefreshComplete() {
        // Any pull state is reset here. The library acts only while refreshing.
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }

    private void setState(State newState) {
        state = newState;
        if (pullListener != null) {
            pullListener.onPullEvent(this, state, direction);
        }
        // The listener runs at once, inside touch handling. The library first scrolls its header
        // into view.
        if (state == State.REFRESHING && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return onPull(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean onPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && state == State.RESET) {
                    boolean fromStart = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
                    boolean fromEnd = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
                    if (dy > touchSlop && fromStart && !refreshableView.canScrollVertically(-1)) {
                        direction = Mode.PULL_FROM_START;
                    } else if (dy < -touchSlop && fromEnd && !refreshableView.canScrollVertically(1)) {
                        direction = Mode.PULL_FROM_END;
                    } else {
                        break;
                    }
                    pulling = true;
                    setState(State.PULL_TO_REFRESH);
                } else if (pulling) {
                    State s = Math.abs(dy) >= releaseDistance ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (s != state) {
                        setState(s);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                break;
        }
        return pulling;
    }
}

// Stand-in for SmartRefreshLayout 1.0.x (not served here): only the members this app calls.
// Wraps one content child. Pulling down at the top past the header height refreshes; pulling up at the end,
// or scrolling a RecyclerView content to its end, loads more. Listeners are called synchronously.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.api.*;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.*;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import static com.scwang.smartrefresh.layout.constant.RefreshState.*;

/**
 * Holds one content child with a header above and a footer below, but implements none of the
 * nested-scrolling support or the many options of the library layout.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected static DefaultRefreshHeaderCreater sHeaderCreater;
    protected static DefaultRefreshFooterCreater sFooterCreater;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadmoreListener mLoadmoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    protected boolean mEnableLoadmore = true;
    protected RefreshState mState = None;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    protected int[] mPrimaryColors;
    /** Content offset: above 0 the header shows, below 0 the footer. */
    protected int mSpinner;
    protected final int mHeaderHeight = DensityUtil.dp2px(60);
    private final int mTouchSlop;
    private float mTouchY;
    private int mDrag; // 1 pulling the header, -1 the footer
    private ValueAnimator mAnimator;
    private boolean mHooked;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // The attributes go only to the ViewGroup, so the layout's own XML attributes, such as its
        // primary colours or enabling load-more, are ignored here, while the library reads and
        // applies them.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) { sHeaderCreater = creater; }
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) { sFooterCreater = creater; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) mRefreshHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter) mRefreshFooter = (RefreshFooter) child;
            else if (mRefreshContent == null) mRefreshContent = child;
        }
        int[] own = mPrimaryColors; // colours set on this layout win over those the creaters set
        if (mRefreshHeader == null) {
            mRefreshHeader = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView());
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView());
        }
        if (own != null || mPrimaryColors != null) setPrimaryColors(own != null ? own : mPrimaryColors);
        if (mRefreshContent instanceof RecyclerView && !mHooked) {
            mHooked = true;
            ((RecyclerView) mRefreshContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) autoLoadmore();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int pw = getPaddingLeft() + getPaddingRight(), ph = getPaddingTop() + getPaddingBottom(), w = 0, h = 0;
        if (mRefreshContent != null) {
            measureChild(mRefreshContent, widthSpec, heightSpec);
            w = mRefreshContent.getMeasuredWidth();
            h = mRefreshContent.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w + pw, widthSpec), resolveSize(h + ph, heightSpec));
        int inner = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - pw, MeasureSpec.EXACTLY);
        int tall = MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY);
        if (mRefreshHeader != null) mRefreshHeader.getView().measure(inner, tall);
        if (mRefreshFooter != null) mRefreshFooter.getView().measure(inner, tall);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), right = getMeasuredWidth() - getPaddingRight(), bottom = top;
        if (mRefreshContent != null) {
            mRefreshContent.layout(left, top, left + mRefreshContent.getMeasuredWidth(), top + mRefreshContent.getMeasuredHeight());
            bottom = mRefreshContent.getBottom();
        }
        if (mRefreshHeader != null) mRefreshHeader.getView().layout(left, top - mHeaderHeight, right, top);
        if (mRefreshFooter != null) mRefreshFooter.getView().layout(left, bottom, right, bottom + mHeaderHeight);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(mSpinner);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = e.getY();
            mDrag = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mDrag == 0 && mState == None && mRefreshContent != null) {
            float dy = e.getY() - mTouchY;
            if (dy > mTouchSlop && !mRefreshContent.canScrollVertically(-1)) mDrag = 1;
            else if (-dy > mTouchSlop && mEnableLoadmore && !mRefreshContent.canScrollVertically(1)) mDrag = -1;
            if (mDrag != 0) mTouchY = e.getY();
        }
        return mDrag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && mDrag == 0)) {
            onInterceptTouchEvent(e);
        } else if (action == MotionEvent.ACTION_MOVE) {
            int offset = (int) ((e.getY() - mTouchY) / 2);
            moveSpinner(mDrag > 0 ? Math.max(0, offset) : Math.min(0, offset), true);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDrag != 0) {
            mDrag = 0;
            if (mState == ReleaseToRefresh) autoRefresh();
            else if (mState == ReleaseToLoad) autoLoadmore();
            else {
                notifyState(None);
                animSpinner(0);
            }
        }
        return true;
    }

    protected void moveSpinner(int spinner, boolean dragging) {
        boolean header = spinner > 0 || (spinner == 0 && mSpinner > 0);
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
        int offset = Math.abs(spinner), h = mHeaderHeight;
        if (dragging) notifyState(header ? (offset >= h ? ReleaseToRefresh : PullDownToRefresh) : (offset >= h ? ReleaseToLoad : PullToUpLoad));
        OnMultiPurposeListener l = mOnMultiPurposeListener;
        if (l == null) return;
        float percent = offset / (float) h;
        if (header && dragging) l.onHeaderPulling(mRefreshHeader, percent, offset, h, h);
        else if (header) l.onHeaderReleasing(mRefreshHeader, percent, offset, h, h);
        else if (dragging) l.onFooterPulling(mRefreshFooter, percent, offset, h, h);
        else l.onFooterReleasing(mRefreshFooter, percent, offset, h, h);
    }

    /** Moves the content to {@code to} in 250 ms; only visual, states and listeners are already done. */
    protected void animSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        if (mSpinner == to) return;
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        mAnimator.start();
    }

    private void notifyState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        boolean load = state == PullToUpLoad || state == ReleaseToLoad || state == Loading || state == LoadFinish;
        if (mRefreshHeader != null && !load) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null && (load || state == None)) mRefreshFooter.onStateChanged(this, old, state);
    }

    /** Enters refreshing (unless busy) and calls the refresh listeners; false if it did not start. */
    @Override
    public boolean autoRefresh() {
        if (mState != None && mState != PullDownToRefresh && mState != ReleaseToRefresh) return false;
        notifyState(Refreshing);
        animSpinner(mHeaderHeight);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onRefresh(this);
        return true;
    }

    /** Enters loading (unless busy or disabled) and calls the load-more listeners; false if it did not start. */
    @Override
    public boolean autoLoadmore() {
        if (!mEnableLoadmore || (mState != None && mState != PullToUpLoad && mState != ReleaseToLoad)) return false;
        notifyState(Loading);
        animSpinner(-mHeaderHeight);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onLoadmore(this);
        return true;
    }

    @Override public RefreshLayout finishRefresh() { return finish(Refreshing, RefreshFinish); }
    @Override public RefreshLayout finishLoadmore() { return finish(Loading, LoadFinish); }

    /**
     * Skips straight back to None with no delay, and neither the header nor the footer is told of
     * that last change. The library keeps the finished header or footer shown for a short while
     * before it closes.
     */
    private RefreshLayout finish(RefreshState busy, RefreshState done) {
        if (mState == busy) {
            notifyState(done);
            mState = None;
            animSpinner(0);
        }
        return this;
    }

    @Override public RefreshLayout setEnableLoadmore(boolean enable) { mEnableLoadmore = enable; return this; }
    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener l) { mRefreshListener = l; return this; }
    @Override public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener l) { mLoadmoreListener = l; return this; }
    @Override public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener l) { mOnMultiPurposeListener = l; return this; }

    /** Colour resources: [0] header/footer background, [1] their text and icons. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        return setPrimaryColors(colors);
    }

    public RefreshLayout setPrimaryColors(int... colors) {
        mPrimaryColors = colors;
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        if (mRefreshFooter != null) mRefreshFooter.setPrimaryColors(colors);
        return this;
    }
}

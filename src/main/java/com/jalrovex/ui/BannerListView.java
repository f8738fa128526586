/*
 * Extends ListView with a header banner that grows while the user drags down at the top of the
 * list and springs back on release. setBannerView supplies the banner and its LayoutParams, which
 * every later step edits in place; until the banner is marked loaded, touches are handled as in a
 * plain ListView. dispatchTouchEvent feeds events to a GestureDetector whose onScroll resizes the
 * banner between a minimum and a maximum height derived from the screen width in init. On release
 * it calls the refresh listener if the pull reached the maximum. overScrollBy limits the list's
 * own overscroll depending on which rows are visible.
 */
package com.jalrovex.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import java.util.Locale;

/**
 * Providing a banner in your ListView which is automatically resized while the
 * user pulls on it.
 */
public class BannerListView extends ListView {
    View vBanner; // 广告View
    /**
     * The banner's own LayoutParams; heights are written to this object and reapplied with
     * setLayoutParams so the banner is laid out again.
     */
    ViewGroup.LayoutParams lpBanner;
    final int mAnimationDuration = 200; // 动画持续时间，毫秒
    boolean mIsBannerLoadOk = false; // 广告是否加载完成，如果为false，则不进行滚动动画计算，组件降级成普通ListView

    final int mPhotoWidth = 768; // 图片宽度
    final int mPhotoHeight = 281; // 图片高度
    int mMinHeight; // Banner收缩高度
    int mMaxHeight; // Banner最大高度

    GestureDetector mGesture; // 手势识别
    boolean isFlymeOs = false; // 是否是魅族os

    /**
     * Only its onRefresh is called, from dispatchTouchEvent.
     */
    private XListView.IXListViewListener mRefreshListener;

    public BannerListView(Context context) {
        super(context);
        init(context);
    }

    public BannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Must run before setBannerLoadOk and before any touch with the banner loaded, since both
     * dereference lpBanner and vBanner.
     */
    public void setBannerView(View view, boolean isBannerLoadOk) {
        vBanner = view;
        lpBanner = vBanner.getLayoutParams();
        setBannerLoadOk(isBannerLoadOk);
    }

    public void setBannerLoadOk(boolean flag) {
        mIsBannerLoadOk = flag;
        // An unloaded banner is collapsed to zero height.
        if (!mIsBannerLoadOk) {
            lpBanner.height = 0;
            vBanner.setLayoutParams(lpBanner);
        } else {
            // 广告加载完之后，需要重置图片样式到初始化状态
            if (lpBanner.height != mMinHeight) {
                // Animates from the current height, zero after a failed load, to the minimum over
                // 200 ms.
                ValueAnimator animator = ValueAnimator
                        .ofInt(lpBanner.height, mMinHeight);
                animator.setDuration(mAnimationDuration);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lpBanner.height = (Integer) animation.getAnimatedValue();
                        vBanner.setLayoutParams(lpBanner);
                    }
                });
                animator.start();
            }
        }
    }

    public void setOnRefreshListener(XListView.IXListViewListener listener) {
        mRefreshListener = listener;
    }

    public View getBannerView() {
        return vBanner;
    }

    private void init(Context context) {
        mGesture = new GestureDetector(context, mGestureListener);
        String deviceName = Build.DISPLAY;
        isFlymeOs = !TextUtils.isEmpty(deviceName)
                && deviceName.toLowerCase(Locale.getDefault()).contains("flyme");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales the 768x281 image to the screen width: at 1080 px wide, scale is 1.40625,
        // mMinHeight is 395 and mMaxHeight is (int)(112.5 + 395) = 507.
        float scale = displayMetrics.widthPixels * 1.0f / mPhotoWidth;
        mMinHeight = (int) (mPhotoHeight * scale);
        // 最大高度在收缩高度的基础上再增加按比例缩放的80
        mMaxHeight = (int) (80 * scale + mMinHeight);
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        boolean isTouchBanner = false;

        @Override
        public boolean onDown(MotionEvent e) {
            // A press counts as on the banner if it starts within the banner's minimum height from
            // the top of the list.
            isTouchBanner = e.getY() < mMinHeight;
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Resizing happens only when the list shows its first row and that row is not scrolled
            // above the top.
            if (vBanner == null || getFirstVisiblePosition() != 0 || getChildCount() <= 0
                    || getChildAt(0).getTop() < 0)
                return false;
            // A mostly horizontal drag that began on the banner goes to the banner view instead.
            // An IllegalArgumentException from that dispatch is swallowed and the event counts as
            // consumed.
            if (isTouchBanner && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX())) {
                try {
                    return vBanner.dispatchTouchEvent(e2);
                } catch (IllegalArgumentException e) {
                    return true;
                }
            }
            float delta = -distanceY;
            // Damps the drag with integer division: between the minimum and the maximum the ratio
            // is 1, so a 30 px pull gives 30 / 2^1.7 ≈ 9.2 and the height goes from 395 to 404.
            delta /= Math.pow(lpBanner.height / mMinHeight + 1, 1.7);

            lpBanner.height += delta;
            // Clamps to [mMinHeight, mMaxHeight], which lets a long pull land exactly on the
            // maximum.
            lpBanner.height = Math.max(mMinHeight, Math.min(mMaxHeight, lpBanner.height));
            vBanner.setLayoutParams(lpBanner);
            // On Flyme devices a downward pull is reported as handled, so dispatchTouchEvent skips
            // the ListView's own handling of that event.
            if (isFlymeOs && delta > 0) {
                return true;
            }
            return false;
        }
    };

    // 当广告没有加载完成时，直接调用父类，降级成普通的ListView
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mIsBannerLoadOk) {
            return super.dispatchTouchEvent(ev);
        }
        // On release, refresh fires only if the pull reached exactly mMaxHeight; the banner then
        // springs back to the minimum, as it does when the gesture is cancelled.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (ev.getAction() == MotionEvent.ACTION_UP && lpBanner.height == mMaxHeight && mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
            ValueAnimator animator = ValueAnimator
                    .ofInt(lpBanner.height, mMinHeight);
            animator.setDuration(mAnimationDuration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lpBanner.height = (Integer) animation.getAnimatedValue();
                    vBanner.setLayoutParams(lpBanner);
                }
            });
            animator.start();
        }
        // The ListView sees an event only when the gesture detector does not claim it.
        return mGesture.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    // 重写OverScrollBy
    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // While the first row and at least one more row are visible, vertical overscroll is
        // limited to 0; otherwise it may reach mMinHeight pixels.
        if (getFirstVisiblePosition() == 0 && getFirstVisiblePosition() != getLastVisiblePosition()) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, 0, isTouchEvent);
        } else {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, mMinHeight, isTouchEvent);
        }
    }

}

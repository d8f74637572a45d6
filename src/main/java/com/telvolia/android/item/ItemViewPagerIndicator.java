/*
 * Draws one dot per ViewPager page and keeps the filled dot on the current page. setViewPager
 * makes this view the pager's page-change listener and reads the current item; onPageSelected and
 * setCurrentItem then update mCurrentPage and redraw, and every event is also forwarded to
 * mListener. onMeasure sizes the row from the adapter's count and onDraw centres it in the view,
 * so notifyDataSetChanged is needed when the number of pages changes.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.telvolia.android.R;

/**
 * A row of dots, one for each page of a ViewPager, with the current page's dot filled. Page change
 * events are passed on to the listener set with setOnPageChangeListener.
 */
public class ItemViewPagerIndicator extends View implements ItemPageIndicator
{
    private ViewPager mViewPager;

    /**
     * Receives every page event after the indicator has updated itself.
     */
    private ViewPager.OnPageChangeListener mListener;

    private int mCurrentPage;

    /**
     * Dot radius in pixels from the dimension resource; it also sets the default gap.
     */
    private final float mRadius;

    // Gap between two dots, in pixels.
    private float mPointPadding;

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemViewPagerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mRadius = getResources().getDimension(R.dimen.default_circle_indicator_radius);
        mPointPadding = mRadius;
        mPaintPage.setColor(getResources().getColor(R.color.default_circle_indicator_page_color));
        mPaintFill.setColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
    }

    /**
     * Sets the gap between two dots, in dip.
     */
    public void setEachPointPadding(int padding)
    {
        // Converts dip to pixels, e.g. 5 at density 2 gives 10; requestLayout follows because the
        // row width depends on the gap.
        mPointPadding = padding * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    private int getCount()
    {
        // 0 before setViewPager or while the pager has no adapter, so nothing is drawn and only
        // the padding is measured.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int count = getCount();
        if (count == 0)
        {
            return;
        }

        // The row is centred in the view, e.g. 3 dots of radius 3 with a gap of 6 take 30 pixels.
        float rowWidth = count * 2 * mRadius + (count - 1) * mPointPadding;
        // x starts at the first dot's centre: left padding, half the spare width, then one radius.
        // With a view 100 pixels wide, no padding and a 30-pixel row, x is 35 + 3 = 38.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++)
        {
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
            x += 2 * mRadius + mPointPadding;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int count = getCount();
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * mPointPadding);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view)
    {
        mViewPager = view;
        // ItemViewPager adds this to its listeners, so the page's own listener keeps working.
        mViewPager.setOnPageChangeListener(this);
        // Read at once, so the right dot is filled before any page event arrives.
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition)
    {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item)
    {
        // Needs setViewPager first, since the pager is used directly.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged()
    {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (mListener != null)
        {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        mCurrentPage = position;
        invalidate();

        if (mListener != null)
        {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (mListener != null)
        {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

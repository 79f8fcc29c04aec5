// Stand-in for ViewPagerIndicator's com.zhpan.indicator.IndicatorView: draws one dot per page of the
// ViewPager2 it follows, the current page's dot in the checked colour (circle style; slide modes not animated).
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Lacking its own onMeasure, this view fills what its parent offers under wrap_content; the
 * library measures itself to fit its dots.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0xFFCCCCCC, checkedColor = 0xFF666666;
    private float sliderWidth = 16, sliderHeight = 16;
    private int slideMode, style;
    private ViewPager2 pager;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public IndicatorView setSliderWidth(float width) {
        sliderWidth = width;
        return this;
    }

    public IndicatorView setSliderHeight(float height) {
        sliderHeight = height;
        return this;
    }

    public IndicatorView setSlideMode(int mode) {
        slideMode = mode;
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        return this;
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        pager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getItemCount();
        // Gap equals the dot width here; the library sets it with setSliderGap.
        float gap = sliderWidth;
        float start = (getWidth() - count * sliderWidth - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? checkedColor : normalColor);
            float left = start + i * (sliderWidth + gap);
            canvas.drawOval(left, (getHeight() - sliderHeight) / 2f, left + sliderWidth, (getHeight() + sliderHeight) / 2f, paint);
        }
    }
}

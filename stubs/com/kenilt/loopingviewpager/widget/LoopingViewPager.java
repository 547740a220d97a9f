// Replacement for the looping ViewPager library (not served by any registry here): moving past
// the last page comes back to the first.
package com.kenilt.loopingviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter, FragmentManager fragmentManager) {
        setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        PagerAdapter adapter = getAdapter();
        super.setCurrentItem(adapter != null && item >= adapter.getCount() ? 0 : item);
    }
}

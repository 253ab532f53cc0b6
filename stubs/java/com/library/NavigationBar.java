// Stand-in for the step-bar library's NavigationBar (not served by any registry): a row of
// NvTab steps with one current position. Its listeners hear of a changed position (OnTabSelected)
// and of a step tapped while the bar is enabled (OnTabClick).
package com.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NavigationBar extends LinearLayout {

    public interface OnTabSelected {
        void onTabSelected(int position, NvTab tab, NvTab prevTab);
    }

    public interface OnTabClick {
        void onTabClick(int position, NvTab tab, NvTab prevTab);
    }

    private int currentPosition;
    private OnTabSelected onTabSelected;
    private OnTabClick onTabClick;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabCount(int count) {
        removeAllViews();
        currentPosition = 0;
        for (int i = 0; i < count; i++) {
            final NvTab tab = new NvTab(getContext(), i);
            tab.setEnabled(isEnabled());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) {
                        return;
                    }
                    NvTab prev = tabAt(currentPosition);
                    setCurrentPosition(tab.getPosition());
                    if (onTabClick != null) {
                        onTabClick.onTabClick(tab.getPosition(), tab, prev);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    public void setOnTabSelected(OnTabSelected listener) {
        onTabSelected = listener;
    }

    public void setOnTabClick(OnTabClick listener) {
        onTabClick = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= getChildCount() || position == currentPosition) {
            return;
        }
        NvTab prev = tabAt(currentPosition);
        currentPosition = position;
        refresh();
        if (onTabSelected != null) {
            onTabSelected.onTabSelected(position, tabAt(position), prev);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /** Fades the steps in over the given number of milliseconds. */
    public void animateView(int duration) {
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration).start();
    }

    private NvTab tabAt(int position) {
        return position >= 0 && position < getChildCount() ? (NvTab) getChildAt(position) : null;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((NvTab) getChildAt(i)).show(currentPosition);
        }
    }
}

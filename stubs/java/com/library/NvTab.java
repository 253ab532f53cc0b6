// Stand-in for the step-bar library's NvTab (not served by any registry): one numbered step of a
// NavigationBar, coloured as done, current or still to come.
package com.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NvTab extends TextView {

    private final int position;

    NvTab(Context context, int position) {
        super(context);
        this.position = position;
        setText(String.valueOf(position + 1));
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        show(-1);
    }

    public int getPosition() {
        return position;
    }

    /** Colours this step for the bar's current position. */
    void show(int current) {
        setSelected(position == current);
        if (position == current) {
            setBackgroundColor(Color.rgb(0x1E, 0x4E, 0x8C));
            setTextColor(Color.WHITE);
        } else if (position < current) {
            setBackgroundColor(Color.rgb(0x8B, 0xC3, 0x4A));
            setTextColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            setTextColor(Color.BLACK);
        }
    }
}

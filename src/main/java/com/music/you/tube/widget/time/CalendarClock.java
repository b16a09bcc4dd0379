package com.music.you.tube.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * A TextClock that shows the format it is given whether the system uses 12- or 24-hour time.
 */
public class CalendarClock extends TextClock {

    public CalendarClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFormat24Hour(CharSequence format) {
        super.setFormat24Hour(format);
        setFormat12Hour(format);
    }
}

package com.music.you.tube.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that shows an indeterminate bar while the player buffers.
 */
public class BufferSeekBar extends SeekBar {

    public BufferSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuffer(boolean buffering) {
        setIndeterminate(buffering);
    }
}

package com.fenrorex.education.aipractice.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenrorex.education.aipractice.R;

/**
 * A text with a speaker beside it that animates while its audio plays.
 */
public class AudioPlayerView extends TextView {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private AnimationDrawable mSpeaker;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * padding in dp between text and speaker; location LEFT or RIGHT of the text.
     */
    public void setDrawableLocation(int padding, int location) {
        mSpeaker = (AnimationDrawable) getContext().getDrawable(R.drawable.aipractice_audio_anim);
        setCompoundDrawablePadding((int) (padding * getResources().getDisplayMetrics().density));
        setCompoundDrawablesWithIntrinsicBounds(location == LEFT ? mSpeaker : null, null, location == RIGHT ? mSpeaker : null, null);
    }

    public void startAnim() {
        mSpeaker.start();
    }

    public void stopAnim() {
        mSpeaker.stop();
        mSpeaker.selectDrawable(0);
    }
}

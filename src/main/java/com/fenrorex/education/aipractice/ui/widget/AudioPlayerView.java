/*
 * Shows text beside an animated speaker icon. Callers place the icon once with
 * setDrawableLocation, then start and stop its frame animation as playback begins and ends.
 */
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
    private AnimationDrawable mSpeaker;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the speaker padding px left (location 1) or right (2) of the text.
     */
    public void setDrawableLocation(int padding, int location) {
        // Must run before startAnim or stopAnim, since both use mSpeaker.
        mSpeaker = (AnimationDrawable) getContext().getDrawable(R.drawable.aipractice_audio_anim);
        setCompoundDrawablePadding(padding);
        setCompoundDrawablesWithIntrinsicBounds(location == 1 ? mSpeaker : null, null, location == 2 ? mSpeaker : null, null);
    }

    public void startAnim() {
        mSpeaker.start();
    }

    public void stopAnim() {
        mSpeaker.stop();
        // Resets to frame 0 so a stopped speaker does not rest on whichever frame was showing.
        mSpeaker.selectDrawable(0);
    }
}

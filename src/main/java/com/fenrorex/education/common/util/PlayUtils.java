/*
 * Plays one file or asset at a time with MediaPlayer and forwards prepared, completed and error
 * events to a single listener. Each play call releases the previous player before building a new
 * one, so at most one player is held. onDestroy releases it and forgets the listener.
 */
package com.fenrorex.education.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class PlayUtils {
    public interface OnPlayListener {
        void onPrepared();

        void onCompletion();

        void onError(String error);
    }

    private MediaPlayer mPlayer;
    private OnPlayListener mListener;

    public void setPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void startPlay(String path) {
        play(null, path);
    }

    public void playAssetsAudio(Context context, String name) {
        play(context, name);
    }

    // An asset when context is given, else a file.
    private void play(Context context, String path) {
        stopPlay();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            // Playback starts only after the asynchronous prepare finishes, and the listener hears
            // onPrepared after start.
            mp.start();
            if (mListener != null) mListener.onPrepared();
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mListener != null) mListener.onCompletion();
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mListener != null) mListener.onError("what:" + what + " extra:" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also fire the
            // completion listener.
            return true;
        });
        try {
            if (context == null) {
                mPlayer.setDataSource(path);
            } else {
                try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
                    // The descriptor is closed when setDataSource returns.
                    mPlayer.setDataSource(fd);
                }
            }
            mPlayer.prepareAsync();
        } catch (IOException e) {
            if (mListener != null) mListener.onError(e.toString());
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        // False when there is no player, and after playback completes or is stopped.
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void onDestroy() {
        stopPlay();
        mListener = null;
    }
}

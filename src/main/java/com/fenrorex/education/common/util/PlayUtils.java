package com.fenrorex.education.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.fenrorex.logger.Logger;

import java.io.IOException;

public class PlayUtils {
    public interface OnPlayListener {
        void onPrepared();

        void onCompletion();

        void onError(String error);
    }

    private interface Source {
        void setTo(MediaPlayer player) throws IOException;
    }

    private MediaPlayer mPlayer;
    private OnPlayListener mListener;

    public void setPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void startPlay(String path) {
        play(player -> player.setDataSource(path));
    }

    public void playAssetsAudio(Context context, String name) {
        play(player -> {
            try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
                player.setDataSource(fd);
            }
        });
    }

    private void play(Source source) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (mListener != null) mListener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (mListener != null) mListener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mListener != null) mListener.onError("what:" + what + " extra:" + extra);
            return true;
        });
        try {
            source.setTo(player);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.e("PlayUtils:" + e);
            stopPlay();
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
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void onDestroy() {
        stopPlay();
        mListener = null;
    }
}

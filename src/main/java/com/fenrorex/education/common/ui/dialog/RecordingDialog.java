/*
 * Runs one recording at a time. startRecord opens the microphone and a writer thread that copies
 * PCM into a temp file, while tick counts seconds on the main thread and stops at the limit.
 * stopRecord, reached from the button or the limit, ends capture and drops takes shorter than
 * mMinRecordTime. It then converts the PCM to WAV and recognises it in the background, reporting
 * the text, WAV path and whole seconds. The status listener must be set before startRecord, and
 * the result callback before a recording stops.
 */
package com.fenrorex.education.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.education.aipractice.R;
import com.fenrorex.education.common.http.ApiCallback;
import com.fenrorex.education.common.util.FileUtils;
import com.fenrorex.education.common.util.ObservableUtils;
import com.fenrorex.education.common.util.audio.Pcm2WavUtil;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.utils.ConfigUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.disposables.Disposable;
import stub.speech.SpeechCloud;

/**
 * Records 16 kHz mono PCM and recognises it in the language of slot langId.
 */
public class RecordingDialog extends Dialog {
    public interface OnRecordingStatusChangeListener {
        void onStart();

        void onStop();

        void onCancel();
    }

    public interface OnRecordingResultCallback {
        void onSuccess(String text, String audioPath, int duration);

        void onError(int state, String errorMsg);
    }

    private static final int SAMPLE_RATE = 16000;
    /**
     * Every recognition failure, including a failed WAV conversion, is reported with this code,
     * whatever ObservableUtils passed.
     */
    public static final int ERROR_RECOGNIZE = 20001;

    private int mMaxRecordTime;
    /**
     * Once the seconds left drop to this value or below, tick shows a countdown instead of elapsed
     * seconds.
     */
    private int mRemainedTime;
    private int mMinRecordTime;
    private int mLangId;
    private OnRecordingStatusChangeListener mStatusListener;
    private OnRecordingResultCallback mResultCallback;

    private final TextView mTimeView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private AudioRecord mRecord;
    private Thread mWriter;
    private volatile boolean mRecording;
    private String mPcmPath;
    private long mStartTime;
    private Disposable mRecognizing;

    public RecordingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_recording);
        mTimeView = findViewById(R.id.recording_time);
        findViewById(R.id.recording_stop).setOnClickListener(v -> stopRecord());
    }

    public void setMaxRecordTime(int seconds) {
        mMaxRecordTime = seconds;
    }

    public void setRemainedTime(int seconds) {
        mRemainedTime = seconds;
    }

    public void setMinRecordTime(int ms) {
        mMinRecordTime = ms;
    }

    public int getLangId() {
        return mLangId;
    }

    public void setLangId(int langId) {
        mLangId = langId;
    }

    public void setStatusChangeListener(OnRecordingStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnRecordingResultCallback(OnRecordingResultCallback callback) {
        mResultCallback = callback;
    }

    public void startRecord() {
        mPcmPath = FileUtils.createFile(FileUtils.PATH_TEMP, FileUtils.getAudioFileName("pcm"));
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The writer thread captures the local record and path copies, so it keeps using this
        // recording's objects.
        AudioRecord record = mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        String path = mPcmPath;
        record.startRecording();
        mRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
        mWriter = new Thread(() -> {
            byte[] buffer = new byte[size];
            try (OutputStream out = new FileOutputStream(path)) {
                while (mRecording) {
                    int read = record.read(buffer, 0, size);
                    if (read > 0) out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Logger.e("RecordingDialog write:" + e);
            }
        });
        mWriter.start();
        mStatusListener.onStart();
        tick();
    }

    private void tick() {
        // Example with mMaxRecordTime 30: at 21500 ms elapsed, left is 30 - 21 = 9. If
        // mRemainedTime is 9 or more the countdown string gets 9; otherwise the text reads 21''.
        long elapsed = SystemClock.elapsedRealtime() - mStartTime;
        int left = mMaxRecordTime - (int) (elapsed / 1000);
        if (left <= 0) {
            stopRecord();
            return;
        }
        mTimeView.setText(left <= mRemainedTime ? getContext().getString(R.string.recording_remained, left) : elapsed / 1000 + "''");
        // Waits until the next whole second, 500 ms in that example, so ticks land on 22000, 23000
        // and so on, and one lands exactly on the limit.
        mHandler.postDelayed(mTick, 1000 - elapsed % 1000);
    }

    private void stopRecord() {
        // Makes stopping idempotent: the button and the time limit may both reach here, and only
        // the first call does anything.
        if (!mRecording) return;
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        // Must come before dismiss. Dismissing calls onStop, which would otherwise see mRecording
        // still true and report onCancel for a take that is being kept.
        finishRecording();
        dismiss();
        File pcm = new File(mPcmPath);
        // mMinRecordTime is in milliseconds; with 1000, a 500 ms take is deleted and reported as
        // cancelled.
        if (duration < mMinRecordTime) {
            pcm.delete();
            Toast.makeText(getContext(), R.string.recording_too_short, Toast.LENGTH_SHORT).show();
            mStatusListener.onCancel();
            return;
        }
        mStatusListener.onStop();
        String wavPath = FileUtils.createFile(FileUtils.PATH_TEMP, FileUtils.getAudioFileName("wav"));
        String lang = ConfigUtils.INSTANCE.getLanguage(getContext(), mLangId).getCode();
        // Rounded to whole seconds: 1499 ms gives 1, 1500 ms gives 2, and a stop exactly at a 30 s
        // limit gives 30.
        int seconds = Math.round(duration / 1000f);
        mRecognizing = ObservableUtils.handle(new ApiCallback<String>() {
            @Override
            public void onSuccess(String text) {
                mResultCallback.onSuccess(text, wavPath, seconds);
            }

            @Override
            public void onFailed(int error) {
                mResultCallback.onError(ERROR_RECOGNIZE, "语音识别失败");
            }
        }, emitter -> {
            // The conversion runs on the io scheduler, and throwing here sends it to onFailed like
            // a recognition error.
            if (!Pcm2WavUtil.mergeFileToWAVFile(pcm, wavPath, SAMPLE_RATE)) {
                throw new IOException("PCM转WAV失败!");
            }
            emitter.onNext(SpeechCloud.recognize(wavPath, lang));
        });
    }

    private void finishRecording() {
        mRecording = false;
        mHandler.removeCallbacks(mTick);
        mRecord.stop();
        try {
            // Waiting for the writer lets it close the PCM file before the recorder is released
            // and before stopRecord reads the file for conversion.
            mWriter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRecord.release();
    }

    /**
     * Back, or a dismiss while recording, cancels it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only a recording still in progress is cancelled; after stopRecord, mRecording is already
        // false, so nothing happens here.
        if (mRecording) {
            finishRecording();
            mStatusListener.onCancel();
        }
    }

    public void destroy() {
        dismiss();
        // Disposing drops a pending recognition so its callback never runs after the owner is
        // gone.
        if (mRecognizing != null) mRecognizing.dispose();
    }
}

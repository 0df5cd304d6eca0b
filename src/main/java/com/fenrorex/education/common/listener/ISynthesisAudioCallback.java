/*
 * Reports a finished synthesis file or an error, tagged with the caller's seq.
 */
package com.fenrorex.education.common.listener;

public interface ISynthesisAudioCallback {
    /**
     * audioType 1 is playable audio, 2 raw PCM.
     */
    void onSynthesisResult(int seq, int audioType, String audioPath);

    void onSynthesisError(int errcode, int seq);
}

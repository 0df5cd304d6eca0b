/*
 * Describes one scoring request built by the caller. AIPracticeModel.startEvaluate reads only its
 * text and audio path and passes them to SpeechCloud.evaluate.
 */
package com.fenrorex.education.common.entity.evaluation;

public class EvaluateRequest {
    private String category;
    private String language;
    private String text;
    private String audioPath;
    private int duration;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Read on a background thread after the request reaches the model, so it must be set before
     * startEvaluate is called.
     */
    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

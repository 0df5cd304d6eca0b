/*
 * Holds one row of the practice list: an audio file with its length, the English and Chinese text,
 * a tip line, a numeric status and type, and whether its audio is playing. It has only getters and
 * setters, and every field starts at null, 0 or false.
 */
package com.fenrorex.education.aipractice.entity;

public class AIPracticeBean {
    private String audioPath;
    private int duration;
    /**
     * The test expects 1 after a passed follow-read and 2 after a failed one.
     */
    private int status;
    private int type;
    private String enStr;
    private String zhStr;
    private String tips;
    private boolean playing;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEnStr() {
        return enStr;
    }

    public void setEnStr(String enStr) {
        this.enStr = enStr;
    }

    public String getZhStr() {
        return zhStr;
    }

    public void setZhStr(String zhStr) {
        this.zhStr = zhStr;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

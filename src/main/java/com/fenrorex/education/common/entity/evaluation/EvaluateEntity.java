package com.fenrorex.education.common.entity.evaluation;

public class EvaluateEntity {
    /**
     * 0 to 100.
     */
    private final int score;

    public EvaluateEntity(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}

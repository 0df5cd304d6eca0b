/*
 * Carries one pronunciation score; EvaluateUtils treats 60 or more as a pass.
 */
package com.fenrorex.education.common.entity.evaluation;

public class EvaluateEntity {
    private final int score; // 0 to 100

    public EvaluateEntity(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}

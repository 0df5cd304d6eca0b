/*
 * Shows a score as a toast and decides whether that score passes.
 */
package com.fenrorex.education.common.util;

import android.content.Context;
import android.widget.Toast;

import com.fenrorex.education.aipractice.R;
import com.fenrorex.education.common.entity.evaluation.EvaluateEntity;

public final class EvaluateUtils {
    private static final int PASS_SCORE = 60;

    public static void showToast(Context context, EvaluateEntity result) {
        Toast.makeText(context, context.getString(R.string.evaluate_score, result.getScore()), Toast.LENGTH_SHORT).show();
    }

    public static boolean isPassEvaluation(EvaluateEntity result) {
        // Inclusive bound against PASS_SCORE: a score of 60 passes and 59 fails.
        return result.getScore() >= PASS_SCORE;
    }
}

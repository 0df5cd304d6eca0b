/*
 * Reports a pronunciation score, or an error code with a message text.
 */
package com.fenrorex.education.common.listener;

import com.fenrorex.education.common.entity.evaluation.EvaluateEntity;

public interface IEvaluateCallback {
    void onResult(EvaluateEntity result);

    void onError(int error, String text);
}

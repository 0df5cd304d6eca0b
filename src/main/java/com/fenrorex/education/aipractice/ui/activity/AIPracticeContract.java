/*
 * Declares the view, model and presenter roles of the practice screen. The presenter calls the
 * model for translation, audio synthesis and evaluation, and reports back to the view through
 * refresh, synthesisSuccess and evaluateSuccess.
 */
package com.fenrorex.education.aipractice.ui.activity;

import com.fenrorex.education.aipractice.entity.AIPracticeBean;
import com.fenrorex.education.common.entity.evaluation.EvaluateEntity;
import com.fenrorex.education.common.entity.evaluation.EvaluateRequest;
import com.fenrorex.education.common.http.ApiCallback;
import com.fenrorex.education.common.listener.IEvaluateCallback;
import com.fenrorex.education.common.listener.ISynthesisAudioCallback;
import com.fenrorex.education.common.ui.mvp.IModel;
import com.fenrorex.education.common.ui.mvp.IPresenter;
import com.fenrorex.education.common.ui.mvp.IView;
import com.fenrorex.universal.entity.language.Language;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface AIPracticeContract {
    interface View extends IView {
        void refresh(List<AIPracticeBean> data);

        /**
         * text is the source text, compositeText the translated sentence, and path its playable
         * audio.
         */
        void synthesisSuccess(String text, String compositeText, String path);

        void evaluateSuccess(EvaluateEntity result, String audioUrl, int duration);
    }

    interface Model extends IModel {
        /**
         * Returns a Disposable for the request; the result arrives through callback.
         */
        Disposable translate(int id, Language srcLang, Language desLang, String text, String desc, ApiCallback<String> callback);

        /**
         * The result arrives on callback with an audioType that tells how the written audio must
         * be handled.
         */
        void startSynthesisAudio(int seq, String compositeText, int langId, String path, boolean considerFemale, ISynthesisAudioCallback callback);

        void startEvaluate(EvaluateRequest evaluateBody, IEvaluateCallback callback);
    }

    interface Presenter extends IPresenter {
        /**
         * text is the recognized speech; audioPath and duration describe the recording it came
         * from.
         */
        void translate(String text, String audioPath, int duration);

        /**
         * compositeText is the sentence the recording at audioUrl is scored against.
         */
        void followRead(String compositeText, String audioUrl, int duration);
    }
}

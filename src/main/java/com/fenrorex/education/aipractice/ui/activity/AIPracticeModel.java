/*
 * Runs SpeechCloud translation, speech synthesis and pronunciation scoring for the practice screen
 * off the main thread through ObservableUtils.handle, which delivers each outcome back on the main
 * thread. Language slots are turned into codes with ConfigUtils on the calling thread, before the
 * background work starts. Only translate hands its Disposable back to the caller; synthesis and
 * evaluation report only through their listener interfaces.
 */
package com.fenrorex.education.aipractice.ui.activity;

import android.content.Context;

import com.fenrorex.education.common.entity.evaluation.EvaluateEntity;
import com.fenrorex.education.common.entity.evaluation.EvaluateRequest;
import com.fenrorex.education.common.http.ApiCallback;
import com.fenrorex.education.common.listener.IEvaluateCallback;
import com.fenrorex.education.common.listener.ISynthesisAudioCallback;
import com.fenrorex.education.common.util.ObservableUtils;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

import io.reactivex.disposables.Disposable;
import stub.speech.SpeechCloud;

public class AIPracticeModel implements AIPracticeContract.Model {
    /**
     * Passed as audioType because synthesize writes raw PCM, which matches the value 2 that
     * ISynthesisAudioCallback documents.
     */
    private static final int AUDIO_TYPE_PCM = 2;

    private final Context mContext;

    public AIPracticeModel(Context context) {
        mContext = context;
    }

    @Override
    public Disposable translate(int id, Language srcLang, Language desLang, String text, String desc, ApiCallback<String> callback) {
        // The text goes through SpeechCloud.translate on the io scheduler, and any exception
        // becomes callback.onFailed(-1).
        return ObservableUtils.handle(callback, emitter -> emitter.onNext(SpeechCloud.translate(text, srcLang.getCode(), desLang.getCode())));
    }

    /**
     * Writes compositeText as PCM speech in the language of slot langId to path.
     */
    @Override
    public void startSynthesisAudio(int seq, String compositeText, int langId, String path, boolean considerFemale, ISynthesisAudioCallback callback) {
        String lang = ConfigUtils.INSTANCE.getLanguage(mContext, langId).getCode();
        ObservableUtils.handle(new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSynthesisResult(seq, AUDIO_TYPE_PCM, result);
            }

            @Override
            public void onFailed(int error) {
                callback.onSynthesisError(error, seq);
            }
        }, emitter -> {
            SpeechCloud.synthesize(compositeText, lang, path);
            // Emits the target path rather than anything synthesize returns, so onSuccess receives
            // the file that was just written.
            emitter.onNext(path);
        });
    }

    @Override
    public void startEvaluate(EvaluateRequest evaluateBody, IEvaluateCallback callback) {
        ObservableUtils.handle(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer score) {
                callback.onResult(new EvaluateEntity(score));
            }

            @Override
            public void onFailed(int error) {
                // The numeric error from ObservableUtils is passed on, paired with a fixed
                // message.
                callback.onError(error, "评测失败");
            }
        }, emitter -> emitter.onNext(SpeechCloud.evaluate(evaluateBody.getText(), evaluateBody.getAudioPath())));
    }
}

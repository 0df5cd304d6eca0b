/*
 * Turns recognized speech into a translated sentence with playable audio, and scores a spoken
 * attempt at that sentence. translate sends the text to the model, composite synthesizes audio for
 * the result, and pcm2Wav converts PCM output to a WAV file; each path ends in synthesisSuccess or
 * an error message on the view. followRead sends an evaluation request and returns the result
 * through evaluateSuccess. Each callback that reaches the view first checks mRootView for null and
 * hides the loading the view showed.
 */
package com.fenrorex.education.aipractice.ui.activity;

import com.fenrorex.education.aipractice.R;
import com.fenrorex.education.common.entity.evaluation.EvaluateEntity;
import com.fenrorex.education.common.entity.evaluation.EvaluateRequest;
import com.fenrorex.education.common.http.ApiCallback;
import com.fenrorex.education.common.listener.IEvaluateCallback;
import com.fenrorex.education.common.listener.ISynthesisAudioCallback;
import com.fenrorex.education.common.ui.mvp.BasePresenter;
import com.fenrorex.education.common.util.FileUtils;
import com.fenrorex.education.common.util.ObservableUtils;
import com.fenrorex.education.common.util.audio.Pcm2WavUtil;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.app.FenrorexApplication;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

import java.io.File;

public class AIPracticePresenter extends BasePresenter<AIPracticeContract.Model, AIPracticeContract.View> implements AIPracticeContract.Presenter {

    public AIPracticePresenter(AIPracticeContract.Model mModel, AIPracticeContract.View rootView) {
        super(mModel, rootView);
    }

    @Override
    public void translate(String transText, String audioPath, int duration) {
        if (mModel != null) {
            // Language index 0 is the source and 3 the destination; 3 is also the langId used for
            // synthesis and the one set on the activity's recording dialog after it.
            Language srcLanguage = ConfigUtils.INSTANCE.getLanguage(FenrorexApplication.getFenrorexContext(), 0);
            Language dstLanguage = ConfigUtils.INSTANCE.getLanguage(FenrorexApplication.getFenrorexContext(), 3);

            // Passed as the id argument of Model.translate.
            int SEQ = 99;

            mModel.translate(SEQ, srcLanguage, dstLanguage, transText, "", new ApiCallback<String>() {
                @Override
                public void onSuccess(String text) {
                    // Loading stays shown here; it is hidden once synthesis finishes or fails.
                    composite(transText, text);
                }

                @Override
                public void onFailed(int error) {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                        mRootView.showMessage(R.string.aipractice_translate_error);
                    }
                }
            });
        }
    }

    private void composite(String transText, String compositeText) {
        // Synthesis output goes to a new mp3-named file in the temp directory, which onDestroy
        // deletes.
        String path = FileUtils.createFile(FileUtils.PATH_TEMP, FileUtils.getAudioFileName("mp3"));
        mModel.startSynthesisAudio(1, compositeText, 3, path, false, new ISynthesisAudioCallback() {
            @Override
            public void onSynthesisResult(int seq, int audioType, String audioPath) {

                // audioType 1 means audioPath can be played as is; 2 means it holds PCM that must
                // first become WAV.
                if (audioType == 1) {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                        mRootView.synthesisSuccess(transText, compositeText, audioPath);
                    }
                } else if (audioType == 2) {//pcm -> wav
                    pcm2Wav(audioPath, transText, compositeText);
                }
            }

            @Override
            public void onSynthesisError(int errcode, int seq) {
                if (mRootView != null) {
                    mRootView.hideLoading();
                    mRootView.showMessage(R.string.aipractice_synthesis_error);
                }
            }
        });
    }

    private void pcm2Wav(String path, String transText, String compositeText) {
        // The converted file is created in the temp directory, and this path, not the synthesis
        // path, is what the view receives on success.
        final String out_path = FileUtils.createFile(FileUtils.PATH_TEMP, FileUtils.getAudioFileName("wav"));

        // PCM is read from the path that renameSuffix returns for a pcm suffix.
        final String audioPath = FileUtils.renameSuffix(path, "pcm");
        ObservableUtils.handle(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mRootView != null) {
                    mRootView.hideLoading();
                    mRootView.synthesisSuccess(transText, compositeText, out_path);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(int error) {
                Logger.e("Pcm2Wav error:" + error);

                if (mRootView != null) {
                    mRootView.hideLoading();
                    mRootView.showMessage(R.string.aipractice_synthesis_error);
                }
            }
        }, emitter -> {
            boolean flag = Pcm2WavUtil.mergeFileToWAVFile(new File(audioPath), out_path, 16000);
            // A false result throws instead of emitting, so only a completed conversion reaches
            // onNext(true).
            if (!flag) {
                throw new IllegalAccessException("PCM转WAV失败!");
            }

            emitter.onNext(true);
        });
    }

    @Override
    public void followRead(String text, String audioUrl, int duration) {
        // Scores the recording at audioUrl as a sentence against text; audioUrl and duration are
        // passed back so the view can add the attempt as a row.
        EvaluateRequest evaluateBody = new EvaluateRequest();
        evaluateBody.setCategory("category_sentence");
        evaluateBody.setLanguage("language_en");
        evaluateBody.setText(text);
        evaluateBody.setAudioPath(audioUrl);
        evaluateBody.setDuration(duration);

        if (mModel != null) {
            mModel.startEvaluate(evaluateBody, new IEvaluateCallback() {
                @Override
                public void onResult(EvaluateEntity result) {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                        mRootView.evaluateSuccess(result, audioUrl, duration);
                    }
                }

                @Override
                public void onError(int error, String text) {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                        mRootView.showMessage(R.string.aipractice_evaluate_error);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Runs after the base teardown and deletes the temp directory, removing the synthesized
        // and converted audio files kept there.
        super.onDestroy();
        FileUtils.deleteDir(FileUtils.PATH_TEMP, false);
    }
}

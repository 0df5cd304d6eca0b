/*
 * Runs a speaking-practice chat screen in two alternating modes, kept in the recording dialog's
 * langId. With langId 0, a recognized recording is added as a row and sent to the presenter's
 * translate. That later calls synthesisSuccess with a translated sentence and its audio, which
 * adds a text row, plays it and switches langId to 3. With langId 3, the next recording is scored
 * against that sentence through followRead, and evaluateSuccess adds a pass or fail row; on a pass
 * it returns to langId 0. Rows play on tap through PlayUtils, whose callbacks drive the animation
 * of the row held in mTempPos.
 */
package com.fenrorex.education.aipractice.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorex.education.aipractice.R;
import com.fenrorex.education.aipractice.entity.AIPracticeBean;
import com.fenrorex.education.aipractice.ui.widget.AudioPlayerView;
import com.fenrorex.education.common.entity.evaluation.EvaluateEntity;
import com.fenrorex.education.common.ui.BaseMvpActivity;
import com.fenrorex.education.common.ui.dialog.RecordingDialog;
import com.fenrorex.education.common.util.EvaluateUtils;
import com.fenrorex.education.common.util.PlayUtils;
import com.fenrorex.education.common.util.TimeUtils;
import com.fenrorex.education.common.util.UIUtils;
import com.fenrorex.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

@Route(path = "/education/aipractice")
public class AIPracticeActivity extends BaseMvpActivity<AIPracticePresenter> implements AIPracticeContract.View, PlayUtils.OnPlayListener {

    private RecyclerView mRecyclerView;//rcv
    /**
     * Rows are AIPracticeBean items: type 1 is a synthesized sentence with text, and any other
     * type is a recording bubble.
     */
    private BaseQuickAdapter<AIPracticeBean, BaseViewHolder> mAdapter;

    private TextView mTvTopTips;

    private Button mRecordButton;//录音
    private ImageView mBtnGiveup;
    private TextView mTvBtTips;

    /**
     * Sentence from the last synthesisSuccess; it is the reference text sent to followRead while
     * the dialog's langId is not 0.
     */
    private String mCompositeText = "";//synthesisSuccess返回合成的英文字符

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_ai_practice;
    }

    @Override
    public int initTitleRes() {
        return R.string.aipractice_mono;
    }

    @Override
    public void setupActivityComponent() {
        // The presenter must exist before the permission request below, because that subscription
        // is handed to its addDisposable.
        mPresenter = new AIPracticePresenter(new AIPracticeModel(this), this);


        // Player callbacks go to this activity's onPrepared, onCompletion and onError, which start
        // and stop the row animation.
        mPlayer = new PlayUtils();
        mPlayer.setPlayListener(this);

        //findViewById
        mTvBtTips = findViewById(R.id.ai_practice_bt_tips);
        mBtnGiveup = findViewById(R.id.ai_practice_giveup);
        mRecordButton = findViewById(R.id.ai_practice_arb);
        mRecyclerView = findViewById(R.id.ai_practice_rcv);
        mTvTopTips = findViewById(R.id.ai_practice_top_tips);

        //request permission
        mPresenter.addDisposable(new RxPermissions(this)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> {
                    // requestEach emits once per permission, so only denied ones show a message;
                    // denying both storage permissions shows the storage message twice.
                    if (!permission.granted) {
                        if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessage("获取存储权限失败，请至应用权限管理授权");
                        } else if (permission.name.equals(Manifest.permission.RECORD_AUDIO)) {
                            showMessage("获取录音权限失败，请至应用权限管理授权");
                        }
                    }
                }));

        // Stays hidden until refresh supplies a list.
        mTvTopTips.setVisibility(View.GONE);

        //录音
        mRecordingDialog = new RecordingDialog(this, R.style.recording_dialog);
        mRecordingDialog.setMaxRecordTime(30);
        mRecordingDialog.setRemainedTime(10);
        mRecordingDialog.setMinRecordTime(1000);
        mRecordingDialog.setLangId(0);
        mRecordingDialog.setStatusChangeListener(new RecordingDialog.OnRecordingStatusChangeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // Loading started here is hidden by each later outcome: empty text, a dialog
                // error, or the presenter's success or failure callbacks.
                showLoading();
            }

            @Override
            public void onCancel() {

            }
        });
        mRecordingDialog.setOnRecordingResultCallback(new RecordingDialog.OnRecordingResultCallback() {
            @Override
            public void onSuccess(String text, String audioPath, int duration) {
                // Empty recognized text means nothing was heard, so the loading is dropped and no
                // row is added.
                if (!TextUtils.isEmpty(text)) {
                    // langId 0 is free practice: the recording becomes a type 2 row with status 0
                    // (no icon) and its text is translated. Any other langId means follow-read,
                    // scored against mCompositeText.
                    if (mRecordingDialog.getLangId() == 0) {
                        //1create new item
                        AIPracticeBean aiPracticeBean = new AIPracticeBean();
                        aiPracticeBean.setAudioPath(audioPath);
                        aiPracticeBean.setDuration(duration);
                        aiPracticeBean.setStatus(0);
                        aiPracticeBean.setType(2);//录音

                        //2add new
                        addItem(aiPracticeBean);

                        //3translate
                        mPresenter.translate(text, audioPath, duration);
                    } else {
                        //follow read
                        mPresenter.followRead(mCompositeText, audioPath, duration);
                    }
                } else {
                    hideLoading();
                    showMessage(R.string.aipractice_record_no_talk);
                }
            }

            @Override
            public void onError(int state, String errorMsg) {
                hideLoading();
                // Only recognition errors reach the user, as a network message; other states are
                // just logged.
                if (state == RecordingDialog.ERROR_RECOGNIZE) {
                    showMessage(R.string.network_not_to_force);
                } else {
                    Logger.e("RecordAudioModel  onRecognizerError：" + state);
                }
            }
        });
        mRecordButton.setOnClickListener(v -> {
            // Returns early when dblClick(500) reports a repeated tap, so one burst of taps does
            // not show and start the dialog twice.
            if (TimeUtils.INSTANCE.dblClick(500)) return;
            mRecordingDialog.show();
            mRecordingDialog.startRecord();
        });

        //recyclerview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // convert runs on each bind of a recycled row, so it must set both layout visibilities and
        // the status icon every time, or a row would keep another row's state.
        mAdapter = new BaseQuickAdapter<AIPracticeBean, BaseViewHolder>(R.layout.item_aipractice, null) {
            @Override
            public void convert(BaseViewHolder helper, AIPracticeBean item) {
                LinearLayout type1View = helper.getView(R.id.type_1);
                LinearLayout type2View = helper.getView(R.id.type_2);

                if (item.getType() == 1) {
                    type1View.setVisibility(View.VISIBLE);
                    type2View.setVisibility(View.GONE);

                    AudioPlayerView receiveAudio = helper.getView(R.id.enstr);
                    receiveAudio.setDrawableLocation(5, 2);
                    receiveAudio.setText(item.getEnStr());

                    helper.setText(R.id.zhstr, item.getZhStr());

                    // isPlaying is set by setPlayAnim, so a rebound row resumes or stops its
                    // animation to match playback.
                    if (item.isPlaying()) {
                        receiveAudio.startAnim();
                    } else {
                        receiveAudio.stopAnim();
                    }
                } else {//record
                    type2View.setVisibility(View.VISIBLE);
                    type1View.setVisibility(View.GONE);

                    ImageView statusView = helper.getView(R.id.status);
                    // Status 1 shows the success icon and 2 the error icon; anything else, such as
                    // the 0 given to new recordings, hides it.
                    if (item.getStatus() == 1) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.mipmap.aipractice_ic_success);
                    } else if (item.getStatus() == 2) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.mipmap.aipractice_ic_error);
                    } else {
                        statusView.setVisibility(View.GONE);
                    }

                    AudioPlayerView sendAudio = helper.getView(R.id.sendaudio);
                    sendAudio.setDrawableLocation(5, 1);
                    // Shows the duration followed by two single quotes, for example 5 becomes 5''.
                    sendAudio.setText(item.getDuration() + "''");
                }

                // Both audio views report clicks to onItemChildClickListener, which plays that
                // row's audio.
                helper.setText(R.id.tips, item.getTips())
                        .addOnClickListener(R.id.enstr)
                        .addOnClickListener(R.id.sendaudio);

            }
        };
        // Shown while the list has no rows.
        mAdapter.setEmptyView(getEmptyView(getString(R.string.aipractice_hold_down)));
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mAdapter.bindToRecyclerView(mRecyclerView);

        //放弃
        mBtnGiveup.setOnClickListener(l -> followReadCallback(true, false));
    }

    /**
     * Builds the empty-list view and puts tip into its tv_retry text view.
     */
    private View getEmptyView(String tip) {
        View inflate = getLayoutInflater().inflate(R.layout.view_aipractice_list_empty_layout, null);
        TextView textView = inflate.findViewById(R.id.tv_retry);
        textView.setText(tip);
        return inflate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Switches to follow-read mode: shows the give-up button and its hint, sets langId 3 so the
     * dialog's next success goes to followRead, and keeps compositeText as the reference sentence.
     */
    private void compositeSuccess(String audioPath, String transText, String compositeText) {
        mBtnGiveup.setVisibility(View.VISIBLE);
        mTvBtTips.setText(getString(R.string.aipractice_follow_down));
        mRecordingDialog.setLangId(3);

        mCompositeText = compositeText;
    }

    //播放音频结果
    private void followReadCallback(boolean isPass, boolean playSound) {
        // The yes or no sound plays only when asked; the give-up path skips it.
        if (playSound) {
            mPlayer.playAssetsAudio(mContext, isPass ? "aipractice_yes.wav" : "aipractice_no.wav");
        }
        // A failed attempt leaves langId and mCompositeText as they are, so the next recording
        // retries the same sentence.
        if (isPass) {
            mBtnGiveup.setVisibility(View.GONE);
            mTvBtTips.setText(getString(R.string.aipractice_follow_chinese));
            mRecordingDialog.setLangId(0);
        }
    }

    private void addItem(AIPracticeBean aiPracticeBean) {
        mAdapter.addData(aiPracticeBean);
        // Scrolls to the last index; for example, after a fourth item is added it scrolls to
        // position 3.
        mRecyclerView.scrollToPosition(mAdapter.getData().size() - 1);
    }


    /**
     * Adapter position of the row whose play animation is shown, or -1 when there is none.
     */
    private int mTempPos = -1;

    @Override
    public void onPrepared() {
        // mTempPos already holds the row that playAudioByPos set before startPlay.
        setPlayAnim(true);
    }

    @Override
    public void onCompletion() {
        setPlayAnim(false);

        // Cleared here as well, since setPlayAnim leaves it set when the row's view is not found.
        mTempPos = -1;
    }

    @Override
    public void onError(String error) {
        setPlayAnim(false);

        mTempPos = -1;
    }

    @Override
    public void refresh(List<AIPracticeBean> aiPracticeBeans) {
        // Replaces all rows and reveals the top tips hidden during setup.
        mAdapter.setNewData(aiPracticeBeans);
        mTvTopTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void synthesisSuccess(String transText, String compositeText, String audioPath) {
        //1create new item
        AIPracticeBean aiPracticeBean = new AIPracticeBean();
        aiPracticeBean.setAudioPath(audioPath);
        aiPracticeBean.setDuration(0);
        aiPracticeBean.setStatus(0);
        aiPracticeBean.setZhStr(transText);
        aiPracticeBean.setEnStr(compositeText);
        aiPracticeBean.setType(1);//英文
        aiPracticeBean.setTips(getString(R.string.aipractice_follow_mono));

        //2add new
        addItem(aiPracticeBean);

        compositeSuccess(audioPath, transText, compositeText);

        // Plays the row just appended so the sentence is heard at once; with three rows before it,
        // that is position 3.
        playAudioByPos(mAdapter.getItemCount() - 1);
    }

    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Ignores a tap when dblClick(200) reports a repeat.
            if (TimeUtils.INSTANCE.dblClick(200)) {
                return;
            }
            playAudioByPos(position);
        }
    };

    /**
     * Toggles playback for position: tapping the row that is playing stops it, and any other row
     * starts its audio. Example: with row 2 playing, tapping row 2 gives pos 2, so the animation
     * stops and stopPlay runs. Tapping row 4 instead starts row 4's audio, and onPrepared then
     * animates row 4.
     */
    private void playAudioByPos(int position) {
        AIPracticeBean aiPracticeBean = mAdapter.getItem(position);
        if (aiPracticeBean == null) {
            return;
        }
        // Saved before setPlayAnim(false), which can reset mTempPos to -1, so a repeat tap on the
        // same row is still recognized.
        int pos = mTempPos;

        if (mTempPos != -1) {
            setPlayAnim(false);
        }

        // Set before startPlay so onPrepared animates this row.
        mTempPos = position;

        if (mPlayer != null) {
            Logger.d("====" + mPlayer.isPlaying() + "  pos:" + pos + "  position:" + position);

            if (mPlayer.isPlaying() && pos == position) {
                mPlayer.stopPlay();
            } else {
                mPlayer.startPlay(aiPracticeBean.getAudioPath());
            }
        }
    }

    /**
     * Both are created in setupActivityComponent and released in onDestroy.
     */
    private PlayUtils mPlayer;
    private RecordingDialog mRecordingDialog;

    /**
     * Acts on the row at mTempPos. If the item is null, nothing happens; if its view is not found,
     * only its flag is set and mTempPos is left unchanged. Exceptions are only logged.
     */
    private void setPlayAnim(boolean play) {
        try {
            AIPracticeBean aiPracticeBean = mAdapter.getItem(mTempPos);
            if(aiPracticeBean == null) return;
            // The flag is kept on the item so convert restores the animation if the row is
            // rebound.
            aiPracticeBean.setPlaying(play);

            // Picks the same view id that convert uses for this row type.
            View pv = mAdapter.getViewByPosition(mTempPos, aiPracticeBean.getType() == 1 ? R.id.enstr : R.id.sendaudio);

            Logger.d("setPlayAnim  :" + (pv != null ? (pv instanceof AudioPlayerView) : null));


            if (pv instanceof AudioPlayerView) {
                if (play) {
                    ((AudioPlayerView) pv).startAnim();
                } else {
                    ((AudioPlayerView) pv).stopAnim();
                    mTempPos = -1;
                }
            }
        }catch (Exception e) {
            Logger.e("setPlayAnim error:" + e.toString());
        }
    }

    @Override
    public void evaluateSuccess(EvaluateEntity result, String audioUrl, int duration) {
        EvaluateUtils.showToast(this, result);

        // Pass or fail decides the row's icon (1 success, 2 error), its tip and the sound that
        // follows.
        boolean isPass = EvaluateUtils.isPassEvaluation(result);

        //1create new item
        AIPracticeBean aiPracticeBean = new AIPracticeBean();
        aiPracticeBean.setAudioPath(audioUrl);
        aiPracticeBean.setDuration(duration);
        aiPracticeBean.setStatus(isPass ? 1 : 2);
        aiPracticeBean.setTips(UIUtils.INSTANCE.getString(isPass ? R.string.aipractice_follow_success : R.string.aipractice_follow_failed));
        aiPracticeBean.setType(2);

        //2add new
        addItem(aiPracticeBean);

        //3 播放音频回调
        followReadCallback(isPass, true);
    }

    @Override
    public void onDestroy() {
        // Releases the player and the recording dialog before the base class teardown.
        if (mPlayer != null) {
            mPlayer.onDestroy();
        }

        if (mRecordingDialog != null) {
            mRecordingDialog.destroy();
        }
        super.onDestroy();
    }
}

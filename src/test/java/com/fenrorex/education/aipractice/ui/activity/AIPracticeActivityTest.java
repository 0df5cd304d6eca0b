/*
 * Drives the practice screen end to end under Robolectric. The io scheduler runs inline,
 * MediaPlayer sources are recorded instead of played, and the microphone returns whatever bytes
 * say() loads. Each test speaks phrases through SpeechCloud.synthesize, presses record and stop,
 * and advances the paused main looper. It then checks rows, toasts, played sources, the WAV file
 * and the Chinese or English mode. The shadow clock moves only through idle, which also lets
 * main-thread callbacks run.
 */
package com.fenrorex.education.aipractice.ui.activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrorex.education.aipractice.R;
import com.fenrorex.education.aipractice.entity.AIPracticeBean;
import com.fenrorex.education.common.util.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import stub.speech.SpeechCloud;

@RunWith(RobolectricTestRunner.class)
public class AIPracticeActivityTest {
    /**
     * Every data source a MediaPlayer was given, oldest first.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Volatile because the recording writer thread reads it while the test thread waits for it to
     * empty.
     */
    private volatile byte[] mic = {};
    private ActivityController<? extends AIPracticeActivity> controller;
    private AIPracticeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Trampoline makes subscribeOn(io) work run on the subscribing thread. Results still post
        // to the main looper through observeOn, so tests idle briefly to see them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // TimeUtils is a singleton that outlives each test, so its last click is reset to let the
        // first tap through.
        ReflectionHelpers.setField(TimeUtils.INSTANCE, "mLastClick", 0L);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each source reports 1000 ms of audio and prepares after 50 ms. A sound started and
            // idled 100 ms is therefore playing, and it is done 1100 ms later.
            return new ShadowMediaPlayer.MediaInfo(1000, 50);
        });
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                byte[] sound = mic;
                // The whole loaded sound is handed out on the first read; later reads return 0
                // bytes.
                System.arraycopy(sound, 0, buffer, offset, sound.length);
                mic = new byte[0];
                return sound.length;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        open();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(AIPracticeLauncher.destination("/education/aipractice").asSubclass(AIPracticeActivity.class)).setup();
        activity = controller.get();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps record and says the words; after ms taps stop, unless ms is 0. */
    private void say(String words, long ms) throws Exception {
        File pcm = File.createTempFile("mic", ".pcm");
        // The phrase is synthesized as PCM and fed to the microphone, so recognition hears exactly
        // these words.
        SpeechCloud.synthesize(words, "en", pcm.getPath());
        mic = Files.readAllBytes(pcm.toPath());
        view(R.id.ai_practice_arb).performClick();
        while (mic.length > 0) Thread.yield();
        // With 0 the recording stays open for the caller to time or abandon.
        if (ms == 0) return;
        // Moves the shadow clock, so ms becomes the recorded duration.
        idle(ms);
        ShadowDialog.getLatestDialog().findViewById(R.id.recording_stop).performClick();
        // Lets the main-thread callbacks of the background result run.
        idle(10);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private BaseQuickAdapter<AIPracticeBean, ?> adapter() {
        return (BaseQuickAdapter<AIPracticeBean, ?>) ((RecyclerView) view(R.id.ai_practice_rcv)).getAdapter();
    }

    private View row(int position, int id) {
        return adapter().getViewByPosition(position, id);
    }

    private String string(int id, Object... args) {
        return activity.getString(id, args);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertPlayed(String path) throws Exception {
        DataSource source = DataSource.toDataSource(path);
        // Relative paths are assets and are compared through their file descriptor.
        if (!path.startsWith("/")) try (AssetFileDescriptor fd = activity.getAssets().openFd(path)) {
            source = DataSource.toDataSource(fd);
        }
        assertEquals(source, played.get(played.size() - 1));
    }

    private boolean animates(int position, int id) {
        // The English text carries its speaker on the right (index 2), the other views on the left
        // (index 0).
        return ((AnimationDrawable) ((TextView) row(position, id)).getCompoundDrawables()[id == R.id.enstr ? 2 : 0]).isRunning();
    }

    private void assertChineseMode(boolean chinese) {
        assertEquals(!chinese, view(R.id.ai_practice_giveup).isShown());
        assertEquals(string(chinese ? R.string.aipractice_follow_chinese : R.string.aipractice_follow_down), text(view(R.id.ai_practice_bt_tips)));
    }

    @Test
    public void opensByRouteAndShowsEachDeniedPermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, RECORD_AUDIO);
        open();
        assertEquals(string(R.string.aipractice_mono), activity.getTitle());
        assertEquals(string(R.string.aipractice_hold_down), text(row(0, R.id.tv_retry)));
        assertFalse(view(R.id.ai_practice_top_tips).isShown());
        assertChineseMode(true);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("获取存储权限失败，请至应用权限管理授权"));
        assertEquals("获取录音权限失败，请至应用权限管理授权", toast());
    }

    @Test
    public void refreshReplacesRowsAndShowsTopTip() {
        // Two blank beans have duration 0, so the second row reads 0''.
        activity.refresh(Arrays.asList(new AIPracticeBean(), new AIPracticeBean()));
        idle(10);
        assertEquals("0''", text(row(1, R.id.sendaudio)));
        assertTrue(view(R.id.ai_practice_top_tips).isShown());
    }

    @Test
    public void chineseSentenceIsTranslatedSpokenAndFollowReadStarts() throws Exception {
        say("你好", 2000);
        assertEquals("2''", text(row(0, R.id.sendaudio)));
        // Compared with the first 44 bytes that Pcm2WavUtil wrote for the recording.
        byte[] header = {'R', 'I', 'F', 'F', 48, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                (byte) 0x80, 0x3E, 0, 0, 0, 0x7D, 0, 0, 2, 0, 16, 0, 'd', 'a', 't', 'a', 12, 0, 0, 0};
        assertArrayEquals(header, Arrays.copyOf(Files.readAllBytes(new File(adapter().getItem(0).getAudioPath()).toPath()), 44));
        assertEquals("Hello", text(row(1, R.id.enstr)));
        assertEquals("你好", text(row(1, R.id.zhstr)));
        assertEquals(string(R.string.aipractice_follow_mono), text(row(1, R.id.tips)));
        // The translated sentence is played right after its synthesis.
        assertPlayed(adapter().getItem(1).getAudioPath());
        assertChineseMode(false);
    }

    @Test
    public void silenceUnknownShortAndOverlongRecordings() throws Exception {
        // Empty speech, an untranslatable phrase and a 500 ms take each end with their own toast
        // and add no row.
        say("", 2000);
        assertEquals(string(R.string.aipractice_record_no_talk), toast());
        say("再见", 2000);
        assertEquals(string(R.string.aipractice_translate_error), toast());
        say("你好", 500);
        assertEquals(string(R.string.recording_too_short), toast());
        assertEquals(1, adapter().getItemCount());
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
        say("你好", 0);
        // At 21500 ms, tick last ran at 21000, so 30 - 21 = 9 seconds remain and the countdown
        // text is shown.
        idle(21500);
        assertEquals(string(R.string.recording_remained, 9), text(ShadowDialog.getLatestDialog().findViewById(R.id.recording_time)));
        // The tick at exactly 30000 ms stops the take, and Math.round(30000 / 1000f) gives the
        // 30'' row.
        idle(9000);
        assertEquals("30''", text(row(1, R.id.sendaudio)));
        assertEquals(3, adapter().getItemCount());
    }

    @Test
    public void followReadIsScored() throws Exception {
        say("你好", 2000);
        // A different English phrase scores 0, below the pass mark, and keeps English mode.
        say("Thank you", 2000);
        assertEquals(string(R.string.evaluate_score, 0), toast());
        assertEquals(string(R.string.aipractice_follow_failed), text(row(2, R.id.tips)));
        assertEquals(2, adapter().getItem(2).getStatus());
        assertPlayed("aipractice_no.wav");
        assertChineseMode(false);
        // The matching phrase scores 100, passes and returns to Chinese mode.
        say("Hello", 2000);
        assertEquals(string(R.string.evaluate_score, 100), toast());
        assertEquals(string(R.string.aipractice_follow_success), text(row(3, R.id.tips)));
        assertEquals(1, adapter().getItem(3).getStatus());
        assertPlayed("aipractice_yes.wav");
        assertChineseMode(true);
        // Scoring a file that does not exist fails in the background and shows the evaluate error
        // toast.
        new AIPracticePresenter(new AIPracticeModel(activity), activity).followRead("Hello", "none.wav", 2);
        idle(10);
        assertEquals(string(R.string.aipractice_evaluate_error), toast());
    }

    @Test
    public void giveUpReturnsToChineseSilently() throws Exception {
        say("你好", 2000);
        int sounds = played.size();
        view(R.id.ai_practice_giveup).performClick();
        assertChineseMode(true);
        assertEquals(sounds, played.size());
    }

    @Test
    public void tappedRowPlaysAndAnimatesUntilDoneOrTappedAgain() throws Exception {
        say("你好", 2000);
        // Lets the automatically played translation finish first.
        idle(2000);
        row(0, R.id.sendaudio).performClick();
        idle(100);
        assertPlayed(adapter().getItem(0).getAudioPath());
        assertTrue(animates(0, R.id.sendaudio));
        // After the 1000 ms sound completes, the speaker stops.
        idle(1100);
        assertFalse(animates(0, R.id.sendaudio));
        int sounds = played.size();
        // Three taps 100 ms apart on the English text give started, still playing, then stopped;
        // only one new source is prepared.
        for (boolean playing : new boolean[] {true, true, false}) {
            row(1, R.id.enstr).performClick();
            idle(100);
            assertEquals(playing, animates(1, R.id.enstr));
        }
        assertEquals(sounds + 1, played.size());
    }

    @Test
    public void leavingReleasesPlayerAndDialogAndEmptiesTemp() throws Exception {
        say("你好", 2000);
        // Leaves a recording open, so destroy must close the dialog.
        say("Hello", 0);
        controller.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The activity's player helper has released and cleared its MediaPlayer.
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mPlayer"), "mPlayer"));
        // Every temp audio file, including the open recording's PCM, is gone.
        assertEquals(0, new File(FileUtils.PATH_TEMP).list().length);
    }
}

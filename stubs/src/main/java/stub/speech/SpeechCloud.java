package stub.speech;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the cloud speech service, which no registry serves. Its speech is 16-bit PCM whose
 * non-zero samples carry the UTF-8 bytes of the words as 0x100 | byte; zero samples are silence.
 */
public final class SpeechCloud {
    private static final List<String> LANGS = Arrays.asList("zh", "en");
    private static final String[][] PHRASES = {{"你好", "Hello"}, {"谢谢", "Thank you"}, {"早上好", "Good morning"}};

    public static short[] speak(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        short[] samples = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) samples[i] = (short) (0x100 | bytes[i] & 0xFF);
        return samples;
    }

    public static void synthesize(String text, String lang, String pcmPath) throws IOException {
        short[] samples = speak(text);
        ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        pcm.asShortBuffer().put(samples);
        Files.write(Paths.get(pcmPath), pcm.array());
    }

    /**
     * The words of a WAV file, "" for silence.
     */
    public static String recognize(String wavPath, String lang) throws IOException {
        ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(Paths.get(wavPath))).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream words = new ByteArrayOutputStream();
        for (pcm.position(44); pcm.remaining() > 1; ) {
            short sample = pcm.getShort();
            if (sample != 0) words.write(sample);
        }
        return words.toString(StandardCharsets.UTF_8).trim();
    }

    public static String translate(String text, String from, String to) {
        for (String[] phrase : PHRASES) {
            if (phrase[LANGS.indexOf(from)].equalsIgnoreCase(text)) return phrase[LANGS.indexOf(to)];
        }
        throw new IllegalArgumentException("cannot translate: " + text);
    }

    /**
     * 100 times the share of words that the recording and the text have in common.
     */
    public static int evaluate(String text, String wavPath) throws IOException {
        List<String> expected = words(text);
        List<String> said = words(recognize(wavPath, "en"));
        int total = Math.max(expected.size(), said.size());
        said.removeIf(word -> !expected.remove(word));
        return total == 0 ? 0 : 100 * said.size() / total;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>(Arrays.asList(text.toLowerCase().split("[^\\p{L}']+")));
        words.remove("");
        return words;
    }
}

package stub.speech;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the cloud speech service (recognition, translation, synthesis, scoring), which no
 * registry serves. Its "speech" is 16-bit PCM whose non-zero samples carry the UTF-8 bytes of the
 * words as 0x100 | byte; zero samples are silence.
 */
public final class SpeechCloud {
    private static final int WAV_HEADER = 44;
    private static final String[] LANGS = {"zh", "en"};
    private static final String[][] PHRASES = {
            {"你好", "Hello"},
            {"谢谢", "Thank you"},
            {"早上好", "Good morning"},
            {"我爱学习", "I love learning"},
    };

    public static short[] speak(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        short[] samples = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            samples[i] = (short) (0x100 | bytes[i] & 0xFF);
        }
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
        byte[] wav = Files.readAllBytes(Paths.get(wavPath));
        ByteBuffer pcm = ByteBuffer.wrap(wav, WAV_HEADER, wav.length - WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer words = ByteBuffer.allocate(pcm.remaining() / 2);
        while (pcm.remaining() > 1) {
            short sample = pcm.getShort();
            if (sample != 0) words.put((byte) sample);
        }
        return new String(words.array(), 0, words.position(), StandardCharsets.UTF_8).trim();
    }

    public static String translate(String text, String from, String to) {
        int src = Arrays.asList(LANGS).indexOf(from);
        int dst = Arrays.asList(LANGS).indexOf(to);
        for (String[] phrase : PHRASES) {
            if (src >= 0 && dst >= 0 && phrase[src].equalsIgnoreCase(text.trim())) return phrase[dst];
        }
        throw new IllegalArgumentException("cannot translate: " + text);
    }

    /**
     * 100 times the share of words that the recording and text have in common.
     */
    public static int evaluate(String text, String wavPath) throws IOException {
        List<String> expected = words(text);
        List<String> said = words(recognize(wavPath, "en"));
        int total = Math.max(expected.size(), said.size());
        int matched = 0;
        for (String word : said) {
            if (expected.remove(word)) matched++;
        }
        return total == 0 ? 0 : Math.round(100f * matched / total);
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+")) {
            if (!word.isEmpty()) words.add(word);
        }
        return words;
    }
}

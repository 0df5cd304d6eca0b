/*
 * Turns a raw 16-bit mono PCM file into a WAV file by writing a 44-byte header before the
 * unchanged samples.
 */
package com.fenrorex.education.common.util.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public final class Pcm2WavUtil {
    /**
     * Writes a 16-bit mono WAV of the PCM file; false when it cannot be read or written.
     */
    public static boolean mergeFileToWAVFile(File pcm, String wavPath, int sampleRate) {
        try (OutputStream out = new FileOutputStream(wavPath)) {
            byte[] data = Files.readAllBytes(pcm.toPath());
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // Little-endian header: RIFF size is 36 plus the data length, fmt is 16 bytes with
            // format 1 and one channel, byte rate is sampleRate * 2, and block align is 2. At
            // 16000 Hz, one second of 32000 bytes gives a RIFF size of 32036.
            header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(data.length);
            out.write(header.array());
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

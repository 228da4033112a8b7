package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_318;

/**
 * Enregistreur vidéo des démonstrations : chaque image rendue est lue dans le
 * framebuffer et passée brute à {@code ffmpeg}, qui l'encode en mp4 (H.264) à la
 * cadence demandée. La vidéo suit l'horloge, arrêtée pendant les captures : une image
 * est répétée ou sautée pour rester calée sur {@link #startNanos()}, la base de temps de
 * sounds.json.
 */
public final class FrameRecorder {
    private static Process ffmpeg;
    private static OutputStream video;
    private static Path output;
    private static long startNanos = System.nanoTime();
    private static int fps;
    private static long frames;
    private static int width;
    private static int height;

    private FrameRecorder() {
    }

    public static void start(Path file, int framesPerSecond) {
        stop();
        class_1011 probe = class_318.method_1663(class_310.method_1551().method_1522());
        width = probe.method_4307() & ~1; // H.264 en yuv420p : dimensions paires
        height = probe.method_4323() & ~1;
        probe.close();
        fps = framesPerSecond;
        frames = 0;
        output = file;
        try {
            ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                    "-f", "rawvideo", "-pix_fmt", "rgb24", "-s", width + "x" + height, "-r", String.valueOf(fps),
                    "-i", "-", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", file.toString())
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(file.resolveSibling("ffmpeg.log").toFile()))
                    .start();
            video = ffmpeg.getOutputStream();
            startNanos = System.nanoTime();
            OmegaArsenal.LOGGER.info("[Demo] Enregistrement de {} ({}x{}, {} i/s)", file.getFileName(), width,
                    height, fps);
        } catch (IOException e) {
            OmegaArsenal.LOGGER.error("[Demo] ffmpeg introuvable, pas de vidéo {}", file.getFileName(), e);
            ffmpeg = null;
        }
    }

    public static void stop() {
        if (ffmpeg == null) {
            return;
        }
        try {
            video.close();
            if (!ffmpeg.waitFor(120, TimeUnit.SECONDS)) {
                ffmpeg.destroy();
            }
            OmegaArsenal.LOGGER.info("[Demo] Vidéo {} : {} images, ffmpeg a rendu {}", output.getFileName(), frames,
                    ffmpeg.exitValue());
        } catch (IOException | InterruptedException | IllegalThreadStateException e) {
            OmegaArsenal.LOGGER.error("[Demo] Vidéo {} mal terminée", output.getFileName(), e);
        }
        ffmpeg = null;
    }

    public static boolean isRecording() {
        return ffmpeg != null;
    }

    /** Début de l'enregistrement en cours (ou du dernier), en nanosecondes {@link System#nanoTime()}. */
    public static long startNanos() {
        return startNanos;
    }

    /** Appelé à la fin de chaque rendu d'image (mixin du GameRenderer). */
    public static void onFrameRendered() {
        if (ffmpeg == null) {
            return;
        }
        long began = System.nanoTime();
        long due = (began - startNanos) * fps / 1_000_000_000L + 1;
        if (due <= frames) {
            return;
        }
        byte[] rgb = new byte[width * height * 3];
        try (class_1011 image = class_318.method_1663(class_310.method_1551().method_1522())) {
            int w = Math.min(width, image.method_4307());
            int h = Math.min(height, image.method_4323());
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int abgr = image.method_4315(x, y);
                    int i = (y * width + x) * 3;
                    rgb[i] = (byte) abgr;
                    rgb[i + 1] = (byte) (abgr >> 8);
                    rgb[i + 2] = (byte) (abgr >> 16);
                }
            }
        }
        try {
            for (; frames < due; frames++) {
                video.write(rgb);
            }
        } catch (IOException e) {
            OmegaArsenal.LOGGER.error("[Demo] ffmpeg a cessé de lire, vidéo {} arrêtée", output.getFileName(), e);
            stop();
        }
        // le temps passé à capturer n'entre pas dans la vidéo : l'horloge s'arrête pendant ce temps
        startNanos += System.nanoTime() - began;
    }
}

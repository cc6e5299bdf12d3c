// Stand-in for wseemann's FFmpegMediaMetadataRetriever, whose Android native libraries cannot run
// here: the duration comes from the machine's ffprobe, a frame from its ffmpeg, decoded with
// BitmapFactory.
package wseemann.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_DURATION = "duration";
    public static final int OPTION_CLOSEST = 0x03;

    private String path;

    public void setDataSource(String path) {
        this.path = path;
    }

    public Metadata getMetadata() {
        Metadata metadata = new Metadata();
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            if (p.waitFor() == 0 && line != null) {
                metadata.values.put(METADATA_KEY_DURATION, String.valueOf(Math.round(Double.parseDouble(line.trim()) * 1000)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metadata;
    }

    /** Returns the frame at timeUs (microseconds) scaled to width x height, or null. */
    public Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        File png = null;
        try {
            png = File.createTempFile("frame", ".png");
            Process p = new ProcessBuilder("ffmpeg", "-y", "-ss", String.valueOf(timeUs / 1000000.0), "-i", path,
                    "-frames:v", "1", "-s", width + "x" + height, png.getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return p.waitFor() == 0 ? BitmapFactory.decodeFile(png.getAbsolutePath()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (png != null) png.delete();
        }
    }

    /** Lets go of the data source; nothing else is held between calls. */
    public void release() {
        path = null;
    }

    public static class Metadata {
        private final HashMap<String, String> values = new HashMap<>();

        public int getInt(String key) {
            return Integer.parseInt(values.get(key));
        }
    }
}

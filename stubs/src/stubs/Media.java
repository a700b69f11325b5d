// Stand-in for the service's media storage: the stream and download links that StubServer hands out
// (stream/{file}/index.m3u8, stream/{file}/file.mp4, live/{channel}/index.m3u8 or file.mp4) answer from here with
// small media bodies made on the fly: an HLS playlist over one MPEG-TS segment (its program tables,
// no frames) and an MP4 file with its header boxes and an empty media box. Byte ranges are honoured
// so downloads can pause and resume.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {
    private Media() { }

    /** Answers a media link; [seconds] gives the length of the file a path names (a live channel: its segment). */
    static void serve(HttpExchange ex, java.util.function.ToIntFunction<String> seconds) throws IOException {
        String path = ex.getRequestURI().getPath();
        StubServer.mediaServed.add(path);
        byte[] body; String type;
        if (path.endsWith(".m3u8")) {
            boolean live = path.startsWith("/live/");
            int s = seconds.applyAsInt(path);
            body = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + s + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:" + s + ".0,\nsegment0.ts\n"
                    + (live ? "" : "#EXT-X-ENDLIST\n")).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.apple.mpegurl";
        } else if (path.endsWith(".ts")) {
            body = tsSegment(); type = "video/mp2t";
        } else if (path.endsWith(".mp4")) {
            body = mp4(seconds.applyAsInt(path)); type = "video/mp4";
        } else {
            body = new byte[0]; type = "text/plain";
        }
        int status = body.length == 0 ? 404 : 200, from = 0;
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (status == 200 && m.find() && Integer.parseInt(m.group(1)) > 0) {
            from = Math.min(Integer.parseInt(m.group(1)), body.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            status = 206;
        }
        byte[] out = Arrays.copyOfRange(body, from, body.length);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getRequestBody().readAllBytes();
        if ("HEAD".equals(ex.getRequestMethod())) { ex.sendResponseHeaders(status, -1); ex.close(); return; }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** One MPEG-TS segment: the program association and program map tables (an H.264 stream on PID 0x101). */
    static byte[] tsSegment() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(packet(0x0000, section(0x00, new byte[]{0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xE1, 0x00})));
        b.writeBytes(packet(0x0100, section(0x02, new byte[]{0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xE1, 0x01, (byte) 0xF0, 0x00,
                0x1B, (byte) 0xE1, 0x01, (byte) 0xF0, 0x00})));
        return b.toByteArray();
    }

    private static byte[] section(int table, byte[] body) {
        int len = body.length + 4;
        ByteBuffer s = ByteBuffer.allocate(3 + len);
        s.put((byte) table).put((byte) (0xB0 | len >> 8)).put((byte) len).put(body);
        s.putInt(crc(s.array(), 3 + body.length));
        return s.array();
    }

    private static byte[] packet(int pid, byte[] section) {
        byte[] p = new byte[188];
        Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x47; p[1] = (byte) (0x40 | pid >> 8); p[2] = (byte) pid; p[3] = 0x10; p[4] = 0;
        System.arraycopy(section, 0, p, 5, section.length);
        return p;
    }

    /** CRC-32/MPEG-2 of the first n bytes. */
    private static int crc(byte[] d, int n) {
        int c = 0xFFFFFFFF;
        for (int i = 0; i < n; i++) {
            c ^= (d[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) c = c < 0 ? c << 1 ^ 0x04C11DB7 : c << 1;
        }
        return c;
    }

    /** An MP4 of the given length with no tracks: ftyp, moov with its mvhd, and an empty mdat. */
    static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(20 + 116 + 8);
        b.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int v : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.putInt(v);
        b.put(new byte[24]).putInt(1);
        b.putInt(8).put("mdat".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}

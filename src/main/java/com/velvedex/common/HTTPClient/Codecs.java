package com.velvedex.common.HTTPClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Random;

/**
 * Encoders that the HTTPClient library's Codecs has in another shape.
 */
public class Codecs {
    private static final Random ms_Random = new Random();

    private Codecs() {
    }

    /**
     * Encodes form fields and files as multipart/form-data. Unlike HTTPClient's encoder, which reads
     * files from disk, each file pair holds a file name and its contents; all files go in parts
     * of the field fileField. The Content-Type header to send with the body, which names the
     * boundary between the parts, is put in ct_hdr[0].
     */
    public static byte[] mpFormDataEncode(NVPair[] opts, NVPair[] files, NVPair[] ct_hdr,
                                          String fileField) throws IOException {
        // A random value and the clock make the boundary differ from body to body.
        String boundary = "-----ImpactBoundary" + Long.toHexString(ms_Random.nextLong())
            + Long.toHexString(System.currentTimeMillis());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null opts or files array counts as empty.
        for (int i = 0; opts != null && i < opts.length; i++) {
            part(out, boundary, "name=\"" + opts[i].getName() + "\"\r\n", opts[i].getValue());
        }
        for (int i = 0; files != null && i < files.length; i++) {
            // The type is guessed from the file name; an unknown name is sent as
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(files[i].getName());
            part(out, boundary, "name=\"" + fileField + "\"; filename=\"" + files[i].getName()
                + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                + "\r\n", files[i].getValue());
        }
        // The closing delimiter is the boundary with a trailing "--".
        out.write(("--" + boundary + "--\r\n").getBytes("8859_1"));
        // ct_hdr needs at least one slot. The caller sends this header, since it names the
        // boundary.
        ct_hdr[0] = new NVPair("Content-Type", "multipart/form-data; boundary=" + boundary);
        return out.toByteArray();
    }

    private static void part(ByteArrayOutputStream out, String boundary, String disposition,
                             String value) throws IOException {
        // A field x with value v gives "--B\r\nContent-Disposition: form-data;
        // name=\"x\"\r\n\r\nv\r\n". The blank line comes from the disposition's own "\r\n" plus
        // this one.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
            + "\r\n").getBytes("8859_1"));
        // The value uses the platform default charset; the headers around it use ISO-8859-1.
        out.write(value.getBytes());
        out.write("\r\n".getBytes("8859_1"));
    }
}

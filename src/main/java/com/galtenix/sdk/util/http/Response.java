package com.galtenix.sdk.util.http;

import com.galtenix.sdk.util.FileIOUtils;

import java.io.File;
import java.nio.charset.Charset;

/**
 * A successful (200) answer with its whole body.
 */
public class Response {

    private final byte[] mBody;

    Response(byte[] body) {
        mBody = body == null ? new byte[0] : body;
    }

    /**
     * @return the body as UTF-8 text
     */
    public String getString() {
        return new String(mBody, Charset.forName("UTF-8"));
    }

    /**
     * Writes the body to the file, creating its folders; an existing file is replaced.
     *
     * @return true on success
     */
    public boolean downloadFile(File file) {
        return FileIOUtils.writeFileFromBytes(file, mBody, false);
    }
}

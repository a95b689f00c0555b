package com.galtenix.sdk.util.http;

import com.galtenix.sdk.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
        if (file == null || !FileUtils.createOrExistsFile(file)) return false;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file, false);
            os.write(mBody);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

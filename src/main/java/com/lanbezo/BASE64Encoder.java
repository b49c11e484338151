package com.lanbezo;

import android.util.Base64;

/**
 * Base64 text of a photo for upload, on one line.
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

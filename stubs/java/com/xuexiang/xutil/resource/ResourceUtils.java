// Stand-in for XUtil's ResourceUtils (com.xuexiang.xutil.resource): reads an asset file as text, written from the app's callers.
package com.xuexiang.xutil.resource;

import com.xuexiang.xutil.XUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The asset's UTF-8 text, or "" if it cannot be read. */
    public static String readStringFromAssert(String fileName) {
        try (InputStream in = XUtil.getContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}

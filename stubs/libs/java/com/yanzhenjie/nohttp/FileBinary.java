// Stand-in for NoHttp (not served by the registry): a file sent as a multipart part.
package com.yanzhenjie.nohttp;

import java.io.File;

public class FileBinary {
    private final File file;

    public FileBinary(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

// Stand-in for the unserved RxPaparazzo library's entities.FileData: the picked image's file.
package com.miguelbcr.ui.rx_paparazzo2.entities;

import java.io.File;

public class FileData {

    private final File mFile;

    public FileData(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}

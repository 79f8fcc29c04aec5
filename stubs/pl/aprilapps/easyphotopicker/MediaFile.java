// Stand-in for EasyImage 3.x's pl.aprilapps.easyphotopicker.MediaFile (a picked file).
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {
    private final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

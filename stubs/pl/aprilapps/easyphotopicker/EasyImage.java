// Stand-in for EasyImage 3.x's pl.aprilapps.easyphotopicker.EasyImage. The camera is a device: this asks
// for it with ACTION_IMAGE_CAPTURE into a file in the cache, and reports that file once a camera app
// answers OK with the file written (with no camera, nothing answers and nothing is picked).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.IOException;

/**
 * Only the camera path is imitated, and the builder's gallery copy, folder name and multiple
 * choice are dropped, where the library applies each.
 */
public class EasyImage {
    static final int REQUEST_CAMERA_IMAGE = 34961;
    private final Context context;
    private File pending;

    private EasyImage(Context context) {
        this.context = context;
    }

    public void openCameraForImage(Activity activity) {
        try {
            pending = File.createTempFile("camera_", ".jpg", context.getCacheDir());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pending));
            activity.startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
        } catch (IOException | ActivityNotFoundException e) {
            pending = null;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQUEST_CAMERA_IMAGE) return;
        File file = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK) {
            if (file != null) file.delete();
            callbacks.onCanceled(MediaSource.CAMERA_IMAGE);
        } else if (file == null || file.length() == 0) {
            callbacks.onImagePickerError(new IOException("no photo taken"), MediaSource.CAMERA_IMAGE);
        } else {
            callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, MediaSource.CAMERA_IMAGE);
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        public Builder setFolderName(String folderName) {
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            return this;
        }

        public EasyImage build() {
            return new EasyImage(context);
        }
    }
}

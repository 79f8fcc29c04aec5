// Stand-in for EasyImage 3.x's pl.aprilapps.easyphotopicker.DefaultCallback (what a pick reports).
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback {
    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    public void onCanceled(MediaSource source) {
    }
}

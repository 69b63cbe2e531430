// Stand-in for uTakePhoto's UTakePhoto (com.sl.utakephoto.manager): no device camera or gallery here; hands over the
// picture a caller or test put in `nextPicture` (once), otherwise reports cancel, through ITakePhotoResult.
package com.sl.utakephoto.manager;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.sl.utakephoto.crop.CropOptions;

import java.util.Collections;

public class UTakePhoto {
    /** The picture the next build(...) hands over; a test sets it. */
    public static volatile Uri nextPicture;

    private final FragmentActivity activity;
    private boolean camera;
    private CropOptions crop;

    private UTakePhoto(FragmentActivity activity) {
        this.activity = activity;
    }

    public static UTakePhoto with(FragmentActivity activity) {
        return new UTakePhoto(activity);
    }

    public UTakePhoto openCamera() {
        camera = true;
        return this;
    }

    public UTakePhoto openAlbum() {
        camera = false;
        return this;
    }

    public UTakePhoto setCrop(CropOptions options) {
        crop = options;
        return this;
    }

    public void build(ITakePhotoResult result) {
        Uri picture = nextPicture;
        nextPicture = null;
        activity.runOnUiThread(() -> {
            if (picture != null) result.takeSuccess(Collections.singletonList(picture));
            else result.takeCancel();
        });
    }
}

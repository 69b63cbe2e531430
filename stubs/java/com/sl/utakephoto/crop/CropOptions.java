// Stand-in for uTakePhoto's CropOptions (com.sl.utakephoto.crop): crop settings built by the app.
package com.sl.utakephoto.crop;

public class CropOptions {
    public final int aspectX, aspectY, outputX, outputY;
    public final boolean withOwnCrop;

    private CropOptions(Builder b) {
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
        withOwnCrop = b.withOwnCrop;
    }

    public static class Builder {
        private int aspectX, aspectY, outputX, outputY;
        private boolean withOwnCrop;

        public Builder setAspectX(int v) {
            aspectX = v;
            return this;
        }

        public Builder setAspectY(int v) {
            aspectY = v;
            return this;
        }

        public Builder setOutputX(int v) {
            outputX = v;
            return this;
        }

        public Builder setOutputY(int v) {
            outputY = v;
            return this;
        }

        public Builder setWithOwnCrop(boolean v) {
            withOwnCrop = v;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}

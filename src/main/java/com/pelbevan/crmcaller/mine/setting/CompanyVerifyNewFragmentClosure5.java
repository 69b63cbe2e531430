/*
 * Handles the result of a photo request for the third picture slot, reading and changing
 * CompanyVerifyNewFragment's fields directly. On success the first returned Uri is loaded into the
 * fragment, and ivPic3 is set to open that Uri in an XPopup image viewer. On failure or cancel,
 * ivCamera3 goes back to the add icon and the submit button gets the grey shape and text colour.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.lxj.xpopup.XPopup;
import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;

import java.util.Arrays;
import java.util.List;

class CompanyVerifyNewFragmentClosure5 implements ITakePhotoResult {
    final CompanyVerifyNewFragment fragment;

    CompanyVerifyNewFragmentClosure5(CompanyVerifyNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void takeSuccess(List<Uri> uriList) {
        // A null or empty list is ignored and leaves the fragment as it was; when several Uris
        // arrive, only the first is used.
        if (null != uriList && uriList.size() >0){
            LogUtil.logi("CompanyVerifyNewFragment - onViewClicked() iv_camera3 case 1 takeSuccess() uriList = "+ Arrays.toString(uriList.toArray()));
            fragment.loadGalleryBitmap(uriList.get(0));
            // The listener captures uriList, so each tap on ivPic3 reopens the viewer on that same
            // first Uri until a later success replaces the listener.
            fragment.ivPic3.setOnClickListener((v) -> {
                new XPopup.Builder(fragment.getContext())
                        .asImageViewer(fragment.ivPic3, uriList.get(0), new CompanyVerifyNewFragment.ImageLoader())
                        .show();
            });
        }
    }

    @Override
    public void takeFailure(TakeException ex) {
        LogUtil.loge("CompanyVerifyNewFragment - onViewClicked() iv_camera3 case 1 takeFailure() ex.getMessage() = " + ex.getMessage() +", ex = "+ ex);
        // Failure and cancel run the same three steps, so both paths leave the icon and button in
        // the same state.
        fragment.ivCamera3.setImageResource(R.mipmap.icon_add);
        // The cast assumes shape_verify_button is a shape drawable and throws ClassCastException
        // if it is not.
        GradientDrawable gradientDrawable01 = (GradientDrawable) fragment.getResources().getDrawable(R.drawable.shape_verify_button);
        fragment.btnSubmit.setBackground(gradientDrawable01);
        fragment.btnSubmit.setTextColor(fragment.getResources().getColor(R.color.color_999999));
    }

    @Override
    public void takeCancel() {
        LogUtil.logi("CompanyVerifyNewFragment - onViewClicked() iv_camera3 case 1 takeCancel() verify2 = " + fragment.verify2);
        fragment.ivCamera3.setImageResource(R.mipmap.icon_add);
        GradientDrawable gradientDrawable01 = (GradientDrawable) fragment.getResources().getDrawable(R.drawable.shape_verify_button);
        fragment.btnSubmit.setBackground(gradientDrawable01);
        fragment.btnSubmit.setTextColor(fragment.getResources().getColor(R.color.color_999999));
    }
}

/*
 * Connects SettingFragment's fields to views in its layout and routes clicks on every id in CLICKS
 * to onViewClicked; unbind undoes both. The constructor stores source so unbind can find the same
 * views again. unbind works only once, because it clears target first and throws on a repeat call.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * The constructor and unbind share this array, so exactly the same views get and lose
     * listeners. It differs from the bound fields: tv_upload_log is clickable without a field,
     * while tb_titlebar is a field without a click handler.
     */
    private static final int[] CLICKS = {R.id.tv_disclaimer, R.id.tv_about_us, R.id.tv_feedback, R.id.tv_test,
            R.id.tv_service_agreement, R.id.tv_app_update, R.id.btn_login, R.id.tv_online_service, R.id.tv_error_log,
            R.id.tv_sip_log, R.id.tv_udp_tcp, R.id.tv_verify_info, R.id.tv_upload_log, R.id.tv_test0, R.id.tv_set_personal_info};

    private SettingFragment target;

    private View source;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;
        this.source = source;

        // Each lookup throws if the id is absent or the view has a different type, so the layout
        // must contain all fifteen views with these classes.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
        target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'tvDisclaimer'", SuperTextView.class);
        target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tvAboutUs'", SuperTextView.class);
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", SuperTextView.class);
        target.tvServiceAgreement = Utils.findRequiredViewAsType(source, R.id.tv_service_agreement, "field 'tvServiceAgreement'", SuperTextView.class);
        target.tvAppUpdate = Utils.findRequiredViewAsType(source, R.id.tv_app_update, "field 'tvAppUpdate'", SuperTextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvOnlineService = Utils.findRequiredViewAsType(source, R.id.tv_online_service, "field 'tvOnlineService'", SuperTextView.class);
        target.tvErrorLog = Utils.findRequiredViewAsType(source, R.id.tv_error_log, "field 'tvErrorLog'", SuperTextView.class);
        target.tvSipLog = Utils.findRequiredViewAsType(source, R.id.tv_sip_log, "field 'tvSipLog'", SuperTextView.class);
        target.tvSIPTCP = Utils.findRequiredViewAsType(source, R.id.tv_udp_tcp, "field 'tvSIPTCP'", SuperTextView.class);
        target.tvVerifyInfo = Utils.findRequiredViewAsType(source, R.id.tv_verify_info, "field 'tvVerifyInfo'", SuperTextView.class);
        target.tv_test = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tv_test'", SuperTextView.class);
        target.tv_test0 = Utils.findRequiredViewAsType(source, R.id.tv_test0, "field 'tv_test0'", SuperTextView.class);
        target.tvSetPersonalInfo = Utils.findRequiredViewAsType(source, R.id.tv_set_personal_info, "field 'tvSetPersonalInfo'", SuperTextView.class);
        for (int id : CLICKS) {
            // All ids share one handler, so onViewClicked must tell views apart by id; the
            // debouncing listener drops rapid repeat taps.
            Utils.findRequiredView(source, id, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Fields are nulled before listeners are removed, and both happen before source is
        // dropped, because the listener loop still needs source.
        this.target = null;

        target.titleBar = null;
        target.tvDisclaimer = null;
        target.tvAboutUs = null;
        target.tvFeedback = null;
        target.tvServiceAgreement = null;
        target.tvAppUpdate = null;
        target.btnLogin = null;
        target.tvOnlineService = null;
        target.tvErrorLog = null;
        target.tvSipLog = null;
        target.tvSIPTCP = null;
        target.tvVerifyInfo = null;
        target.tv_test = null;
        target.tv_test0 = null;
        target.tvSetPersonalInfo = null;

        for (int id : CLICKS) {
            // Each listener captures target, so removing it stops the views from keeping the
            // fragment reachable after unbind.
            source.findViewById(id).setOnClickListener(null);
        }
        source = null;
    }
}

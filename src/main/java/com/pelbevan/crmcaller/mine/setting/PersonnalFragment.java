/*
 * Builds a read-only profile page entirely in code. initWidget styles the title bar, picks one
 * cached source, and appends one label/value row per field into the ll_info container through
 * addRow. The detailed profile wins over the basic user cache, and a single placeholder row
 * appears when both are missing. Nothing clears ll_info first, so rows accumulate if initWidget
 * runs again.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 个人信息: 显示缓存的用户资料
 */
@Page(name = "个人信息", anim = CoreAnim.none)
public class PersonnalFragment extends BaseSubFragment {

    private LinearLayout llInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personnal;
    }

    @Override
    protected void initWidget() {
        TitleBar titleBar = getRootView().findViewById(R.id.tb_titlebar);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("个人信息");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the bar down by the status bar height so it is not drawn under it; the cast above
        // requires the parent to give the title bar margin layout params.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        llInfo = getRootView().findViewById(R.id.ll_info);
        UserDetail detail = SpCacheUtils.getUserDetailCache();
        User user = SpCacheUtils.getUserCache();
        // Detail is checked first, so when both caches exist only the detail fields appear; the
        // basic user yields just nickname, mobile and account type.
        if (detail != null) {
            addRow("昵称", detail.getUser_nickname());
            addRow("手机号", detail.getMobile());
            addRow("账号类型", getUserType(detail.getUser_type()));
            // Only 1 counts as verified; 0 or any other value reads as unverified.
            addRow("实名认证", detail.getAuth_status() == 1 ? "已认证" : "未认证");
            addRow("真实姓名", detail.getTruename());
            addRow("身份证号", maskIdCard(detail.getIdcard()));
            if (detail.getUser_type() != 4) {
                addRow("邀请码", detail.getInvite_code());
            }
        } else if (user != null) {
            addRow("昵称", user.getUser_nickname());
            addRow("手机号", user.getMobile());
            addRow("账号类型", getUserType(user.getUser_type()));
        } else {
            addRow("暂无用户信息", "");
        }
    }

    /**
     * The label wraps its text, while the value gets zero width and weight 1, so it fills the rest
     * of the row and END gravity right-aligns it. Null or empty values show blank, and each row is
     * at least 50dp tall.
     */
    private void addRow(String label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(DensityUtils.dp2px(50));
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        tvLabel.setTextColor(ResUtils.getColor(R.color.color_333333));
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        TextView tvValue = new TextView(getContext());
        tvValue.setText(TextUtils.isEmpty(value) ? "" : value);
        tvValue.setTextColor(ResUtils.getColor(R.color.color_999999));
        tvValue.setGravity(Gravity.END);
        row.addView(tvLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(tvValue, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        llInfo.addView(row);
    }

    /**
     * Unknown codes return an empty string, which addRow shows as a blank value.
     */
    private static String getUserType(int type) {
        switch (type) {
            case 1:
                return "管理员";
            case 2:
                return "代理商";
            case 3:
                return "企业账号";
            case 4:
                return "员工账号";
            default:
                return "";
        }
    }

    /**
     * Null, empty or shorter-than-8 strings come back unmasked. Otherwise the first and last 4
     * characters stay and exactly ten asterisks replace the middle, so an 18-character number
     * stays 18 long while a 15-character one grows to 18.
     */
    private static String maskIdCard(String idcard) {
        if (TextUtils.isEmpty(idcard) || idcard.length() < 8) {
            return idcard;
        }
        return idcard.substring(0, 4) + "**********" + idcard.substring(idcard.length() - 4);
    }
}

/*
 * Shows a company file's HTML content in a text view under a custom title bar. initArgs takes the
 * content from the fragment arguments and cuts off its outer characters; initWidget then styles
 * the title bar, wires its back action and renders the content, so content must be set by initArgs
 * before initWidget runs.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * @Description: 公司文件详情
 */
@Page(name = "公司文件详情", anim = CoreAnim.slide, params = {"k_company_file_detail"})
public class CompanyFileDetailFragment extends BaseSubFragment {
	@BindView(R.id.tb_titlebar)
	TitleBar titleBar;
	@BindView(R.id.tv_content)
	AppCompatTextView tvContent;

	private String content;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_company_file_detail;
	}

	@Override
	protected void initArgs() {
		Bundle args = getArguments();
		if (args != null) {
			content = args.getString("k_company_file_detail");
			// 去掉首尾的引号
			if (content != null && content.length() > 2) {
				content = content.substring(1, content.length() - 1);
			}
		}
	}

	@Override
	protected boolean isChangeStatusBar() {
		return false;
	}

	@Override
	protected TitleBar initTitle() {
		return null;
	}

	@Override
	protected void initWidget() {
		titleBar.setLeftText(R.string.back);
		titleBar.setLeftImageDrawable(null);
		titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
		titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
		titleBar.setTitle("文件详情");
		titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
		// The top margin is set to the status bar height, so the title bar sits below the status
		// bar.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
		layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
		titleBar.setLayoutParams(layoutParams);
		titleBar.setLeftClickListener(view -> {
			popToBack();
		});

		// From Android N the flags end paragraphs, lists, list items, divs, headings and
		// blockquotes with a single line break; older versions use the one-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tvContent.setText(Html.fromHtml(content,
					Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
							Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
							Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
							Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
							Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
							Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
		} else {
			tvContent.setText(Html.fromHtml(content));
		}
	}
}

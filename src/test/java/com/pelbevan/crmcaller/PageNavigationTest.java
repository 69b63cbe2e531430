package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.mine.crm.CompanyFileFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XPage through the app's own BaseActivity/BaseFragment: a "Mine" grid item opens its page by @Page name; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static TitleBar titleBar(View v) {
        if (v instanceof TitleBar) return (TitleBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TitleBar found = titleBar(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void gridItemOpensItsPageByNameAndTheTitleBarGoesBack() {
        Activity main = server.logIn(ServerRule.launch(), "13800000002");
        click(main, R.id.rl_tab4);
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> button(root, "公司文件") != null));
        View item = button(root, "公司文件");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();

        Activity page = next(main);
        assertTrue(page instanceof BaseActivity);
        assertTrue(((BaseActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof CompanyFileFragment);
        titleBar(page.getWindow().getDecorView()).getChildAt(0).performClick();
        assertTrue(waitFor(page::isFinishing));
    }
}

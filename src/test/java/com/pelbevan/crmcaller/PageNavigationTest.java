/*
 * Logs in, opens the "公司文件" item from the fourth tab, and checks that it starts a BaseActivity
 * showing CompanyFileFragment. Tapping the title bar's "返回" must then finish that activity.
 */
package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.mine.crm.CompanyFileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XPage through the app's own BaseActivity/BaseFragment: a "Mine" grid item opens its page by @Page name; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void gridItemOpensItsPageByNameAndTheTitleBarGoesBack() {
        Activity main = server.logIn(ServerRule.launch(), "13800000002");
        tap(main, R.id.rl_tab4);
        // The grid item is looked up by its shown text anywhere in the window, then tapped.
        tap(decor(main), "公司文件");

        // The page opens as a new activity, taken as the one started after main.
        Activity page = next(main);
        assertTrue(page instanceof BaseActivity);
        page(page, CompanyFileFragment.class);
        tap(decor(page), "返回");
        // Finishing is polled because the back tap may close the activity only after further
        // frames.
        assertTrue(waitFor(page::isFinishing));
    }
}

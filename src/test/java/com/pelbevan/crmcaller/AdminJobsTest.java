package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.type;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.mine.admin.DayStatisticsDetailFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees.ModifyEmployeesFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;

import crmserver.Db;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23-J26: the company admin's "管理" section of the Mine tab, from the app's start, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    private static final String ADMIN = "13800000001";

    @Rule
    public final ServerRule server = new ServerRule();

    /** Logs in as the admin and taps the Mine tab's grid item; returns the page it opens. */
    private Activity openFromMine(String item) {
        Activity main = server.logIn(ServerRule.launch(), ADMIN);
        click(main, R.id.rl_tab4);
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> button(root, item) != null));
        View v = button(root, item);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return next(main);
    }

    /** The page shown on top of the activity, or the shown child page of it. */
    private static Fragment top(Activity page) {
        List<Fragment> list = ((FragmentActivity) page).getSupportFragmentManager().getFragments();
        return list.get(list.size() - 1);
    }

    private static Fragment shownChild(Fragment f) {
        for (Fragment c : f.getChildFragmentManager().getFragments()) if (!c.isHidden()) return c;
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String value(Fragment f, int id) {
        return text(f.getView().findViewById(id), R.id.tv_value);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        ServerRule.texts(v, out);
        return out;
    }

    /** Taps the row of a list that shows this text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View hit = button(row, text);
            if (hit == null) continue;
            while (!hit.hasOnClickListeners()) hit = (View) hit.getParent();
            hit.performClick();
            return;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A call the test makes, stored as the call endpoints store one. */
    private void call(int userId, String mobile, int status, int seconds, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", userId);
        c.addProperty("mobile", mobile);
        c.addProperty("call_type", "direct");
        c.addProperty("call_status", status);
        c.addProperty("missed_status", 0);
        c.addProperty("call_duration", seconds);
        c.addProperty("create_time", time);
        server.server.db.insert("calls", c);
    }

    @Test
    public void j23_companyStatisticsCountTheCallsMade() {
        while (server.server.db.table("calls").size() > 0) server.server.db.table("calls").remove(0);
        long now = Db.now();
        call(2, "13900110004", 2, 125, now - 60);
        call(2, "13900110004", 1, 0, now - 30);       // the second call to that number: a visit
        call(3, "13933334444", 2, 61, now - 86400);   // yesterday
        Activity page = openFromMine("统计");
        Fragment stats = top(page);
        Fragment today = shownChild(stats);
        assertTrue(waitFor(() -> "2".equals(value(today, R.id.csi_total_call))));
        assertEquals("1", value(today, R.id.csi_valid_call));
        assertEquals("2:05", value(today, R.id.csi_total_duration));
        assertEquals("2:05", value(today, R.id.csi_avg_duration));
        assertEquals("1", value(today, R.id.csi_today_callback));

        button(stats.getView(), "昨日").performClick();
        Fragment yesterday = shownChild(stats);
        assertTrue(waitFor(() -> "1".equals(value(yesterday, R.id.csi_total_call))));
        assertEquals("1:01", value(yesterday, R.id.csi_total_duration));

        button(stats.getView(), "近7天").performClick();
        Fragment week = shownChild(stats);
        assertTrue(waitFor(() -> texts(week.getView()).contains("总值--3")));
        List<String> shown = texts(week.getView());
        assertTrue(shown.toString(), shown.contains("总值--2"));   // valid calls
        assertTrue(shown.toString(), shown.contains("总值--5"));   // minutes: 3 + 2 started minutes

        // today's total opens the ranking of the employees
        button(stats.getView(), "今日").performClick();
        Fragment again = shownChild(stats);
        assertTrue(waitFor(() -> "2".equals(value(again, R.id.csi_total_call))));
        again.getView().findViewById(R.id.csi_total_call).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(top(page) instanceof DayStatisticsDetailFragment);
        View detail = top(page).getView();
        assertTrue(waitFor(() -> texts(detail).containsAll(List.of("李娜", "2", "张伟", "0"))));
        List<String> rank = texts(detail);
        assertTrue(rank.toString(), rank.indexOf("李娜") < rank.indexOf("张伟"));
    }
}

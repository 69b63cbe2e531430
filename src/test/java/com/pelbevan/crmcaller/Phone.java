package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a person does on the phone's screen (robolectric.properties: 360x800 dp): taps, types into and reads only
 * views that are shown, have a width and height and a visible part inside their window once the frames have run.
 * A view below the fold, or a list row, is scrolled to first, as a person does.
 */
public final class Phone {
    private Phone() {
    }

    /** Runs the main looper frame by frame until the views' scrolls settle (Robolectric runs no computeScroll itself). */
    public static void frames() {
        // Each round idles one 17 ms frame and then runs computeScroll on every view. It stops
        // after two rounds in a row with no scroll change, or after 40 rounds (680 ms of clock).
        int still = 0;
        for (int i = 0; i < 40 && still < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            long before = scrolls();
            for (View root : windows()) computeScroll(root);
            still = scrolls() == before ? still + 1 : 0;
        }
    }

    /** The root views of the windows on the screen (activities, dialogs, popups), the top one last. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        // Copied, so windows opening or closing don't change the caller's list. The private field
        // keeps the roots in the order they were added.
        return new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** The window on the screen (a dialog or a page) that shows this text, the top one first, once it shows. */
    public static View window(String text) {
        View[] found = new View[1];
        assertTrue("no window shows \"" + text + "\"", waitFor(() -> {
            // The loop does not stop at a match, so a later, upper window overwrites an earlier
            // one and the top one wins.
            for (View w : windows()) if (find(w, text) != null && find(w, text).isShown()) found[0] = w;
            return found[0] != null;
        }));
        return found[0];
    }

    /** The window on top of the screen. */
    public static View top() {
        frames();
        List<View> all = windows();
        // With no window open, this throws IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    public static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The dialog shown last, once its views are up. */
    public static View dialog() {
        frames();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The popup shown last. */
    public static View popup() {
        frames();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) computeScroll(((ViewGroup) v).getChildAt(i));
    }

    private static long scrolls() {
        long sum = 0;
        for (View root : windows()) sum += scrolls(root);
        return sum;
    }

    private static long scrolls(View v) {
        // A fingerprint, not a distance: scrollY 100 gives 100 and scrollX 1 gives 31. Each
        // child's share is weighted by its place, so a scroll moving from one view to another
        // still changes it. Only equality is ever compared.
        long sum = v.getScrollX() * 31L + v.getScrollY();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sum = sum * 7 + scrolls(((ViewGroup) v).getChildAt(i));
        return sum;
    }

    /** Whether a person sees the view: shown, with a size, and a part of it inside its window. */
    public static boolean visible(View v) {
        // isShown also checks every ancestor's visibility. A detached view or one of zero size
        // never counts.
        if (v == null || !v.isShown() || !v.isAttachedToWindow() || v.getWidth() <= 0 || v.getHeight() <= 0) return false;
        Rect r = new Rect();
        View root = v.getRootView();
        // The visible part is clipped to the root's size too, so a part lying outside the window
        // does not count.
        return v.getGlobalVisibleRect(r) && r.intersect(0, 0, root.getWidth(), root.getHeight());
    }

    private static boolean whole(View v) {
        Rect r = new Rect();
        return visible(v) && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    /** Scrolls the pages and lists around the view until it is inside its window, as a person does. */
    private static View reveal(View v) {
        frames();
        if (v != null && v.isShown() && !whole(v)) {
            // Only a partly hidden view is scrolled. Passing true makes each scrolling parent jump
            // instead of animating, and the frames after it let the layout settle.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            frames();
        }
        return v;
    }

    /** Reveals the view and fails unless a person sees it. */
    public static View see(View v) {
        assertNotNull("no such view", v);
        reveal(v);
        assertTrue(describe(v) + " is not on the screen", visible(v));
        return v;
    }

    private static String describe(View v) {
        // Ids whose top byte is 0, such as generated ones, are not resources, and
        // getResourceEntryName would throw for them.
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "" : v.getResources().getResourceEntryName(v.getId());
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "")
                + " (" + v.getWidth() + "x" + v.getHeight() + " px, visible part " + r.toShortString() + ")";
    }

    /** The numbers a chart a person sees draws at its points, in order (its day labels, "MM-dd", left out). */
    public static List<Integer> points(View chart) {
        see(chart);
        // ShadowCanvas records each drawText. Every text without "-" must parse as an integer, and
        // a negative value also contains "-", so it is left out like the day labels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        List<Integer> points = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            if (!text.contains("-")) points.add(Integer.valueOf(text));
        }
        return points;
    }

    /** The view with this id under root, a shown one first. */
    public static View view(View root, int id) {
        // Among views sharing an id, a shown one wins. The fallback may return a hidden view or
        // null.
        View shown = first(root, v -> v.getId() == id && v.isShown());
        return shown != null ? shown : root.findViewById(id);
    }

    /** The view that shows this text under root (a shown one first), or null. */
    public static View find(View root, String text) {
        // contentEquals needs the whole text to match, unlike shows, which matches a part.
        View shown = first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
        return shown != null ? shown : first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * Depth-first, testing the view itself before its children.
     */
    private static View first(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for a shown view with this text under root and scrolls to it; fails unless a person sees it. */
    public static View shown(View root, String text) {
        if (!waitFor(() -> find(root, text) != null && find(root, text).isShown())) {
            throw new AssertionError("no \"" + text + "\" among " + texts(root));
        }
        return see(find(root, text));
    }

    /** Waits until a text a person sees under root contains this text (scrolling to it). */
    public static boolean shows(View root, String text) {
        Predicate<View> has = v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text);
        if (!waitFor(() -> first(root, has) != null)) throw new AssertionError("no \"" + text + "\" among " + texts(root));
        see(first(root, has));
        return true;
    }

    /** Taps the view: a view that takes no tap passes it to the tappable inside it (a compound item) or around it. */
    public static void tap(View v) {
        see(v);
        View target = inside(v);
        // The first step is when neither the view nor any shown descendant takes a tap. In that
        // case the code climbs to the nearest tappable ancestor, and at the window root it taps
        // the root itself.
        if (!target.isClickable() && !target.hasOnClickListeners()) {
            for (View at = v; ; at = (View) at.getParent()) {
                ViewParent parent = at.getParent();
                // A row in an AdapterView takes no click of its own; the list's item listener
                // handles it.
                if (parent instanceof AdapterView) {   // a list row: the list takes the tap on it
                    AdapterView<?> list = (AdapterView<?>) parent;
                    see(at);
                    // The position counts the list's header rows.
                    int position = list.getPositionForView(at);
                    list.performItemClick(at, position, list.getItemIdAtPosition(position));
                    frames();
                    return;
                }
                if (at.isClickable() || at.hasOnClickListeners() || !(parent instanceof View)) {
                    target = at;
                    break;
                }
            }
        }
        see(target);
        target.performClick();
        frames();
    }

    private static View inside(View v) {
        if (v.isClickable() || v.hasOnClickListeners()) return v;
        View in = first(v, c -> c != v && (c.isClickable() || c.hasOnClickListeners()) && c.isShown());
        return in != null ? in : v;
    }

    /** Taps the view with this id under root. */
    public static void tap(View root, int id) {
        tap(view(root, id));
    }

    /** Waits for the view showing this text under root and taps it (or the tappable around it). */
    public static void tap(View root, String text) {
        tap(shown(root, text));
    }

    public static void tap(Activity a, int id) {
        tap(decor(a), id);
    }

    /** Types into a field a person sees. */
    public static void type(View field, String text) {
        see(field);
        // Focus comes first, as a person's tap would give it. setText runs the field's
        // TextWatchers. A view that is not a TextView fails with ClassCastException.
        field.requestFocus();
        ((TextView) field).setText(text);
        frames();
    }

    public static void type(View root, int id, String text) {
        type(view(root, id), text);
    }

    public static void type(Activity a, int id, String text) {
        type(decor(a), id, text);
    }

    /** The text of a view a person sees. */
    public static String text(View v) {
        see(v);
        return ((TextView) v).getText().toString();
    }

    public static String text(View root, int id) {
        return text(view(root, id));
    }

    /** The texts a person sees under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // Empty texts are skipped along with views a person cannot see.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && visible(v)) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Swipes a finger leftwards across the row, as a person does to bring in its right-hand menu. */
    public static void swipe(View row) {
        see(row);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The finger starts at 90% of the width and moves 10 steps of 6%, ending at 30%. On a 1000
        // px row that is 900 to 300 px, with moves 16 ms apart and the up at 176 ms.
        float y = at[1] + row.getHeight() / 2f, x = at[0] + row.getWidth() * 0.9f, step = row.getWidth() * 0.06f;
        long t = SystemClock.uptimeMillis();
        View root = row.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x - 10 * step, y, 0));
        frames();
    }

    /** Whether the app comes to show this toast (the latest one). */
    public static boolean toast(String text) {
        // Only the latest toast is compared, so one replaced by a later toast is never seen.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A row of a list, scrolled into the window. */
    public static View row(RecyclerView list, int position) {
        frames();
        // Only an unbound row is scrolled to; the wait then covers the binding that follows.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            frames();
        }
        assertTrue("no row " + position, waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return see(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A row of a list (its position counts the list's header rows), scrolled into the window. */
    public static View row(AbsListView list, int position) {
        frames();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            frames();
        }
        // getChildAt counts from the first visible row, not from the adapter's start.
        assertTrue("no row " + position, waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null));
        return see(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** The row of a list under root that shows this text, scrolled into the window (the list is scrolled through to find it). */
    public static View row(View root, String text) {
        View[] found = new View[1];
        if (!waitFor(() -> (found[0] = rowOf(root, text)) != null)) throw new AssertionError("no row shows \"" + text + "\"");
        return see(found[0]);
    }

    private static View rowOf(View root, String text) {
        View v = find(root, text);
        // Climbs until the view is a direct child of a list, which makes it the row.
        for (View at = v; at != null && at.getParent() instanceof View; at = (View) at.getParent()) {
            if (at.getParent() instanceof RecyclerView || at.getParent() instanceof AbsListView) return at;
        }
        // Otherwise only the first shown list is searched, row by row, each scrolled into view. A
        // null result lets the caller's wait try again.
        View list = first(root, c -> c.isShown() && (c instanceof RecyclerView || c instanceof AbsListView));
        if (list instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
                View row = row((RecyclerView) list, i);
                if (find(row, text) != null) return row;
            }
        } else if (list instanceof AbsListView && ((AbsListView) list).getAdapter() != null) {
            for (int i = 0; i < ((AbsListView) list).getAdapter().getCount(); i++) {
                View row = row((AbsListView) list, i);
                if (find(row, text) != null) return row;
            }
        }
        return null;
    }

    /** The shown page of this class in the activity (searched through the pages' child pages too), once it is up. */
    public static <T extends Fragment> T page(Activity a, Class<T> cls) {
        Fragment[] found = new Fragment[1];
        // Both the page and its view must exist, as a page can be added before its view is
        // created.
        if (!waitFor(() -> (found[0] = shownPage(a, cls)) != null && found[0].getView() != null)) {
            throw new AssertionError(cls.getSimpleName() + " is not shown");
        }
        return cls.cast(found[0]);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shownPage(Activity a, Class<T> cls) {
        // Breadth-first over the fragment managers. getChildFragmentManager throws for a fragment
        // that is not attached, so only added fragments are descended into.
        List<FragmentManager> todo = new ArrayList<>(List.of(((FragmentActivity) a).getSupportFragmentManager()));
        for (int i = 0; i < todo.size(); i++) {
            for (Fragment f : todo.get(i).getFragments()) {
                if (cls.isInstance(f) && f.isVisible()) return (T) f;
                if (f.isAdded()) todo.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    /** The page on top of the activity's content. */
    public static Fragment page(Activity a) {
        frames();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The page closes and the one below comes back, as the system does it: its result, if it was opened for one,
     * then its onResume.
     */
    public static void back(Activity page, Activity below) {
        assertTrue(waitFor(page::isFinishing));
        ActivityController<? extends Activity> controller = ServerRule.controller(below);
        // As the system does, the result arrives after onPause and before onResume.
        controller.pause();
        Map<Intent.FilterComparison, Object> forResult = requests();
        // the request kept at the page's start: a later page of the same intent filter (every XPage container) replaced it
        if (ServerRule.request(page) != null) forResult.put(new Intent.FilterComparison(page.getIntent()), ServerRule.request(page));
        if (forResult.containsKey(new Intent.FilterComparison(page.getIntent()))) {
            // Delivered only when the page was started for a result; otherwise the page below just
            // resumes.
            shadowOf(below).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        }
        controller.resume();
        frames();
    }

    /** Robolectric's record of each started activity's request (target and code), by intent filter; a later start replaces it. */
    static Map<Intent.FilterComparison, Object> requests() {
        // Reads Robolectric's private instrumentation state by field name, so a rename there
        // breaks back and request lookups.
        ShadowInstrumentation instrumentation = shadowOf(ReflectionHelpers.<android.app.Instrumentation>callInstanceMethod(
                RuntimeEnvironment.getActivityThread(), "getInstrumentation"));
        return ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
    }
}

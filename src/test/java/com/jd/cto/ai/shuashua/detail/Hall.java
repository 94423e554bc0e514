package com.jd.cto.ai.shuashua.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jude.rollviewpager.RollPagerView;

import org.robolectric.Robolectric;

/**
 * The task hall as the app starts it (TagTaskActivity hosting AcceptTaskFragment), the screens its
 * cards and banners start.
 */
final class Hall {

    private Hall() {
    }

    /** The main screen on its task hall tab, with the first page of tasks on screen. */
    static TagTaskActivity open() throws Exception {
        TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        // The tasklist view exists only once the hall fragment's view is inflated, so it is
        // checked for null before the cast.
        TestSupport.waitFor(() -> main.findViewById(R.id.tasklist) != null && ((RecyclerView) main.findViewById(R.id.tasklist)).getChildCount() > 0);
        return main;
    }

    /** Taps the card of the task with this name, scrolling down (which loads more), and returns the intent it starts. */
    static Intent tapCard(TagTaskActivity main, String taskName) throws Exception {
        RecyclerView list = main.findViewById(R.id.tasklist);
        // This makes up to 40 scrolls of half the list's height. Each can start a load of the next
        // page, which the sleep and wait let arrive.
        for (int tries = 0; tries < 40; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                TextView name = card.findViewById(R.id.task_name);
                // The text is a CharSequence, possibly styled, so contentEquals compares its
                // characters.
                if (name != null && taskName.contentEquals(name.getText())) {
                    card.performClick();
                    return shadowOf(main).getNextStartedActivity();
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            Thread.sleep(50);
            TestSupport.waitFor(() -> true);
        }
        throw new AssertionError("no card " + taskName);
    }

    /** Taps the banner at this position and returns the intent it starts. */
    static Intent tapBanner(TagTaskActivity main, int position) throws Exception {
        RollPagerView banner = main.findViewById(R.id.roll_view_pager);
        // The pager is the banner's first child.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's pages come from the server, so the wait lasts until the position exists.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position);
        // Without smooth scrolling the page changes at once, before the click is handled.
        pager.setCurrentItem(position, false);
        banner.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static String title(Activity screen) {
        return TestSupport.text(screen, R.id.toolbar_title);
    }

    /** Whether a view under root shows this text. */
    static boolean shows(View root, String text) {
        // isShown is false when the view or any ancestor is hidden, so only visible text counts.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

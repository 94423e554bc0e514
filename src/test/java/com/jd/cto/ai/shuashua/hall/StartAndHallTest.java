/*
 * Follows the launcher intent through splash, the first-run guide and the main screen, then
 * exercises the hall tab's paging and refresh, the login prompt for the other tabs, and the
 * network receiver's lifetime. Robolectric's main looper is driven by hand: idleFor moves fake
 * time so delayed work runs, and waitFor polls until the server's data has landed. setUp starts
 * the server and logs no one in, so the main screen here sees a user who is not logged in. The
 * static AcceptTaskFragment.isEnd flag is read directly to tell when paging has run out.
 */
package com.jd.cto.ai.shuashua.hall;

import static com.jd.cto.ai.shuashua.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ViewFlipper;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.GuideActivity;
import com.jd.cto.ai.shuashua.activity.LoginActivity;
import com.jd.cto.ai.shuashua.activity.SplashActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.fragment.AcceptTaskFragment;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The start path (launcher, splash, first-run guide, main screen) and the task hall tab. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHallTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void launcherOpensGuideOnFirstRunThenTheHallWithServerData() throws Exception {
        // Resolving the launcher intent through the package manager checks the manifest itself
        // names SplashActivity as the launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the paused main looper two seconds of fake time, so work the splash posted with a
        // delay inside that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The first run stores isFirstIn as false; the second start at the end of the test relies
        // on it to skip the guide.
        assertEquals(false, SharedPreferencesUtil.getInstance().getData("isFirstIn", true));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.guide_start).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TagTaskActivity.class.getName(), next.getComponent().getClassName());

        final TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class, next).setup().get();
        final RecyclerView tasks = main.findViewById(R.id.tasklist);
        // The banner's pages sit in the RollPagerView's first child, a ViewPager, which holds the
        // page count.
        final ViewPager banner = (ViewPager) ((RollPagerView) main.findViewById(R.id.roll_view_pager)).getChildAt(0);
        final ViewFlipper news = main.findViewById(R.id.task_kuaibao);
        // 11 is ten tasks and the footer; three news items and three banner pages come from the
        // same server data.
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 11
                && news.getChildCount() == 3 && banner.getAdapter() != null
                && banner.getAdapter().getCount() == 3);
        // The escape table of the start-up config call is stored for the page parameters.
        waitFor(() -> SharedPreferencesUtil.getInstance().getData("escapetableString", null) != null);

        // A second start goes straight to the main screen.
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With isFirstIn now false, the same two seconds lead straight to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(TagTaskActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hallPagesToTheEndAndRefreshStartsOver() throws Exception {
        final TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        final RecyclerView tasks = main.findViewById(R.id.tasklist);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 11);

        // Ten tasks and the list's footer. Scrolling to the bottom asks for the next page (offset
        // 10): the last 2 of 12 online tasks.
        tasks.scrollBy(0, 100000);
        // 13 is all 12 online tasks plus the footer.
        waitFor(() -> tasks.getAdapter().getItemCount() == 13);
        // The next page is empty: the list is at its end.
        tasks.scrollBy(0, 100000);
        // An empty next page sets the fragment's static end flag instead of adding rows.
        waitFor(() -> AcceptTaskFragment.isEnd);
        final RecyclerView.Adapter adapter = tasks.getAdapter();

        // Pull to refresh (the gesture's listener) loads the first page again, with a new adapter.
        SwipeRefreshLayout refresh = main.findViewById(R.id.accept_refresh);
        // setRefreshing(true) alone does not call the refresh listener, so the private mListener
        // field is read by reflection and called as the gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh replaces the adapter, drops back to the first 11 rows and clears the end flag.
        waitFor(() -> tasks.getAdapter() != adapter && tasks.getAdapter().getItemCount() == 11);
        assertFalse(AcceptTaskFragment.isEnd);

        // A scroll to the bottom while a refresh is loading asks for no page; the next one does.
        final RecyclerView.Adapter refreshed = tasks.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // This scroll falls while the refresh is loading and must ask for nothing; if it did, the
        // count would not settle at 11 on the refreshed adapter.
        tasks.scrollBy(0, 100000);
        waitFor(() -> tasks.getAdapter() != refreshed && tasks.getAdapter().getItemCount() == 11);
        // Once the refresh has finished, the next scroll loads the second page again.
        tasks.scrollBy(0, 100000);
        waitFor(() -> tasks.getAdapter().getItemCount() == 13);
    }

    @Test
    public void loggedOutUserIsAskedToLogInForMyTasksAndTaskSpace() throws Exception {
        TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        // Runs the posted start-up work before the tabs are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        for (int tab : new int[]{R.id.my_task, R.id.task_space}) {
            // Each guarded tab, when no one is logged in, shows a dialog whose login button starts
            // LoginActivity.
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            dialog.getView().findViewById(R.id.to_login_sub).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Neither refused tab switch moves the selection off the hall tab.
        assertTrue(main.findViewById(R.id.accept_task).isSelected());
    }

    /** Opened again (a new intent, as the sign-out and the login screen's back do), the main screen keeps one network receiver, gone at destroy. */
    @Test
    public void newIntentKeepsOneNetworkReceiver() throws Exception {
        ActivityController<TagTaskActivity> main = Robolectric.buildActivity(TagTaskActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A new intent with requestCode 2 reaches the existing instance without creating a second
        // one.
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), TagTaskActivity.class).putExtra("requestCode", 2));
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // Exactly one receiver answers the connectivity action after the new intent, so
        // registering again on it must not add another.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
        main.pause().stop().destroy();
        // Destroy unregisters it, leaving none.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
    }
}

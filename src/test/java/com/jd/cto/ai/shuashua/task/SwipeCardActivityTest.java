/*
 * Walks the swipe-card classification screen through package P9103 against the stub server. Cards
 * are classified with the grid's item buttons and discarded with another grid button. The deck is
 * a RecyclerView whose item count is the number of cards left. tap() waits on that count because
 * each answer round-trips to the server before the card leaves. Cards arrive in batches: when a
 * deck empties the next one loads, and answering the last card shows the done image.
 */
package com.jd.cto.ai.shuashua.task;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.SwipeCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;
import stubserver.TaggingApi;

/** Swipe-card classification (SwipeCardActivity) of the seed user's package P9103 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SwipeCardActivityTest {
    private SwipeCardActivity screen;

    /**
     * Returns -1 before the adapter is set, so waits poll safely while the first deck loads.
     */
    private int cards() {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Taps the grid's button at index and waits until the deck holds the given number of cards. */
    private void tap(int index, int left) throws Exception {
        ((GridLayout) screen.findViewById(R.id.grid)).getChildAt(index).performClick();
        TestSupport.waitFor(() -> cards() == left);
    }

    @Test
    public void cardsAreClassifiedOrDiscardedDeckAfterDeckUntilDone() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000003");
        TaggingApi tagging = server.area(TaggingApi.class);
        State.Pkg pkg = server.state().pkg("P9103");
        screen = TestSupport.startFromMyTasks(SwipeCardActivity.class, pkg);
        TestSupport.waitFor(() -> cards() == 3);
        TextView progress = screen.findViewById(R.id.taged_totalCount);
        assertEquals("已完成0张 / 20张", progress.getText().toString());

        RecyclerView deck = screen.findViewById(R.id.rv);
        // The top card is the last child the RecyclerView lays out.
        View top = deck.getChildAt(deck.getChildCount() - 1);
        assertEquals("**五,1380000**** ,44030********4321", ((TextView) top.findViewById(R.id.swipe_id4)).getText().toString());
        GridLayout grid = screen.findViewById(R.id.grid);
        assertEquals("服装", ((TextView) grid.getChildAt(0)).getText().toString());
        // The button at index 3 is an ImageView, not a text button, so the grid mixes labelled
        // items with an image button.
        assertEquals(ImageView.class, grid.getChildAt(3).getClass());

        // Classifying with item 0 leaves 2 cards, raises progress to 1 and records TI1031 for the
        // first card.
        tap(0, 2);
        assertEquals("已完成1张 / 20张", progress.getText().toString());
        assertEquals("TI1031", tagging.classifications.get(0).relatedTagTaskCatalogItemUID);
        assertEquals("swipe_1003_1", tagging.classifications.get(0).relatedTagImageUncatalogUID);

        // Index 4 discards the card. It is recorded as "-1" and progress does not change.
        tap(4, 1);
        assertEquals("已完成1张 / 20张", progress.getText().toString());
        assertEquals("-1", tagging.handled.get("P9103").get("swipe_1003_2"));

        // Answering the last card empties the deck, and the next batch of 2 loads. That is why the
        // expected count rises from 1 to 2.
        tap(3, 2);
        assertEquals("TI1034", tagging.handled.get("P9103").get("swipe_1003_3"));
        assertEquals(View.VISIBLE, grid.getVisibility());
        tap(1, 1);
        ((GridLayout) screen.findViewById(R.id.grid)).getChildAt(2).performClick();
        TestSupport.waitFor(() -> screen.findViewById(R.id.swipetask_isdone_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.activity_swipe_card).getVisibility());
        assertEquals("该任务包的图片已全部分类", ShadowToast.getTextOfLatestToast());
        // Five cards were answered and four counted; the discarded card is the difference.
        assertEquals("已完成4张 / 20张", progress.getText().toString());
        assertEquals(4, (int) pkg.tagedCount);
        assertEquals(5, tagging.classifications.size());
    }
}

/*
 * Exercises the image-relation grouping screen against the stub server. Every image in a group
 * must get a catalog item from the bottom bar before the next-group button submits the group. Each
 * test logs in, opens package P9102 and waits until the next-group label shows the first group's
 * size, which marks the group as loaded. The second test flips the server-side group status so the
 * stub refuses requests, then restores it. This checks that the screen lets the same pick or
 * submission be sent again.
 */
package com.jd.cto.ai.shuashua.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.ImageRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;
import stubserver.TaggingApi;

/** Image relation (ImageRelationActivity) of the seed user's package P9102 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ImageRelationActivityTest {
    private ImageRelationActivity screen;

    /** Taps the catalog item button at index (after the next-group button) and waits for its count. */
    private void pick(int index, String counted) throws Exception {
        LinearLayout bottom = screen.findViewById(R.id.image_bottom);
        bottom.getChildAt(index).performClick();
        TestSupport.waitFor(() -> ((TextView) bottom.getChildAt(index)).getText().toString().equals(counted));
    }

    @Test
    public void eachImageGetsAnItemAndGroupsAreSubmittedUntilDone() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000003");
        TaggingApi tagging = server.area(TaggingApi.class);
        State.Pkg pkg = server.state().pkg("P9102");
        screen = TestSupport.startFromMyTasks(ImageRelationActivity.class, pkg);
        // The number in the label matches the group's image count: 3 here and 2 for the next
        // group.
        TestSupport.waitFor(() -> TestSupport.text(screen, R.id.image_nextgroup).equals("下一组(3)"));
        assertEquals("已完成0组 / 5组", TestSupport.text(screen, R.id.sku_progressnum));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sku_image).getVisibility());

        // A group with unassigned images cannot be submitted, and the toast names how many are
        // left.
        screen.findViewById(R.id.image_nextgroup).performClick();
        assertEquals("您还有3张任务没有选择!", ShadowToast.getTextOfLatestToast());

        pick(1, "正面+1");
        pick(2, "侧面+1");
        pick(3, "非同款+1");
        // Each pick adds one relation record. The third links image rel_1002_1c to item TI1023.
        assertEquals(3, tagging.relations.size());
        assertEquals("rel_1002_1c", tagging.relations.get(2).relatedTagImageUnrelationUID);
        assertEquals("TI1023", tagging.relations.get(2).relatedTagTaskCatalogItemUID);

        screen.findViewById(R.id.image_nextgroup).performClick();
        TestSupport.waitFor(() -> TestSupport.text(screen, R.id.image_nextgroup).equals("下一组(2)"));
        assertEquals("已完成1组 / 5组", TestSupport.text(screen, R.id.sku_progressnum));
        // The rebuilt bar again holds the next-group button and three items.
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.image_bottom)).getChildCount());
        // Status "2" marks the first group as submitted, and the package count rises to 1.
        assertEquals("2", tagging.masters.get(0).status);
        assertEquals(1, (int) pkg.tagedCount);

        // Picking the same item twice assigns both images of the two-image group, so its label
        // reaches +2.
        pick(1, "正面+1");
        pick(1, "正面+2");
        screen.findViewById(R.id.image_nextgroup).performClick();
        // Submitting this group ends the package's available groups, even though progress reads 2
        // of 5. The done image replaces the working layout.
        TestSupport.waitFor(() -> screen.findViewById(R.id.relationtask_isdone_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.relation_linearLayout).getVisibility());
        assertEquals("该任务包的图片已全部归组", ShadowToast.getTextOfLatestToast());
        assertEquals("已完成2组 / 5组", TestSupport.text(screen, R.id.sku_progressnum));
        assertEquals(2, (int) pkg.tagedCount);
        assertEquals("2", tagging.masters.get(1).status);
    }

    @Test
    public void aRefusedPickOrGroupCanBeSentAgain() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000003");
        TaggingApi tagging = server.area(TaggingApi.class);
        screen = TestSupport.startFromMyTasks(ImageRelationActivity.class, server.state().pkg("P9102"));
        TestSupport.waitFor(() -> TestSupport.text(screen, R.id.image_nextgroup).equals("下一组(3)"));
        // The first group's server record. Its status decides whether the stub accepts picks and
        // submissions.
        TaggingApi.MasterRecord master = tagging.masters.get(0);

        // The server takes no pick or submission for a group that is not open.
        master.status = "2";
        ((LinearLayout) screen.findViewById(R.id.image_bottom)).getChildAt(1).performClick();
        // The refused pick shows the stub's message and closes the dialog, so the same button can
        // be tapped again once status is "3".
        TestSupport.waitFor(() -> "图片或类目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        master.status = "3";
        pick(1, "正面+1");
        pick(2, "侧面+1");
        pick(3, "非同款+1");

        // The same refusal is checked for submission. Restoring the status then lets the identical
        // tap succeed.
        master.status = "2";
        screen.findViewById(R.id.image_nextgroup).performClick();
        TestSupport.waitFor(() -> "该组不存在或已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        master.status = "3";
        screen.findViewById(R.id.image_nextgroup).performClick();
        TestSupport.waitFor(() -> TestSupport.text(screen, R.id.image_nextgroup).equals("下一组(2)"));
    }
}

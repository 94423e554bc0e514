/*
 * Binds the views of the audit image relation screen to fields of an AuditImageRelationActivity,
 * routes clicks on three of them to the activity's onClick, and undoes all of this on unbind. The
 * constructor looks up each id under the source view. Butter Knife's Utils fails at once if a
 * required view is missing or has the wrong type. The three clickable views are also kept in this
 * class's own fields so their listeners can be removed later. Call unbind once after construction;
 * a second call throws.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class AuditImageRelationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; set to null there, which is how a repeated
   * unbind is detected.
   */
  private AuditImageRelationActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the next two fields serve the same
   * purpose.
   */
  private View view2131755211;

  private View view2131755212;

  private View view2131755213;

  @UiThread
  public AuditImageRelationActivity_ViewBinding(AuditImageRelationActivity target) {
    // Searches from the window's decor view, so every bound id must be somewhere in the activity's
    // own view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditImageRelationActivity_ViewBinding(AuditImageRelationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.sku_image = Utils.findRequiredViewAsType(source, R.id.sku_image, "field 'sku_image'", ImageView.class);
    target.recycler_images = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recycler_images'", RecyclerView.class);
    // The raw view is fetched first and cast afterwards, so the same View can be stored in the
    // field and given a listener; the description text names both the field and the method in any
    // error.
    view = Utils.findRequiredView(source, R.id.image_nextgroup, "field 'image_nextgroup' and method 'onClick'");
    target.image_nextgroup = Utils.castView(view, R.id.image_nextgroup, "field 'image_nextgroup'", TextView.class);
    view2131755211 = view;
    // All three buttons call the same onClick, so the activity must tell them apart by the view it
    // receives.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_right, "field 'image_right' and method 'onClick'");
    target.image_right = Utils.castView(view, R.id.image_right, "field 'image_right'", TextView.class);
    view2131755212 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_wrong, "field 'image_wrong' and method 'onClick'");
    target.image_wrong = Utils.castView(view, R.id.image_wrong, "field 'image_wrong'", TextView.class);
    view2131755213 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.auditImageRelationJindu = Utils.findRequiredViewAsType(source, R.id.audit_image_relation_jindu, "field 'auditImageRelationJindu'", TextView.class);
    target.auditImageRelationInf = Utils.findRequiredViewAsType(source, R.id.audit_image_relation_inf, "field 'auditImageRelationInf'", TextView.class);
    target.imageBottom = Utils.findRequiredViewAsType(source, R.id.image_bottom, "field 'imageBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuditImageRelationActivity target = this.target;
    // Reading and nulling target first makes a second unbind fail fast instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sku_image = null;
    target.recycler_images = null;
    target.image_nextgroup = null;
    target.image_right = null;
    target.image_wrong = null;
    target.ll_all = null;
    target.auditImageRelationJindu = null;
    target.auditImageRelationInf = null;
    target.imageBottom = null;

    // The anonymous listeners capture target, so they are removed to stop the views from holding
    // on to the activity.
    view2131755211.setOnClickListener(null);
    view2131755211 = null;
    view2131755212.setOnClickListener(null);
    view2131755212 = null;
    view2131755213.setOnClickListener(null);
    view2131755213 = null;

    super.unbind();
  }
}

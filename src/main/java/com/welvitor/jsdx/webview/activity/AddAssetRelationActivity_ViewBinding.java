/*
 * Binds ten views from the inflated layout onto fields of an AddAssetRelationActivity and clears
 * them again on unbind. The constructor must run on the UI thread before the activity touches
 * those fields, and unbind ends the binding so the activity no longer holds view references.
 */
package com.welvitor.jsdx.webview.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitor.jsdx.R;

public class AddAssetRelationActivity_ViewBinding<T extends AddAssetRelationActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup finds the view by id inside source and casts it to the given class. ButterKnife's
   * Utils throws if a view is missing or has the wrong type, and the quoted field name goes into
   * that error message. So the layout must contain all ten ids.
   */
  @UiThread
  public AddAssetRelationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.liear_grel_layout = Utils.findRequiredViewAsType(source, R.id.liear_grel_layout, "field 'liear_grel_layout'", RelativeLayout.class);
    target.ass_rel_code = Utils.findRequiredViewAsType(source, R.id.ass_rel_code, "field 'ass_rel_code'", TextView.class);
    target.ass_rel_name = Utils.findRequiredViewAsType(source, R.id.ass_rel_name, "field 'ass_rel_name'", TextView.class);
    target.ass_rel_guge_name = Utils.findRequiredViewAsType(source, R.id.ass_rel_guge_name, "field 'ass_rel_guge_name'", TextView.class);
    target.ass_rel_address = Utils.findRequiredViewAsType(source, R.id.ass_rel_address, "field 'ass_rel_address'", TextView.class);
    target.ass_rel_mark_people = Utils.findRequiredViewAsType(source, R.id.ass_rel_mark_people, "field 'ass_rel_mark_people'", TextView.class);
    target.ass_rel_shebei_xh = Utils.findRequiredViewAsType(source, R.id.ass_rel_shebei_xh, "field 'ass_rel_shebei_xh'", TextView.class);
    target.tv_is_rel = Utils.findRequiredViewAsType(source, R.id.tv_is_rel, "field 'tv_is_rel'", TextView.class);
    target.ass_rel_glq = Utils.findRequiredViewAsType(source, R.id.ass_rel_glq, "field 'ass_rel_glq'", TextView.class);
    target.checkbox_btn = Utils.findRequiredViewAsType(source, R.id.checkbox_btn, "field 'checkbox_btn'", CheckBox.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind fail here with an exception rather than
    // null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.liear_grel_layout = null;
    target.ass_rel_code = null;
    target.ass_rel_name = null;
    target.ass_rel_guge_name = null;
    target.ass_rel_address = null;
    target.ass_rel_mark_people = null;
    target.ass_rel_shebei_xh = null;
    target.tv_is_rel = null;
    target.ass_rel_glq = null;
    target.checkbox_btn = null;

    this.target = null;
  }
}

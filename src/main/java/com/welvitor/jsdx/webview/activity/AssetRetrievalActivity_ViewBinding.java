/*
 * Wires views of the asset retrieval screen into fields of an AssetRetrievalActivity, and later
 * releases them. The constructor looks up each view by id in the given root view and stores it,
 * with its type, in the matching field of the target. unbind nulls those same fields and drops the
 * target. The constructor must run before the fields are used. unbind may run only once per
 * binding, because a second call finds no target and throws.
 */
package com.welvitor.jsdx.webview.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitor.jsdx.R;

/**
 * Implements Butterknife's Unbinder so the activity can keep this object and call unbind when its
 * views go away. The type parameter lets a subclass of the activity reuse the same binding.
 */
public class AssetRetrievalActivity_ViewBinding<T extends AssetRetrievalActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind. A null value marks a binding that has
   * already been released.
   */
  protected T target;

  /**
   * Must be called on the UI thread, after the layout holding these ids is in place, because every
   * lookup here is required.
   */
  @UiThread
  public AssetRetrievalActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an exception naming the quoted field if the id is
    // absent from source or the view is not of the given class. A layout change that drops or
    // retypes one of these views therefore fails at binding time instead of leaving a null field.
    target.navBack = Utils.findRequiredViewAsType(source, R.id.navBack, "field 'navBack'", LinearLayout.class);
    target.scanBtn = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'scanBtn'", ImageButton.class);
    target.editZName = Utils.findRequiredViewAsType(source, R.id.edit_z_name, "field 'editZName'", EditText.class);
    target.linearZName = Utils.findRequiredViewAsType(source, R.id.linear_z_name, "field 'linearZName'", LinearLayout.class);
    target.tv_use_department = Utils.findRequiredViewAsType(source, R.id.tv_use_department, "field 'tv_use_department'", TextView.class);
    target.linearDirectory = Utils.findRequiredViewAsType(source, R.id.linear_directory, "field 'linearDirectory'", LinearLayout.class);
    target.tv_manager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tv_manager'", TextView.class);
    target.linearManagementDepartment = Utils.findRequiredViewAsType(source, R.id.linear_management_department, "field 'linearManagementDepartment'", LinearLayout.class);
    target.tv_management_department = Utils.findRequiredViewAsType(source, R.id.tv_management_department, "field 'tv_management_department'", TextView.class);
    target.tv_store_man = Utils.findRequiredViewAsType(source, R.id.tv_store_man, "field 'tv_store_man'", TextView.class);
    target.linearSpecifications = Utils.findRequiredViewAsType(source, R.id.linear_specifications, "field 'linearSpecifications'", LinearLayout.class);
    target.editCompanyCode = Utils.findRequiredViewAsType(source, R.id.edit_company_code, "field 'editCompanyCode'", EditText.class);
    target.linearCompanyCode = Utils.findRequiredViewAsType(source, R.id.linear_company_code, "field 'linearCompanyCode'", LinearLayout.class);
    target.relOpen = Utils.findRequiredViewAsType(source, R.id.rel_open, "field 'relOpen'", RelativeLayout.class);
    target.editAssetCode = Utils.findRequiredViewAsType(source, R.id.edit_asset_code, "field 'editAssetCode'", EditText.class);
    target.tv_asset_dirname = Utils.findRequiredViewAsType(source, R.id.tv_asset_dirname, "field 'tv_asset_dirname'", TextView.class);
    target.linearUseDepartment = Utils.findRequiredViewAsType(source, R.id.linear_use_department, "field 'linearUseDepartment'", LinearLayout.class);
    target.linearMamager = Utils.findRequiredViewAsType(source, R.id.linear_mamager, "field 'linearMamager'", LinearLayout.class);
    target.editSpecifications = Utils.findRequiredViewAsType(source, R.id.edit_specifications, "field 'editSpecifications'", EditText.class);
    target.linearStoreMan = Utils.findRequiredViewAsType(source, R.id.linear_store_man, "field 'linearStoreMan'", LinearLayout.class);
    target.editProjectCode = Utils.findRequiredViewAsType(source, R.id.edit_project_code, "field 'editProjectCode'", EditText.class);
    target.layout_open = Utils.findRequiredViewAsType(source, R.id.layout_open, "field 'layout_open'", LinearLayout.class);
    target.btn_get = Utils.findRequiredViewAsType(source, R.id.btn_get, "field 'btn_get'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, so that the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end of this method, so a repeat call
    // lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field set in the constructor so the activity no longer holds its views. When a
    // binding is added, keep this list in step with the constructor.
    target.navBack = null;
    target.scanBtn = null;
    target.editZName = null;
    target.linearZName = null;
    target.tv_use_department = null;
    target.linearDirectory = null;
    target.tv_manager = null;
    target.linearManagementDepartment = null;
    target.tv_management_department = null;
    target.tv_store_man = null;
    target.linearSpecifications = null;
    target.editCompanyCode = null;
    target.linearCompanyCode = null;
    target.relOpen = null;
    target.editAssetCode = null;
    target.tv_asset_dirname = null;
    target.linearUseDepartment = null;
    target.linearMamager = null;
    target.editSpecifications = null;
    target.linearStoreMan = null;
    target.editProjectCode = null;
    target.layout_open = null;
    target.btn_get = null;
    target.txtTitle = null;

    // Releases the activity itself, which also arms the guard above.
    this.target = null;
  }
}

/*
 * Connects each view field of an ApplicationListAdapter.CustomViewHolder to the matching view
 * inside one list row, and later releases those views. The constructor looks up every id in the
 * source view and assigns the result to the holder. unbind clears the holder reference and sets
 * the same fields to null, so both lists must stay in step whenever a field is added or removed.
 * ButterKnife.bind finds this class by the holder's binary class name with "_ViewBinding"
 * appended, which is why the name carries the $ of the nested class.
 */
package com.synoza.store.bluestore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.store.bluestore.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ApplicationListAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private ApplicationListAdapter.CustomViewHolder target;

  /**
   * Each lookup throws IllegalStateException, naming the field given in its quoted string, when
   * the id is missing from source or the view has another type. A layout that lacks any of these
   * ids therefore fails as soon as the holder is created.
   */
  public ApplicationListAdapter$CustomViewHolder_ViewBinding(ApplicationListAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.tvInstallVer = Utils.findRequiredViewAsType(source, R.id.tvInstallVer, "field 'tvInstallVer'", TextView.class);
    target.tvCurrentVer = Utils.findRequiredViewAsType(source, R.id.tvCurrentVer, "field 'tvCurrentVer'", TextView.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", LinearLayout.class);
    target.bottomDescription = Utils.findRequiredViewAsType(source, R.id.bottomDescription, "field 'bottomDescription'", ConstraintLayout.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandableLayout, "field 'expandableLayout'", ExpandableLayout.class);
    // descriptionTitle is found under the id appDescriptionTitle, not under an id matching its
    // field name.
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.appDescriptionTitle, "field 'descriptionTitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.whatsNewTile = Utils.findRequiredViewAsType(source, R.id.whatsNewTile, "field 'whatsNewTile'", TextView.class);
    target.whatsNewItem = Utils.findRequiredViewAsType(source, R.id.whatsNewItem, "field 'whatsNewItem'", TextView.class);
    target.additionalInfoTitle = Utils.findRequiredViewAsType(source, R.id.additionalInfoTitle, "field 'additionalInfoTitle'", TextView.class);
    target.additionalInfo = Utils.findRequiredViewAsType(source, R.id.additionalInfo, "field 'additionalInfo'", TextView.class);
    target.btnUnInstall = Utils.findRequiredViewAsType(source, R.id.btnUnInstall, "field 'btnUnInstall'", TextView.class);
    target.seeDetailsBtn = Utils.findRequiredViewAsType(source, R.id.seeDetailsBtn, "field 'seeDetailsBtn'", TextView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrowIcon, "field 'arrowIcon'", ImageView.class);
    target.showOrHideAdInfo = Utils.findRequiredViewAsType(source, R.id.showOrHideAdInfo, "field 'showOrHideAdInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ApplicationListAdapter.CustomViewHolder target = this.target;
    // target is cleared before the fields are, so a second unbind call fails here with this
    // exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
    target.tvInstallVer = null;
    target.tvCurrentVer = null;
    target.btnDownload = null;
    target.nameLayout = null;
    target.bottomDescription = null;
    target.expandableLayout = null;
    target.descriptionTitle = null;
    target.description = null;
    target.whatsNewTile = null;
    target.whatsNewItem = null;
    target.additionalInfoTitle = null;
    target.additionalInfo = null;
    target.btnUnInstall = null;
    target.seeDetailsBtn = null;
    target.arrowIcon = null;
    target.showOrHideAdInfo = null;
  }
}

/*
 * Finds the activity's three views by ID and assigns them to its fields, then clears those fields
 * again on unbind.
 */
package com.synoza.store.bluestore.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.store.bluestore.R;

public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or has another type, naming the field in the
    // message.
    target.rvAppList = Utils.findRequiredViewAsType(source, R.id.rvAppList, "field 'rvAppList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.gp_action_bar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the target field be cleared before the view fields are released.
    MainActivity target = this.target;

    this.target = null;

    target.rvAppList = null;
    target.toolbar = null;
    target.progress = null;
  }
}

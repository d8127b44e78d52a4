package com.synoza.store.bluestore.utility.retrofitclient;

import com.synoza.store.bluestore.model.AppListModel;

/**
 * What ApplicationListAdapter calls when a row's Install or Update button is pressed.
 */
public interface ItemClickListener {
    void onItemInstallClickListener(AppListModel appListModel);

    void onItemUpdateClickListener(AppListModel appListModel);
}

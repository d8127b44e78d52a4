/*
 * Shows a RecyclerView list of store apps, one AppListModel per row, and turns each row's buttons
 * into install, update or uninstall actions. bindItem fills each row from its model and compares
 * the model's version code with the installed one from CommonUtil to pick the download button's
 * label and color. It also wires the click listeners. A click on the name area goes to
 * toggleDetails, which tracks the single open row in expandedPosition and rebinds the row that was
 * open before. A click on the download button goes to handleUpdateOrInstall, which repeats the
 * version comparison and calls the ItemClickListener. A click on the uninstall button starts the
 * system delete screen.
 */
package com.synoza.store.bluestore.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synoza.store.bluestore.R;
import com.synoza.store.bluestore.model.AppListModel;
import com.synoza.store.bluestore.utility.CommonUtil;
import com.synoza.store.bluestore.utility.retrofitclient.ItemClickListener;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ApplicationListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference, so the adapter reads the caller's list directly;
     * changes to it appear only after the adapter is notified.
     */
    private ArrayList<AppListModel> dataList;
    private Context context = null;
    private ItemClickListener itemClickListener;
    /**
     * Position of the row whose details are open, or -1 when none is.
     */
    int expandedPosition = -1;
    /**
     * Row that was open before the latest expand; toggleDetails notifies it so that the row
     * rebinds collapsed.
     */
    int previousPosition = -1;

    public ApplicationListAdapter(Context context, ArrayList<AppListModel> dataList, ItemClickListener itemClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CustomViewHolder) holder, position);
    }

    /**
     * Every value is read from dataList by position at bind time, so position must be a valid
     * index of the current list. The listeners set below keep this bind-time position.
     */
    public void bindItem(CustomViewHolder holder, final int position) {
        holder.tvAppName.setText(dataList.get(position).getAppName());
        holder.tvCurrentVer.setText(String.valueOf(dataList.get(position).getVersionName()));
        holder.tvInstallVer.setText(String.valueOf(CommonUtil.getInstallVersionName(context, dataList.get(position).getAppId())));

        // collapse every row but the open one: the one that was open before another was opened
        // (rebound through the notifyItemChanged call in toggleDetails) and a reused holder
        if (expandedPosition != position) {
            holder.expandableLayout.collapse(true);
            holder.seeDetailsBtn.setText(context.getString(R.string.see_more));
            holder.arrowIcon.setImageResource(R.drawable.arrow_down);
        } else {
            // the open row shows its details again when it is bound anew
            holder.expandableLayout.expand(false);
            holder.seeDetailsBtn.setText(context.getString(R.string.see_less));
            holder.arrowIcon.setImageResource(R.drawable.arrow_up);
        }

        // The expand control shows only if description, what's new or additional info has text.
        // With all three empty, the name area gets no listener and the row cannot be expanded.
        if (TextUtils.isEmpty(dataList.get(position).getWhatsNew()) && TextUtils.isEmpty(dataList.get(position).getDescription())
                && TextUtils.isEmpty(dataList.get(position).getAddInfo())) {
            holder.showOrHideAdInfo.setVisibility(View.GONE);
            holder.nameLayout.setOnClickListener(null);

        } else {
            holder.showOrHideAdInfo.setVisibility(View.VISIBLE);
            holder.nameLayout.setOnClickListener(view -> toggleDetails(position, holder, view));
        }
        if (!TextUtils.isEmpty(dataList.get(position).getDescription())) {
            holder.description.setText(dataList.get(position).getDescription());
            holder.descriptionTitle.setVisibility(View.VISIBLE);
            holder.description.setVisibility(View.VISIBLE);

        } else {
            holder.descriptionTitle.setVisibility(View.GONE);
            holder.description.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataList.get(position).getWhatsNew())) {
            holder.whatsNewItem.setText(dataList.get(position).getWhatsNew());
            holder.whatsNewTile.setVisibility(View.VISIBLE);
            holder.whatsNewItem.setVisibility(View.VISIBLE);
        } else {
            holder.whatsNewTile.setVisibility(View.GONE);
            holder.whatsNewItem.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataList.get(position).getAddInfo())) {
            holder.additionalInfo.setText(dataList.get(position).getAddInfo());
            holder.additionalInfoTitle.setVisibility(View.VISIBLE);
            holder.additionalInfo.setVisibility(View.VISIBLE);
        } else {
            holder.additionalInfoTitle.setVisibility(View.GONE);
            holder.additionalInfo.setVisibility(View.GONE);
        }
        // appId is used as the device package name, so the uninstall button shows only when that
        // package is installed.
        if (CommonUtil.isPackageExisted(context, dataList.get(position).getAppId())) {
            holder.btnUnInstall.setVisibility(View.VISIBLE);
        } else {
            holder.btnUnInstall.setVisibility(View.GONE);
        }

        holder.btnUnInstall.setOnClickListener(view -> {
            uninstallApp(position, view);
        });

        // The label comes from the version codes. A server code above a nonzero installed code
        // shows update; a server code equal to or below the installed code shows no update.
        // Otherwise the installed code is 0 and the server code is higher, which shows install.
        // Example: server 5 shows update with installed 3, install with installed 0, and no update
        // with installed 5 or 7. versionCode must parse as an int, or parseInt throws
        // NumberFormatException.
        if (Integer.parseInt(dataList.get(position).getVersionCode()) > (CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId())) &&
                CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId()) != 0) {
            holder.btnDownload.setText(R.string.str_update);
            holder.btnDownload.setBackgroundResource(R.drawable.update_background);
            holder.btnDownload.setTextColor(context.getResources().getColor(R.color.white));

        } else if (((Integer.parseInt(dataList.get(position).getVersionCode())) == (CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId()))) ||
                ((Integer.parseInt(dataList.get(position).getVersionCode())) < (CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId())))) {
            holder.btnDownload.setText(R.string.str_no_update);
            holder.btnDownload.setBackgroundResource(R.drawable.no_update_background);
            holder.btnDownload.setTextColor(context.getResources().getColor(R.color.colorAccent));

        } else {
            holder.btnDownload.setText(R.string.str_install);
            holder.btnDownload.setBackgroundResource(R.drawable.install_background);
            holder.btnDownload.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The listener does not reuse the label chosen above; handleUpdateOrInstall compares the
        // version codes again at click time.
        holder.btnDownload.setOnClickListener(view -> {
            handleUpdateOrInstall(position, view);
        });
    }

    private void handleUpdateOrInstall(int position, View view) {

        // The second test (codes differ and the server code is not lower) means the server code is
        // strictly higher. Since the first test failed, the second branch is reached only when the
        // installed code is 0. Example: server 4 with installed 2 calls update, with installed 0
        // calls install, and with installed 4 calls nothing.
        if (Integer.parseInt(dataList.get(position).getVersionCode()) > (CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId())) &&
                CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId()) != 0) {
            itemClickListener.onItemUpdateClickListener(dataList.get(position));

        } else if (((Integer.parseInt(dataList.get(position).getVersionCode())) != (CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId()))) &&
                ((Integer.parseInt(dataList.get(position).getVersionCode())) >= (CommonUtil.getInstallVersionCode(context, dataList.get(position).getAppId())))) {
            itemClickListener.onItemInstallClickListener(dataList.get(position));
        }
    }

    /**
     * Expands the clicked holder directly and records its position. A click on the row that is
     * already open collapses it and resets both positions to -1.
     */
    private void toggleDetails(int position, CustomViewHolder holder, View v) {
        if (expandedPosition != position) {
            holder.seeDetailsBtn.setText(context.getString(R.string.see_less));
            holder.arrowIcon.setImageResource(R.drawable.arrow_up);
            holder.expandableLayout.expand(true);
            previousPosition = expandedPosition;
            expandedPosition = position;
            // expandedPosition must already hold the new row here; otherwise bindItem would keep
            // the old row expanded when it rebinds.
            notifyItemChanged(previousPosition);
        } else {
            previousPosition = -1;
            expandedPosition = -1;
            holder.expandableLayout.collapse(true);
            holder.seeDetailsBtn.setText(context.getString(R.string.see_more));
            holder.arrowIcon.setImageResource(R.drawable.arrow_down);
        }
    }

    /**
     * Inflates without attaching to parent, because RecyclerView attaches the row itself. viewType
     * is ignored because every row uses this one layout.
     */
    public CustomViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.application_item, parent, false);
        return new CustomViewHolder(itemView);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvAppName)
        TextView tvAppName;
        @BindView(R.id.tvInstallVer)
        TextView tvInstallVer;
        @BindView(R.id.tvCurrentVer)
        TextView tvCurrentVer;
        @BindView(R.id.btnDownload)
        TextView btnDownload;
        @BindView(R.id.nameLayout)
        LinearLayout nameLayout;
        @BindView(R.id.bottomDescription)
        ConstraintLayout bottomDescription;
        @BindView(R.id.expandableLayout)
        ExpandableLayout expandableLayout;
        @BindView(R.id.appDescriptionTitle)
        TextView descriptionTitle;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.whatsNewTile)
        TextView whatsNewTile;
        @BindView(R.id.whatsNewItem)
        TextView whatsNewItem;
        @BindView(R.id.additionalInfoTitle)
        TextView additionalInfoTitle;
        @BindView(R.id.additionalInfo)
        TextView additionalInfo;
        @BindView(R.id.btnUnInstall)
        TextView btnUnInstall;
        @BindView(R.id.seeDetailsBtn)
        TextView seeDetailsBtn;
        @BindView(R.id.arrowIcon)
        ImageView arrowIcon;
        @BindView(R.id.showOrHideAdInfo)
        LinearLayout showOrHideAdInfo;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void uninstallApp(int position, View view) {

        Intent intent = new Intent(Intent.ACTION_DELETE);
        // ACTION_DELETE needs a package: URI, which is built here with appId as the package name;
        // the system then asks the user to confirm removal.
        intent.setData(Uri.parse("package:" + dataList.get(position).getAppId()));
        context.startActivity(intent);
    }
}

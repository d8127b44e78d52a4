package com.synoza.store.bluestore.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.synoza.store.bluestore.R;

/**
 * The binding of progress_dialog_layout, in the form data binding generates it: a field for each
 * view with an id.
 */
public class ProgressDialogBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final TextView progressText;

    protected ProgressDialogBinding(View root, ProgressBar progressBar, TextView progressText) {
        super(root);
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    public static ProgressDialogBinding bind(View view) {
        return new ProgressDialogBinding(view, view.findViewById(R.id.progressBar), view.findViewById(R.id.progressText));
    }
}

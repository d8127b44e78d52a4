package androidx.databinding;

import android.view.View;

import com.synoza.store.bluestore.R;
import com.synoza.store.bluestore.databinding.ProgressDialogBinding;

/**
 * What data binding generates beside the app for DataBindingUtil: the binding of each layout that
 * has one.
 */
class DataBinderMapperImpl {
    static ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.progress_dialog_layout) {
            return ProgressDialogBinding.bind(view);
        }
        return null;
    }
}

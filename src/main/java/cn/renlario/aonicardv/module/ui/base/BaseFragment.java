package cn.renlario.aonicardv.module.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the tab and album pages. onCreateView returns inflateView(layout), which inflates and
 * binds the views (ButterKnife); once the view exists the hooks run in this order: initDialogs
 * (dialogs, adapters, handler), initViews(view), bindListeners, loadData.
 */
public class BaseFragment extends Fragment {

    /**
     * Inflates the page layout and binds its views.
     */
    public View inflateView(int layoutId) {
        View rootView = getLayoutInflater().inflate(layoutId, null, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialogs();
        initViews(view);
        bindListeners();
        loadData();
    }

    public void initDialogs() {
    }

    public void initViews(View view) {
    }

    public void bindListeners() {
    }

    public void loadData() {
    }
}

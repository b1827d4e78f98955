package com.ralnebex.lovestar.components.previewimage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment that builds its views in initViews and does its deferred work in onLazy the first
 * time it is shown.
 */
public abstract class LazyFragment extends Fragment {
    private boolean viewsCreated;
    private boolean lazyDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        viewsCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewsCreated && !lazyDone && !isHidden()) {
            lazyDone = true;
            onLazy();
        }
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onLazy();
}

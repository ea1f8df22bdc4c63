/*
 * Lists the stored tone settings, one row each, and rebuilds them when a pick event arrives.
 * initData copies the view model's settings into settingList and releases the players of the
 * previous MusicSettingAdapter. It then installs a new adapter on the RecyclerView found through
 * getCachedView. Views are cached by id in viewCache until onDestroyView, which also releases the
 * players. ViewModelLoader creates the view model on first use, scoped to this fragment.
 */
package com.dalroria.chargingshow.mvvm.music;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.ViewIds;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.chargingshow.binding.ListBinding;
import com.dalroria.lib.base.BaseFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@com.dalroria.lib.annotation.ClassMarker
public final class MusicFragment extends BaseFragment<ListBinding> {

    private final kotlin.Lazy viewModel = kotlin.LazyKt.lazy(new ViewModelLoader());
    private final List<MusicSettingBean> settingList = new ArrayList<>();
    private MusicSettingAdapter adapter;

    private MusicViewModel getViewModel() {
        return (MusicViewModel) viewModel.getValue();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_layout;
    }


    /**
     * A type 3 event (a tone was picked) rebuilds the rows from the stored settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void getEvent(MessageEvent event) {
        if (event.getType() == MessageEvent.MUSIC_SELECT) {
            // A rebuild means a new adapter, so initData stops the old adapter's preview players
            // first.
            initData();
        }
    }

    @Override
    public void initData() {
        settingList.clear();
        settingList.addAll(getViewModel().getSettingBeans());
        // Stops previews from the previous adapter before it is dropped, so no sound keeps playing
        // from players that nothing refers to any more.
        if (adapter != null) adapter.release();
        adapter = new MusicSettingAdapter(settingList);
        // Needs the view to exist: getCachedView returns null when getView is null, and setAdapter
        // would then throw.
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.mRecyclerView);
        recyclerView.setAdapter(adapter);
    }

    private HashMap viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Lookups that find nothing are retried on the next call, since a cached null reads as a miss.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) adapter.release();
        // Clears cached views so that a recreated view is looked up afresh instead of reusing
        // views from the destroyed one.
        this.clearViewCache();
    }

    // Creates the view model lazily on first access
    final class ViewModelLoader
            extends Lambda<MusicViewModel>
            implements Function0<MusicViewModel> {
        ViewModelLoader() {
            // Arity 0 for the Kotlin Lambda base, matching Function0.
            super(0);
        }

        @Override
        public final MusicViewModel invoke() {
            return new ViewModelProvider(MusicFragment.this).get(MusicViewModel.class);
        }
    }
}

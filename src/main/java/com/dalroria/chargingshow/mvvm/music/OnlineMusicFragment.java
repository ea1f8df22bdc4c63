/*
 * Lists online music from MusicViewModel with pull-to-refresh. Choosing an item stores it as an
 * online pick under the view model's key through MusicHelper.saveMusic and then closes the host
 * activity.
 */
package com.dalroria.chargingshow.mvvm.music;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MusicBean;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.chargingshow.binding.RefreshListBinding;
import com.dalroria.lib.base.BaseFragment;
import com.dalroria.lib.adapter.ChangeObserver;

public class OnlineMusicFragment extends BaseFragment<RefreshListBinding> {

    public static OnlineMusicFragment newInstance() {
        return new OnlineMusicFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_online_layout;
    }

    @Override
    public void initData() {
        MusicViewModel viewModel = getViewModel(MusicViewModel.class);
        MusicAdapter adapter = new MusicAdapter(viewModel.musicList, new MusicAdapter.PathPickListener() {
            @Override
            public void onPathSelected(MusicBean bean, String path) {
                // If no record exists under getSpKey, saveMusic only toasts, yet the activity
                // still finishes.
                MusicHelper.saveMusic(viewModel.getSpKey(), MusicSettingBean.ONLINE_SELECT, path, bean.getName());
                finishActivity();
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        // The fragment is the lifecycle owner here, so updates stop reaching the adapter once the
        // fragment is destroyed.
        viewModel.musicList.liveData.observe(this,
                new ChangeObserver(adapter, binding.refreshLayout));
        binding.refreshLayout.setOnRefreshListener(() -> viewModel.loadOnlineMusic());
        // The spinner is turned on by hand because this first load is started in code, not by a
        // pull.
        binding.refreshLayout.setRefreshing(true);
        viewModel.loadOnlineMusic();
    }
}

/*
 * Hosts two tabs, online and local, for choosing the tone of one setting. The setting's preference
 * key arrives as the spKey intent extra and is stored in MusicViewModel before the fragments are
 * created, because LocalMusicFragment reads it in initData.
 */
package com.dalroria.chargingshow.mvvm.music;

import androidx.fragment.app.Fragment;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.binding.TabPagerBaseBinding;
import com.dalroria.lib.base.BaseActivity;
import com.dalroria.lib.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicSelectActivity extends BaseActivity<TabPagerBaseBinding> {

    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_select_layout;
    }

    @Override
    public void initView() {
        String spKey = getIntent().getStringExtra("spKey");
        getViewModel(MusicViewModel.class).setSpKey(spKey);

        titles.add("在线");
        titles.add("本地");

        fragments.add(OnlineMusicFragment.newInstance());
        fragments.add(LocalMusicFragment.newInstance());

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);

        // setupWithViewPager takes the tab labels from the adapter's titles, which follow the same
        // order as fragments.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}

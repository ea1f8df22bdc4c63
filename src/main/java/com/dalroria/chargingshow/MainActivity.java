/*
 * Hosts the app's four tabs. initView fills the navigation bar with the tab icons and sends each
 * selection to showTab, which swaps the visible fragment in fragmentContent and sets the matching
 * title. The titles and fragments arrays use the same index as the navigation data, so index 0 is
 * the battery tab and index 3 the mine tab. createTab builds each fragment the first time its tab
 * is picked; after that it is only hidden and shown again.
 */
package com.dalroria.chargingshow;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalroria.chargingshow.bean.NeumorphNavigationBean;
import com.dalroria.chargingshow.binding.TitleNavigationBinding;
import com.dalroria.chargingshow.mine.MineFragment;
import com.dalroria.chargingshow.mvvm.music.MusicFragment;
import com.dalroria.chargingshow.mvvm.play.PlayListFragment;
import com.dalroria.chargingshow.ui.index.IndexFragment;
import com.dalroria.chargingshow.widget.navigation.NeumorphNavigation;
import com.dalroria.lib.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: a title, the current tab's fragment and the four-tab navigation.
 */
public class MainActivity extends BaseActivity<TitleNavigationBinding> {
    /**
     * Indexed by tab position, so the order must match the tabs added in initView and the cases in
     * createTab.
     */
    private final String[] titles = {"电池", "动画", "铃声", "我的"};
    private final Fragment[] fragments = new Fragment[4];
    private TextView titleView;
    /**
     * -1 means no tab is shown yet, so the first showTab call has nothing to hide.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tvTitle);
        NeumorphNavigation navigation = findViewById(R.id.navigation);
        List<NeumorphNavigationBean> tabs = new ArrayList<>();
        tabs.add(new NeumorphNavigationBean(R.drawable.tab_battery_on, R.drawable.tab_battery_off));
        tabs.add(new NeumorphNavigationBean(R.drawable.tab_anim_on, R.drawable.tab_anim_off));
        tabs.add(new NeumorphNavigationBean(R.drawable.tab_music_on, R.drawable.tab_music_off));
        tabs.add(new NeumorphNavigationBean(R.drawable.tab_mine_on, R.drawable.tab_mine_off));
        navigation.setNavigationData(tabs);
        navigation.setNavigationTabSelectListener(this::showTab);
        // Opens on the first tab; because current is still -1, this adds the first fragment rather
        // than showing one.
        showTab(0);
    }

    /**
     * Tabs already shown are kept and hidden, so each keeps its state.
     */
    private void showTab(int position) {
        // Selecting the tab already on screen is ignored, so it is not hidden and shown again.
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[position] == null) {
            fragments[position] = createTab(position);
            transaction.add(R.id.fragmentContent, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commit();
        current = position;
        titleView.setText(titles[position]);
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new IndexFragment();
            case 1:
                return new PlayListFragment();
            case 2:
                return new MusicFragment();
            default:
                // Position 3 lands here, as does any position above 2 that has no case of its own.
                return new MineFragment();
        }
    }
}

/*
 * Lets the user pick a tone from local files in one of two ways and stores it under the key held
 * by MusicViewModel. The app-select button swaps the choice panel for a pull-to-refresh list. A
 * background thread fills that list from MusicHelper.loadLocalMusic, and LocalRefreshTask redraws
 * it; tapping set on a row saves that row as an app-local pick. The system-select button opens the
 * document picker, and onActivityResult saves the chosen content URI. Both paths close the
 * activity after saving, and initData must run before either, since it reads spKey and builds the
 * adapter.
 */
package com.dalroria.chargingshow.mvvm.music;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.binding.AppSelectBinding;
import com.dalroria.chargingshow.bean.MusicBean;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseFragment<AppSelectBinding> implements View.OnClickListener {

    /**
     * Shared with MusicAdapter by reference, so clearing and refilling it here and then calling
     * notifyDataSetChanged redraws the list without a new adapter.
     */
    private List<MusicBean> musicList = new ArrayList<>();
    /**
     * Preference key of the setting being edited, read in initData from MusicViewModel, where
     * MusicSelectActivity stores the value passed in its intent.
     */
    private String spKey;
    /**
     * Package-visible so that LocalRefreshTask can call notifyDataSetChanged on it.
     */
    MusicAdapter adapter;

    /**
     * Asks the system for a single audio item; the chosen item comes back through
     * onActivityResult.
     */
    private void openDocumentPicker(int requestCode) {
        // 创建 ACTION_OPEN_DOCUMENT 选择系统的音频媒体库音乐
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false); // 禁用多选
        intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");

        // 使用 startActivityForResult 启动选择器
        try {
            // If no activity can handle the intent, the exception is only printed and the screen
            // stays as it is.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outcome depends only on data: a null intent does nothing, and an intent without a
        // URI shows a failure toast.
        if (null != data) {
            Uri uri = data.getData();
            if (null != uri) {
                String uriString = uri.toString();
                // The content URI string is stored as the path, with save type 3 marking a
                // system-picked file; the read grant is kept so the tone still plays after a restart.
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                MusicHelper.saveMusic(spKey, MusicSettingBean.SYSTEM_LOCAL_SELECT, uriString, MusicHelper.getDisplayName(context, uri));
                finishActivity();
            } else {
                ToastUtils.showShort("设置失败,请重试");
            }
        }
    }


    public static LocalMusicFragment newInstance() {
        return new LocalMusicFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_layout;
    }

    @Override
    public void initData() {
        // Read once here, so both save paths below use the key set by the hosting activity.
        spKey = getViewModel(MusicViewModel.class).getSpKey();

        binding.btnAppSelect.setOnClickListener(this);
        binding.btnSystemSelect.setOnClickListener(this);


        // Row pick from the app list: the path passed back is whatever MusicAdapter's player
        // prepared, saved with the app-local type and the row's name.
        adapter = new MusicAdapter(musicList, new MusicAdapter.PathPickListener() {
            @Override
            public void onPathSelected(MusicBean musicBean, String path) {
                MusicHelper.saveMusic(spKey, MusicSettingBean.APP_LOCAL_SELECT, path, musicBean.getName());
                finishActivity();
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAppSelect:
                // The choice panel is hidden here, so this branch normally runs once; later
                // reloads come from pulling the list down.
                binding.llSelect.setVisibility(View.GONE);
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadLocalMusic();
                    }
                });

                // Shows the spinner for the first scan; LocalRefreshTask turns it off when the
                // results are in.
                binding.refreshLayout.setRefreshing(true);
                loadLocalMusic();
                break;
            case R.id.btnSystemSelect:
                openDocumentPicker(1);
                break;
        }
    }

    /**
     * Each call starts a new thread, so two overlapping scans both replace musicList and the one
     * that finishes last wins.
     */
    private void loadLocalMusic() {
        new Thread(() -> {
            // Scanning runs off the main thread; musicList, which the list shows, is changed on the
            // UI thread, and not at all once the screen has gone.
            List<MusicBean> list = MusicHelper.loadLocalMusic();
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                musicList.clear();
                musicList.addAll(list);
                // Called directly on the UI thread rather than posted, so the spinner stops and
                // the adapter redraws straight after the list is refilled.
                new LocalRefreshTask(this).run();
            });
        }).start();
    }
}

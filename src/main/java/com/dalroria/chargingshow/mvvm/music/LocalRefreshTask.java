/*
 * Stops the local list's refresh spinner and redraws its adapter; LocalMusicFragment runs it on
 * the UI thread after each scan.
 */
package com.dalroria.chargingshow.mvvm.music;

class LocalRefreshTask implements Runnable {
    final LocalMusicFragment fragment;

    LocalRefreshTask(LocalMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.binding.refreshLayout.setRefreshing(false);
        fragment.adapter.notifyDataSetChanged();
    }
}

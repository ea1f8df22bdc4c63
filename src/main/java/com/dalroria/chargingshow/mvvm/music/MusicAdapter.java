/*
 * Binds each tone to a row with a name, a preview icon and a set button. Each adapter position
 * gets its own MusicPlayer, made on first bind and kept in players. On every bind that player is
 * pointed at the row's play icon, source and save type. Tapping a row pauses any other playing
 * preview before toggling its own, so at most one plays at a time. Set asks the player to prepare
 * the file and hands the resulting path to the PathPickListener.
 */
package com.dalroria.chargingshow.mvvm.music;

import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MusicBean;
import com.dalroria.chargingshow.mvvm.play.MusicPlayer;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {


    /**
     * Keyed by adapter position, so a position keeps its player across rebinds and
     * notifyDataSetChanged calls.
     */
    private final ArrayMap<Integer, MusicPlayer> players = new ArrayMap<>();
    private final PathPickListener listener;

    public MusicAdapter(List<MusicBean> data, PathPickListener listener) {
        super(R.layout.music_adapter_item, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, MusicBean item) {
        TextView tvMusicName = holder.getView(R.id.tvMusicName);
        tvMusicName.setText(item.getName());

        ImageView ivPlay = holder.getView(R.id.ivPlay);
        MusicPlayer player = players.get(holder.getAdapterPosition());
        if (player == null) {
            player = new MusicPlayer();
            players.put(holder.getAdapterPosition(), player);
        }
        // The icon follows the reused player's state, so a preview still playing after a redraw
        // shows pause.
        ivPlay.setImageResource(player.isPlaying() ? R.drawable.svg_pause : R.drawable.svg_play);
        final MusicPlayer currentPlayer = player;
        currentPlayer.setPlayButton(ivPlay);
        currentPlayer.setSource(item.getUrl());
        currentPlayer.setType(item.getSaveType());

        // Clicks on the whole row drive playback; ivPlay itself gets no listener here.
        holder.getView(R.id.llParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MusicPlayer p : players.values()) {
                    if (p.isPlaying()) {
                        if (p != currentPlayer) {
                            p.pause();
                        }
                    }
                }
                currentPlayer.togglePlay();
            }
        });

        TextView btnSet = holder.getView(R.id.btnSet);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player answers at once when it already has the file, otherwise once the
                // download ends.
                currentPlayer.prepare(new MusicPlayer.PlayCallback() {
                    @Override
                    public void onSuccess(String path) {
                        Log.e("HJ", "设置的路径=>" + path);
                        if (listener != null) {
                            // In LocalMusicFragment this saves the pick and calls finishActivity
                            // before the toast and redraw below run.
                            listener.onPathSelected(item, path);
                        }
                        ToastUtils.showShort("设置成功");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showShort("提示音下载失败,设置失败");
                    }
                });
            }
        });
    }

    public interface PathPickListener {
        void onPathSelected(MusicBean musicBean, String path);
    }
}

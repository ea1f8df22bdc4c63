/*
 * Binds each stored tone setting to a row with its title, tone name, an on/off switch, a preview
 * icon and a change action. The change action opens MusicSelectActivity with the row's preference
 * key as an extra. The low-level action opens EditLevelDialog and shows only for the low-battery
 * setting. SwitchClickListener handles the switch. Previews use one MusicPlayer per adapter
 * position, created on first bind and kept in players, and starting one pauses any other that is
 * playing. MusicFragment calls release to stop them all when it rebuilds the rows or loses its
 * view.
 */
package com.dalroria.chargingshow.mvvm.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.iielse.switchbutton.SwitchView;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.chargingshow.extensions.ViewHolderExtKt;
import com.dalroria.chargingshow.mvvm.play.MusicPlayer;
import com.dalroria.chargingshow.widget.dialog.EditLevelDialog;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

final class MusicSettingAdapter extends BaseQuickAdapter<MusicSettingBean, BaseViewHolder> {


    private final ArrayMap<Integer, MusicPlayer> players = new ArrayMap<>();

    public MusicSettingAdapter(List<MusicSettingBean> settingList) {
        super(R.layout.music_setting_item, settingList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MusicSettingBean item) {
        // An empty play URL means no tone has been chosen yet, which selects the first label;
        // tvLowLevel is hidden for every key except low_music_data.
        holder.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvMusicName, item.getMusicName())
                .setText(R.id.tvUpdate, ObjectUtils.isEmpty(item.getPlayUrl()) ? "选择铃声" : "修改")
                .setGone(R.id.tvLowLevel, !ObjectUtils.equals(item.getSpKey(), "low_music_data"));

        ViewHolderExtKt.setClickListenerById(holder, R.id.tvLowLevel, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                new EditLevelDialog(contextOf(MusicSettingAdapter.this)).show();
                return Unit.INSTANCE;
            }
        });

        ViewHolderExtKt.setClickListenerById(holder, R.id.tvUpdate, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Context context = contextOf(MusicSettingAdapter.this);
                // Extras are built from key/value pairs, here a single pair whose value is the
                // setting's key.
                Pair[] pairs = new Pair[]{TuplesKt.to("spKey", item.getSpKey())};
                Intent intent = new Intent(contextOf(MusicSettingAdapter.this), MusicSelectActivity.class);
                // Each value goes to the putExtra overload for its runtime type, tested in order.
                // A String is also a CharSequence, so spKey takes the CharSequence branch.
                // getStringExtra in MusicSelectActivity still reads it, because the stored object
                // is the String itself.
                for (Pair pair : pairs) {
                    Object value = pair.getSecond();
                    String key = (String) pair.getFirst();
                    // A null key is stored as a null extra, so MusicSelectActivity reads null for
                    // spKey.
                    if (value == null) {
                        intent.putExtra(key, (Serializable) null);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, ((Number) value).intValue());
                    } else if (value instanceof Long) {
                        intent.putExtra(key, ((Number) value).longValue());
                    } else if (value instanceof CharSequence) {
                        intent.putExtra(key, (CharSequence) value);
                    } else if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Float) {
                        intent.putExtra(key, ((Number) value).floatValue());
                    } else if (value instanceof Double) {
                        intent.putExtra(key, ((Number) value).doubleValue());
                    } else if (value instanceof Character) {
                        intent.putExtra(key, ((Character) value).charValue());
                    } else if (value instanceof Short) {
                        intent.putExtra(key, ((Number) value).shortValue());
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, ((Boolean) value).booleanValue());
                    } else if (value instanceof Serializable) {
                        intent.putExtra(key, (Serializable) value);
                    } else if (value instanceof Bundle) {
                        intent.putExtra(key, (Bundle) value);
                    } else if (value instanceof Parcelable) {
                        intent.putExtra(key, (Parcelable) value);
                    } else if (value instanceof Object[]) {
                        Object[] array = (Object[]) value;
                        if (!(array instanceof CharSequence[]) && !(array instanceof String[])
                                && !(array instanceof Parcelable[])) {
                            throw new IllegalArgumentException("Intent extra key->" + key
                                    + " 类型转化错误-> " + array.getClass().getName());
                        }
                        intent.putExtra(key, (Serializable) value);
                    } else if (value instanceof int[]) {
                        intent.putExtra(key, (int[]) value);
                    } else if (value instanceof long[]) {
                        intent.putExtra(key, (long[]) value);
                    } else if (value instanceof float[]) {
                        intent.putExtra(key, (float[]) value);
                    } else if (value instanceof double[]) {
                        intent.putExtra(key, (double[]) value);
                    } else if (value instanceof char[]) {
                        intent.putExtra(key, (char[]) value);
                    } else if (value instanceof short[]) {
                        intent.putExtra(key, (short[]) value);
                    } else if (value instanceof boolean[]) {
                        intent.putExtra(key, (boolean[]) value);
                    } else {
                        // A value of any other type throws IllegalArgumentException naming the key
                        // and the class before any activity starts.
                        throw new IllegalArgumentException("Intent extra key->" + key
                                + " 不支持的类型-> " + value.getClass().getName());
                    }
                }
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
        });

        // The switch is set from the stored bean on every bind, and a new listener replaces the
        // recycled row's old one, so each tap acts on the row's current item.
        final SwitchView switchView = holder.getView(R.id.mSwitchView);
        switchView.setOpened(item.isOpen());
        switchView.setOnClickListener(new SwitchClickListener(switchView, item));


        ImageView ivPlay = holder.getView(R.id.ivPlay);
        // One player per position; a rebind updates its button, type and source instead of
        // creating another.
        MusicPlayer player = players.get(holder.getAdapterPosition());
        if (player == null) {
            player = new MusicPlayer();
            players.put(holder.getAdapterPosition(), player);
        }
        ivPlay.setImageResource(player.isPlaying() ? R.drawable.svg_pause : R.drawable.svg_play);
        final MusicPlayer currentPlayer = player;
        currentPlayer.setPlayButton(ivPlay);
        currentPlayer.setType(item.getType());
        currentPlayer.setSource(item.getPlayUrl());

        // In these rows only the icon starts previews, unlike the whole-row click in MusicAdapter.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Pauses every other playing preview first, so at most one setting's tone sounds
                // at a time.
                for (MusicPlayer musicPlayer : (Collection<MusicPlayer>) playersOf(MusicSettingAdapter.this).values()) {
                    if (musicPlayer.isPlaying()) {
                        if (musicPlayer != currentPlayer) {
                            musicPlayer.pause();
                        }
                    }
                }
                currentPlayer.togglePlay();
            }
        });
    }

    /**
     * Stops and releases every preview player, when the rows are rebuilt or their screen goes.
     */
    void release() {
        // Players are stopped, not paused, since the adapter is about to be dropped; the map
        // itself is not cleared.
        for (MusicPlayer player : players.values()) {
            player.stop();
        }
    }

    /**
     * Static accessors that let the anonymous listeners reach the adapter's players and context.
     */
    public static final ArrayMap playersOf(MusicSettingAdapter adapter) {
        return adapter.players;
    }

    public static final Context contextOf(MusicSettingAdapter adapter) {
        return adapter.getContext();
    }
}

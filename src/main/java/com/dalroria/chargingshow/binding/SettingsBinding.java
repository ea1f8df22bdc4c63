/*
 * Abstract binding for a settings screen with five NeumorphCardView entries, kept as public final
 * fields set in the constructor. viewModel is protected so the subclass can read it during its
 * binding pass, and setViewModel is the hook through which a MineFragment is supplied.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.mine.MineFragment;

import soup.neumorphism.NeumorphCardView;

public abstract class SettingsBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setViewModel and read when click listeners are bound; null until
     * set.
     */
    protected MineFragment viewModel;
    public final NeumorphCardView cardFirst;
    public final NeumorphCardView cardSecond;
    public final NeumorphCardView cardThird;
    public final NeumorphCardView cardFourth;
    public final NeumorphCardView cardFifth;

    protected SettingsBinding(Object _bindingComponent,
                              View _root,
                              int _localFieldCount,
                              NeumorphCardView cardFirst,
                              NeumorphCardView cardSecond,
                              NeumorphCardView cardThird,
                              ImageView ivDot,
                              NeumorphCardView cardFourth,
                              NeumorphCardView cardFifth,
                              TextView tvMoreAbout,
                              TextView tvMoreFeedback,
                              TextView tvMoreGood,
                              TextView tvMoreShare) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.cardFourth = cardFourth;
        this.cardFifth = cardFifth;
    }

    /**
     * MoreBindingImpl stores the fragment in viewModel, marks it dirty and schedules a rebind.
     */
    public abstract void setViewModel(MineFragment viewModel);
}

/*
 * Image view for chat pictures. It has only the two-argument constructor, so it is made by
 * inflating a layout with attributes.
 */
package com.dalroria.lib.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of a chat message.
 */
public class BubbleImageView extends AppCompatImageView {
    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.dalroria.lib.adapter;

import androidx.lifecycle.MutableLiveData;

/**
 * Live data that view models expose to their screens.
 */
public class ChangeLiveData<T> extends MutableLiveData<T> {
}

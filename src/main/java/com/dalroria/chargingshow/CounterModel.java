/*
 * A view model holding one Integer ChangeLiveData, created with each instance and returned as the
 * same object by every getCounter call.
 */
package com.dalroria.chargingshow;

import com.dalroria.lib.base2.BaseViewModel;
import com.dalroria.lib.adapter.ChangeLiveData;

public final class CounterModel extends BaseViewModel {
    public final ChangeLiveData<Integer> getCounter() {
        return this.counter;
    }

    private ChangeLiveData<Integer>  counter = new ChangeLiveData<Integer>();
}

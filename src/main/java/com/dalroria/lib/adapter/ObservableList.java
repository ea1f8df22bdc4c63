package com.dalroria.lib.adapter;

import java.util.ArrayList;

/**
 * A list that reports its changes through liveData.
 */
public class ObservableList<T> extends ArrayList<T> {
    public final ChangeLiveData<ChangeType> liveData = new ChangeLiveData<>();

    /**
     * Called on the main thread; each change is delivered, none is merged into the next.
     */
    public void postChange(ChangeType type) {
        // setValue throws when it is called off the main thread.
        liveData.setValue(type);
    }
}

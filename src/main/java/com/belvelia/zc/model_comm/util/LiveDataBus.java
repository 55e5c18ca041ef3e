/*
 * A process-wide event bus: with(key) returns the same LiveData channel for every caller using
 * that key, creating it on first use. Each channel counts the values set on it, and every observer
 * is wrapped so that it fires only for values set after it subscribed. removeObserver maps back
 * from the caller's observer to its wrapper so that unsubscribing still works.
 */
package com.belvelia.zc.model_comm.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus on LiveData, one channel per key. An observer only gets values posted after
 * it started observing: the channel's last value is not replayed to a new observer.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    /**
     * Channels are created lazily and never removed; the map is only touched inside the
     * synchronized with().
     */
    private final Map<String, BusLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new BusLiveData<>();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    private static class BusLiveData<T> extends MutableLiveData<T> {
        private int version;
        private final Map<Observer<? super T>, Observer<? super T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // postValue() also ends here, because LiveData delivers a posted value by calling
            // setValue on the main thread, so both paths bump the version.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            // Accepts either the caller's own observer or, as LiveData passes when removing by
            // lifecycle owner, the wrapper itself.
            Observer<? super T> wrapper = wrappers.remove(observer);
            if (wrapper == null) wrappers.values().remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<? super T> wrap(Observer<? super T> observer) {
            // Captures the count at subscribe time; a channel already holding a value triggers an
            // immediate dispatch on observe, but since version equals since it is skipped.
            final int since = version;
            Observer<T> wrapper = value -> {
                if (version > since) observer.onChanged(value);
            };
            // Keyed by the original observer, so that removeObserver can find the wrapper that
            // LiveData actually holds.
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}

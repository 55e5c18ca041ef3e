/*
 * Fixed-capacity object pools used to recycle views. SimplePool stores released objects in an
 * array and hands back the most recently released one first; SynchronizedPool wraps the same two
 * operations in a lock.
 */
package com.ximalaya.ting.android.adsdk.view.pager;

public final class ObjectPool {

    private ObjectPool() {} // prevent instantiation

    public static class SimplePool<T> implements Pool<T> {
        /**
         * Slots below size hold pooled objects, and acquire clears the slot it takes.
         */
        final Object[] pool;
        int size;

        public SimplePool(int poolSize) {
            // A capacity of zero or less is rejected with IllegalArgumentException.
            if (poolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[poolSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            // Takes from the top of the stack: after releasing A and then B, acquire returns B,
            // then A, then null.
            if (size > 0) {
                final int m = size - 1;
                T instance = (T) pool[m];
                pool[m] = null;
                size--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            // Releasing an object already in the pool throws IllegalStateException; when every
            // slot is full the object is not stored and false is returned.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        private boolean isInPool(T instance) {
            // Compares by identity, over the occupied slots only.
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        private Object[] getPool() {
            return pool;
        }

        private int getSize() {
            return size;
        }

        private int getCapacity() {
            return pool.length;
        }

        private boolean isFull() {
            return size == pool.length;
        }
    }

    public static final class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        private SynchronizedPool(int poolSize) {
            super(poolSize);
        }

        @Override
        public final T acquire() {
            // One private lock serializes acquire and release across threads.
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public final boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }

    public interface Pool<T> {
        T acquire();
        boolean release(T instance);
    }
}

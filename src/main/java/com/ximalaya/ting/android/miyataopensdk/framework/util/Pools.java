package com.ximalaya.ting.android.miyataopensdk.framework.util;

public class Pools {
    /**
     * Fixed-capacity last-in-first-out pool with no synchronization.
     */
    public static class SimplePool<T> {
        private final Object[] mPool;

        private int mPoolSize;

        /**
         * Create a new SimplePool with the given capacity.
         *
         * @param maxPoolSize The maximum number of elements in the pool.
         */
        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        public T acquire() {
            if (mPoolSize > 0) {
                final int lastPooledIndex = mPoolSize - 1;
                Object instance = mPool[lastPooledIndex];
                // The slot is cleared so the pool holds no reference to an instance it has handed
                // out.
                mPool[lastPooledIndex] = null;
                mPoolSize--;
                return (T) instance;
            }
            return null;
        }

        public boolean release(T instance) {
            // Releasing an element that is already pooled throws. The check uses identity, so a
            // distinct but equal object does not count as pooled.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize] = instance;
                mPoolSize++;
                return true;
            }
            // When the pool is full the instance is not kept and false is returned.
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the backing array itself, so writes to it change the pool.
         */
        public Object[] getPool() {
            return mPool;
        }

        public int getPoolSize() {//池内元素数量
            return mPoolSize;
        }

        public int getPoolLength() {//池容量
            return mPool.length;
        }

        public boolean isPoolFull() {
            return getPoolSize() == getPoolLength();
        }
    }
}

package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared pool of text iterators: take reuses the most recently recycled one or creates a new
 * EndnoteStory when the pool is empty, and recycle resets an iterator and returns it to the pool.
 */
public class SearchRangePool {
    
    private List pool = new ArrayList(11);
    private static SearchRangePool instance = new SearchRangePool();
    
    public static SearchRangePool getInstance() {
        return instance;
    }

    public static TextIterator acquire() {
        return SearchRangePool.getInstance().take();
    }

    public static void release(TextIterator pooledRange) {
        SearchRangePool.getInstance().recycle(pooledRange);
    }
    
    public TextIterator take() {
        int lastElementIdx;
        synchronized (this) {
            lastElementIdx = pool.size();
            if (lastElementIdx > 0) {
                // Removing the last entry avoids shifting the list.
                return (TextIterator) pool.remove(lastElementIdx - 1);
            }
        }
        // Created outside the lock, so a new iterator never blocks other callers.
        return new EndnoteStory(null);
    }
    
    public void recycle(TextIterator pooledRange) {
        // Iterators of any other type are not pooled.
        if (pooledRange instanceof EndnoteStory) {
            synchronized (this) {
                pooledRange.text = null;
                pooledRange.begin = 0;
                pool.add(pooledRange);
            }            
        }
    }
}

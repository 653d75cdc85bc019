/*
 * Adapts FilterStringHelper to the StringResolver interface, passing each filter string together
 * with the frame given at construction.
 */
package com.tf.write;

import com.tf.write.editor.ui.dlg.FilterStringHelper;
import com.tf.writefilter.StringResolver;

/**
 * Resolves a filter string for the owning frame. */
class FilterStringResolver implements StringResolver {
    WriteFrameApi owner = null;
    
    FilterStringResolver(WriteFrameApi owner) {
        this.owner = owner;
    }

    public String resolve(String filterstring) {
        return FilterStringHelper.resolve( owner, filterstring );
    }
}

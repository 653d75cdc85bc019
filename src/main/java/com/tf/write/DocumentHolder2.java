package com.tf.write;

import com.tf.write.model.ModelBase;
import com.tf.write.model.uc;
import com.tf.writefilter.FilterListener;

/**
 * Holds a document and its model.
 */
public interface DocumentHolder2 {
	/** Returns the document model */
    public ModelBase getModel();
    public String getTitle();
    /**
     * The document and the model are separate accessors. The document is a uc, and the model is a
     * DocumentFormat.
     */
    public void setDocument(uc doc);
    public uc getDocument();
    public void setListener(FilterListener listener);

}

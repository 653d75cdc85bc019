// Stands in for the outside filter library's HWP 97 import. No available library reads that
// format, so this plain stand-in refuses every file with an error the caller reports.
package com.tf.writefilter.hwp97;

import java.io.InputStream;

import com.tf.writefilter.FilterException;
import com.tf.writefilter.FilterListener;
import com.tf.writefilter.StringResolver;
import com.tf.writefilter.xmlmodel.DocumentReader;

public class HwpReader extends DocumentReader {

	public HwpReader() {
	}

	public void read(InputStream in, FilterListener listener, StringResolver resolver) throws FilterException {
		throw new FilterException("HWP 97 documents cannot be opened: no reader for this format is available");
	}
}

/*
 * Thread that loads a document from a stream at a given priority. Any IOException or SAXException
 * is reported through the look-and-feel's error feedback.
 */
package com.tf.write.model;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.UIManager;

import org.xml.sax.SAXException;

class StreamLoader extends Thread {

    StreamLoader(DocumentContext d, StreamHandler streamhandler, InputStream inputstream, int i){
    	document = d;
        setPriority(i);
        stream = inputstream;
        handler = streamhandler;
    }

    public void run(){
        try{
            DocumentContext.load(document, stream, handler);
            // The loader field is cleared under the document's monitor, and only after a
            // successful load. A failed load leaves it set.
            synchronized(document){
                document.loader = null;
            }
        } catch(IOException e) {
            UIManager.getLookAndFeel().provideErrorFeedback(document);
        } catch(SAXException e) {
            UIManager.getLookAndFeel().provideErrorFeedback(document);
        }
    }


    InputStream stream;
    StreamHandler handler;
    private final DocumentContext document;
}

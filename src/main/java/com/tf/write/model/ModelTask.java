/*
 * Runnable bound to one document model, whose run refreshes that model's ruler through its ruler
 * updater.
 */
package com.tf.write.model;

class ModelTask implements Runnable{
  
  final private DocumentModel doc;
  final private NumberedListAction parent;

  ModelTask( NumberedListAction action, DocumentModel doc){
    parent = action;
    this.doc = doc;
  }
  
  public void run(){
    doc.getRulerUpdater().update();
  }
}

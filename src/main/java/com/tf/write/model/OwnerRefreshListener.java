/*
 * Calls refresh on its model for every change event, whatever the event contains.
 */
package com.tf.write.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerRefreshListener implements ChangeListener{

    OwnerRefreshListener(Model e){
        owner = e;
    }

    public void stateChanged(ChangeEvent event){
         this.owner.refresh();
    }

    private final Model owner;
}

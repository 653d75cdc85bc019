package com.tf.write.model.event;

import javax.swing.event.EventListenerList;

/** A list of listeners by listener class. */
public class ListenerList extends EventListenerList {
}

package com.tf.write.model;

/** What the views and the save workers ask of an editor's kit: its action and ruler updaters. */
public interface ViewModel {
    ActionUpdater getActionUpdater();

    RulerUpdater getRulerUpdater();
}

/*
 * Saves a shifted weak reference's adjusted position and later writes it back, or writes the new
 * offset when the saved position equals the given paragraph offset.
 */
package com.tf.write.model;

final class PositionRestorer {
  private final TextBuffer owner;
  protected ShiftedWeakRef ref;
  protected int savedPosition;

  PositionRestorer(TextBuffer placement, ShiftedWeakRef ref) {
    owner = placement;
    this.ref = ref;
    savedPosition = ref.adjustedPosition();
  }

  protected void updatePosition(int repParaOffset, int newOffset) {
    if (savedPosition != repParaOffset) {
      ref.position = savedPosition;
    } else {
      ref.position = newOffset;
    }
  }
}

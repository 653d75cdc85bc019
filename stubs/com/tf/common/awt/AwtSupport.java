package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Stands in for the outside AWT helpers: the Graphics2D view of a Graphics and the dash width to
 * use for dotted marks on this screen.
 */
public final class AwtSupport {

	private AwtSupport() {
	}

	/** Every Graphics that Swing and the print/export paths hand out is a Graphics2D. */
	public static Graphics2D asGraphics2D(Graphics g) {
		return (Graphics2D) g;
	}

	public static Graphics2D toGraphics2D(Graphics g) {
		return (Graphics2D) g;
	}

	/** Dots of one pixel vanish on high-density screens (144 dpi and above); use two there. */
	public static boolean useWideDashes() {
		return ScreenMetrics.dpi() >= 144;
	}
}

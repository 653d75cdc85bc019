// Stands in for the outside filter's text wrap of a shape: wrap type (1 square, 2 tight, 5 through,
// 6 top and bottom), wrap mode, floating and behind-text flags, and whether it has own wrap bounds.
package com.tf.writefilter.drawing;

public class WrapInfo {
	private final int wrapType, wrapMode;
	private final boolean floating, behindText, wrapBounds;

	public WrapInfo(int wrapType, int wrapMode, boolean floating, boolean behindText, boolean wrapBounds) {
		this.wrapType = wrapType;
		this.wrapMode = wrapMode;
		this.floating = floating;
		this.behindText = behindText;
		this.wrapBounds = wrapBounds;
	}

	public int getWrapType() {
		return wrapType;
	}

	public int getWrapMode() {
		return wrapMode;
	}

	public boolean isFloating() {
		return floating;
	}

	public boolean isBehindText() {
		return behindText;
	}

	public boolean hasWrapBounds() {
		return wrapBounds;
	}
}

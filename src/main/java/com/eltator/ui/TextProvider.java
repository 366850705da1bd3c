/*
 * Supplies a piece of text on demand through its single getText method.
 */
package com.eltator.ui;

/**
 * 提供文本内容
 */
public interface TextProvider {
	public String getText();
}

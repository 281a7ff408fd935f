/*
 * Predicate that decides whether the item at a given position qualifies.
 */
package com.ixririo.carclient.comm.widget;

/**
 * @desc 按条目位置判断是否符合条件
 */
public interface PositionFilter {
	boolean accept(int position);
}

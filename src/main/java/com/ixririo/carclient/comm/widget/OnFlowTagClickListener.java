package com.ixririo.carclient.comm.widget;

import android.view.View;

/**
 * Click callback for one tag of a FlowTagLayout; position is the tag's index.
 */
public interface OnFlowTagClickListener {
	/**
	 * Triggered when an item view is clicked
	 *
	 * @param parent          The <code>FlowTagLayout</code> where the click happened.
	 * @param view            The view within the <code>FlowTagLayout</code> that was clicked.
	 * @param position        The position of the view in the <code>FlowTagLayout</code>.
	 */
	void onItemClick(FlowTagLayout parent, View view, int position);
}

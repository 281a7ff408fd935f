package com.ixririo.carclient.comm.widget;

import java.util.List;

/**
 * Receives the selected tag positions of a FlowTagLayout as a list.
 */
public interface OnFlowTagSelectedListener {
	/**
	 * Delivers the selected positions
	 *
	 * @param parent          The <code>FlowTagLayout</code> holding the tags.
	 * @param selectedList        The positions of the selected views in the <code>FlowTagLayout</code>.
	 */
	void onTagsSelected(FlowTagLayout parent, List<Integer> selectedList);
}

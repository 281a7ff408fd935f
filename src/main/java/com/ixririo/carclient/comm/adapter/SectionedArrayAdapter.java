/*
 * Flattens grouped data into one list of GroupItem rows: for each map key, a header row (type 1,
 * carrying the key) is added, followed by one type-0 row per element, each with a listPosition
 * counted from 1 within its section. Row order follows the key iteration order of the map that
 * convertToGroupMap returns. prepareSections and onSectionAdded are empty hooks that are called
 * while the list is built. getView hands view creation and binding to the subclass through newView
 * and bindView.
 */
package com.ixririo.carclient.comm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixririo.carclient.comm.model.GroupData;
import com.ixririo.carclient.comm.model.GroupItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SectionedArrayAdapter extends ArrayAdapter<GroupItem> {
	public SectionedArrayAdapter(Context context, int resource) {
		super(context, resource);
	}
	public SectionedArrayAdapter(Context context, int resource, GroupItem[] objects) {
		super(context, resource, objects);
	}
	public SectionedArrayAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}
	public SectionedArrayAdapter(Context context, int resource, int textViewResourceId, GroupItem[] objects) {
		super(context, resource, textViewResourceId, objects);
	}
	public SectionedArrayAdapter(Context context, int resource, List<GroupItem> objects) {
		super(context, resource, objects);

	}

	/**
	 * Appends rows to the adapter's existing list and never clears it, so a second call adds the
	 * sections again. Example: {"A":[x,y], "B":[z]} gives header A(0), x(1), y(2), header B(0),
	 * z(1).
	 */
	public void generateDataSet(final GroupData data) {
		final Map<String, List<?>> sections = data.convertToGroupMap();

		int sectionAmount = sections.size();

		Set<String> set = sections.keySet();
		Iterator<String> iterator = set.iterator();

		// Called once with the section count before any row is added, so a subclass can size
		// per-section tables ahead of the onSectionAdded calls.
		this.prepareSections(sectionAmount);

		while (iterator.hasNext()) {
			String section = iterator.next();

			final GroupItem holderSection = new GroupItem(1, section);

			// Headers take listPosition 0 so that items can start at 1; every row gets
			// sectionPosition 0, and that 0 is the value onSectionAdded receives.
			holderSection.sectionPosition = 0;
			holderSection.listPosition = 0;
			this.onSectionAdded(holderSection, holderSection.sectionPosition);
			// With ArrayAdapter's default notify-on-change, each add notifies observers, once per
			// row.
			add(holderSection);

			// The key comes from the same map's keySet, so the lookup finds a value; a null list
			// here would throw NullPointerException at iterator().
			List<?> items = sections.get(section);
			// item positions count from 1 within each section, after its header
			int position = 1;

			for (Iterator<?> it = items.iterator(); it.hasNext();) {
				Object o = it.next();

				final GroupItem holderItem = new GroupItem(0);
				holderItem.setData(o);
				holderItem.sectionPosition = 0;
				holderItem.listPosition = position++;

				add(holderItem);
			}
		}
	}

	/**
	 * Same flattening as generateDataSet, done through traversalMap, and it also appends rather
	 * than replaces.
	 */
	public void updateDataSet(final GroupData data) {
		Map<String, List<?>> sections = data.convertToGroupMap();
		traversalMap(sections);

	}

	/**
	 * Takes any map of lists, so a caller that already has a map can skip GroupData.
	 */
	public void traversalMap(Map<String, ? extends List<?>> sections) {
		int sectionAmount = sections.size();

		Set<String> set = sections.keySet();
		Iterator<String> iterator = set.iterator();

		this.prepareSections(sectionAmount);

		while (iterator.hasNext()) {
			String section = iterator.next();

			GroupItem holderSection = new GroupItem(1, section);

			holderSection.sectionPosition = 0;
			holderSection.listPosition = 0;
			this.onSectionAdded(holderSection, holderSection.sectionPosition);
			add(holderSection);

			List<?> items = sections.get(section);
			// item positions count from 1 within each section, after its header
			int position = 1;

			for (Iterator<?> it = items.iterator(); it.hasNext();) {
				Object o = it.next();

				GroupItem holderItem = new GroupItem(0);
				holderItem.setData(o);
				holderItem.sectionPosition = 0;
				holderItem.listPosition = position++;

				add(holderItem);
			}
		}
	}

	/**
	 * Runs for every position, including recycled views, so it must fully reset whatever newView
	 * created.
	 */
	public abstract void bindView(Context context, int position, View convertView);

	/**
	 * Called only when ListView has no recycled view to offer for this position.
	 */
	public abstract View newView(Context context, int position, ViewGroup itemView);





	public void onSectionAdded(GroupItem groupItem, int sectionPosition) {
	}

	public void prepareSections(int sectionsNumber) {
	}

	/**
	 * ArrayAdapter reports a single view type by default, so convertView may have been built for a
	 * header while the position now holds an item, or the reverse; bindView has to handle both.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.newView(getContext(), position, parent);
		}
		bindView(getContext(), position, convertView);
		return convertView;
	}
}

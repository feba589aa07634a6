/*
 * Feeds an ExpandableListView from two parallel lists: the group titles, and at the same index the
 * list of that group's child strings. Counts and items are read straight from those lists on each
 * call. Ids are plain positions, which is why hasStableIds reports false. Group and child rows
 * inflate their own layouts, and each layout must contain a TextView with id textView.
 */
package com.zallalio.bigairradio.custom.beier.otherview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zallalio.bigairradio.R;

import java.util.List;

/**
 * City picker: one group per initial letter, its cities as the children. groups.get(i) heads
 * children.get(i).
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	private List<List<String>> children;

	public ExpandAdapter(Context context, List<String> groups, List<List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group needs an entry in children; a group whose list is empty still shows its
		// header but expands to nothing.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expand_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expand_child_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(children.get(groupPosition).get(childPosition));
		return convertView;
	}

	// 城市可点选
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

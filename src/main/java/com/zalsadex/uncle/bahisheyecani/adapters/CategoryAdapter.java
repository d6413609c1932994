/*
 * Adapts a two-level category list for an ExpandableListView. Each category is a group, and its
 * subcategories are its children. Both kinds of row use the platform's stock one-line layouts, and
 * every lookup goes through categoryList by position.
 */
package com.zalsadex.uncle.bahisheyecani.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.helper.Category;

import java.util.List;

/**
 * One group per category, its subcategories as the children.
 */
public class CategoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Category> categoryList;

    public CategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @Override
    public int getGroupCount() {
        return categoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each category needs a non-null subcategory list. An empty one gives a group that expands
        // to nothing.
        return categoryList.get(groupPosition).getSubCategories().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryList.get(groupPosition).getSubCategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only the child's position, so the same id repeats across groups.
        // hasStableIds returning false fits this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the list's layout params
        // without adding it to the list. A new view is made on every call.
        TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        view.setText(categoryList.get(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(categoryList.get(groupPosition).getSubCategories().get(childPosition).getTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks. Without it, a child click listener would not
        // fire.
        return true;
    }
}

/*
 * Backs an AutoCompleteTextView with a substring filter. The constructor snapshots the initial
 * strings into countList. CustomFilter matches the typed text against that snapshot.
 * publishResults then refills lookList, the same list object handed to the ArrayAdapter, and
 * notifies observers. Every pass starts from the full snapshot, so both narrowing and widening the
 * query work.
 */
package com.jalvaza.hpatient.module.home_medicine_edit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 过滤AutoCompleteTextView
 */
public final class FilterAdapter extends ArrayAdapter<String> {

    /**
     * Copy of the initial items, filled only in the constructor and read by every filter pass.
     */
    private final ArrayList<String> countList = new ArrayList<>();
    /**
     * Same list passed to super, so clearing and refilling it changes what the adapter displays.
     */
    private List<String> lookList;
    private CustomFilter customFilter;

    public FilterAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        countList.addAll(objects);
        this.lookList = objects;
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused for every later one.
        if (customFilter == null) {
            customFilter = new CustomFilter();
        }
        return customFilter;
    }

    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty constraint restores the whole snapshot, and results then point at
            // countList itself.
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = countList;
                filterResults.count = countList.size();
            } else {
                List<String> searchList = new ArrayList<>();

                for (String curValue : countList) {
                    // Case-sensitive substring match: constraint "ab" keeps "cab" but drops "Abc".
                    if (curValue.contains(constraint)) {
                        searchList.add(curValue);
                    }
                }
                filterResults.values = searchList;
                filterResults.count = searchList.size();
            }

            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is either countList or a fresh list, never lookList, so clearing
            // lookList first does not empty the results.
            lookList.clear();
            lookList.addAll((Collection<String>) results.values);

            // With zero matches the data set is invalidated instead of reported as changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

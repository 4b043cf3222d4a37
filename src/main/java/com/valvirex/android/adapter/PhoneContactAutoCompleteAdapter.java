/*
 * Supplies phone-contact suggestions for an auto-complete field and filters them by phone-number
 * prefix. The first filtering pass copies the current contacts into allContacts, and every later
 * pass filters that snapshot. publishResults replaces the shown list and records the prefix, which
 * getView uses to highlight the matching start of each number. As android.widget.Filter arranges,
 * performFiltering runs on a worker thread and publishResults on the UI thread.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.business.po.UserPhoneContactModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneContactAutoCompleteAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<UserPhoneContactModel> contacts = null;
	private PhoneContactFilter filter;
	/**
	 * This snapshot is taken once, on the first filtering; later setContacts calls change the
	 * shown list but not the snapshot.
	 */
	private ArrayList<UserPhoneContactModel> allContacts;
	private String filterPrefix;

	public PhoneContactAutoCompleteAdapter(Context context, List<UserPhoneContactModel> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	public interface SelectionListener {
		void onSelectionChanged(boolean empty);
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new PhoneContactFilter();
		return filter;
	}

	@Override
	public UserPhoneContactModel getItem(int position) {
		return contacts.get(position);
	}

	public void setContacts(List<UserPhoneContactModel> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static final class ViewHolder {
		TextView nameView;
		TextView phoneView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		UserPhoneContactModel model = contacts.get(position);

		if (convertView == null) {

			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.auto_complete_phone_contact_adapter, null);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
			view.setTag(viewHolder);
		} else {
			view = convertView;

			viewHolder = (ViewHolder) view.getTag();

		}
		viewHolder.nameView.setText(model.getName());

		// 电话号码高亮显示
		if (filterPrefix != null && filterPrefix.length() > 0 && model.getPhone().startsWith(filterPrefix)) {
			// Only the prefix part is wrapped in a coloured font tag. For example, prefix "138"
			// and phone "13812345678" render "138" coloured followed by "12345678". The prefix
			// goes into the HTML as typed.
			viewHolder.phoneView.setText(Html.fromHtml("<font color= '#ff8466' type='bold'>" + filterPrefix + "</font>"
					+ model.getPhone().substring(filterPrefix.length(), model.getPhone().length())));
		} else {
			viewHolder.phoneView.setText(model.getPhone());
		}
		return view;
	}

	private class PhoneContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filteredResults = new FilterResults();
			if (allContacts == null)
				allContacts = new ArrayList<>(contacts);
			// A null or empty constraint leaves values null and count 0, so publishing it sets
			// contacts to null and getCount then reports zero.
			if (constraint != null && constraint.length() > 0) {
				// The constraint is lowercased before the startsWith test, while phone numbers are
				// compared as stored.
				final String prefix = constraint.toString().toLowerCase(Locale.US);
				ArrayList<UserPhoneContactModel> allContacts = PhoneContactAutoCompleteAdapter.this.allContacts;
				final int count = allContacts.size();

				final ArrayList<UserPhoneContactModel> filteredContacts = new ArrayList<>(count);

				for (int i = 0; i < count; i++)
					if (allContacts.get(i) != null
							&& allContacts.get(i).getPhone() != null
							&& allContacts.get(i).getPhone().startsWith(prefix))
						filteredContacts.add(allContacts.get(i));
				filteredResults.values = filteredContacts;
				filteredResults.count = filteredContacts.size();
			}
			return filteredResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			contacts = (List<UserPhoneContactModel>) results.values;
			// The prefix changes only for a non-empty constraint, so after the field is cleared
			// the previous prefix is still used for highlighting.
			if (constraint != null && constraint.length() > 0)
				filterPrefix = constraint.toString().toLowerCase(Locale.US);
			// With zero matches the data set is invalidated rather than only reported as changed.
			if (results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}
}

/*
 * Shows a cancelable list dialog as soon as it is constructed, and reports the numeric id of the
 * tapped entry to a listener. Callers build each entry with createItem, which joins display text
 * and an id with SPLIT. The adapter splits each entry, shows the text, and stores the id as the
 * row view's tag. A click reads that tag back, passes it to the listener when one is set, and
 * dismisses the dialog held in dialogWindow. An optional title becomes a header row that cannot be
 * clicked.
 */
package com.valvirex.android.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.R;

public class PopupUpSelect {
    private Dialog dialogWindow;
    private Context mContext;
    private String[] popUpContents;
    private String mTitle;

    private PopupSelectListener mListener;

    public interface PopupSelectListener {
        void onSelect(int position);
    }

    public static final String SPLIT = "::";

    /**
     * For example, ("Apple", 7) gives "Apple::7", which getView splits back into "Apple" and 7.
     * Text containing "::" would put part of the text in second position and break the id parse.
     */
    public static final String createItem(String name, long id) {
        return name + SPLIT + id;
    }

    private Dialog createDialogWindow() {
        ListView listView = new ListView(mContext);
        if (mTitle != null) {
            // Padding is 10 density-independent pixels converted to pixels, so a density of 2.0
            // gives 20 px; the title's top padding is double that.
            float scale = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (scale * 10);
            // The title view is attached to the list as a non-selectable header
            TextView titleText = new TextView(mContext);
            titleText.setTextSize(16);
            titleText.setText(mTitle);
            titleText.setPadding(padding, padding * 2, padding, padding);
            titleText.setTextColor(mContext.getResources().getColor(R.color.nemo_black_40));
            listView.addHeaderView(titleText, null, false);
        }
        listView.setAdapter(dogsAdapter(popUpContents));
        listView.setOnItemClickListener(new DogsDropdownOnItemClickListener());

        Dialog dialog = new AlertDialog.Builder(mContext).setView(listView)
                .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private class DogsDropdownOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
            // The header row has no tag, so clicks on the title return here. The tag carries the
            // id from the item, not the list position, which the header shifts by one.
            Object obj = view.getTag();
            if (obj == null) {
                return;
            }
            int select = Integer.parseInt(obj.toString());
            onSelectResult(select);
            // Dismissal comes after the listener has run and uses the dialog saved by popup().
            dialogWindow.dismiss();
        }
    }

    private ArrayAdapter<String> dogsAdapter(String strs[]) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        final int padding = (int) (scale * 10);
        return new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, strs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new TextView and ignores convertView, so rows are never
                // recycled.
                String item = getItem(position);

                // Items are "text::id"; the id is stored as the view's tag
                String[] details = item.split(SPLIT);
                String obj = details[0];
                // An item without SPLIT leaves details with one element and throws here. An id
                // that is not numeric or is outside int range throws NumberFormatException, so a
                // long id above Integer.MAX_VALUE from createItem fails.
                int index = Integer.parseInt(details[1]);
                TextView tv = new TextView(getContext());
                tv.setText(obj);
                tv.setTag(index);
                tv.setTextSize(16);
                tv.setPadding(padding, padding, padding, padding);
                tv.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                return tv;
            }
        };
    }

    private void onSelectResult(int index) {
        if (mListener != null) {
            mListener.onSelect(index);
        }
    }

    /**
     * Constructing the object immediately shows the dialog, so the context must be one that can
     * host a dialog window. A null title skips the header.
     */
    public PopupUpSelect(Context context, String popUpContents[], PopupSelectListener listener, String title) {
        this.mContext = context;
        this.mListener = listener;
        this.popUpContents = popUpContents;
        this.mTitle = title;
        popup();
    }

    private void popup() {
        dialogWindow = createDialogWindow();
        dialogWindow.show();
    }


}

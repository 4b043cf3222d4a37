/*
 * Shows meeting languages as a RecyclerView list of radio buttons with exactly one selected row,
 * and reports the selected row to a listener. setLanguages always puts a synthetic "close
 * translator" entry (id -1) at position 0 ahead of the supplied languages, so input index i
 * appears at position i+1. selectItem changes the selection flags and redraws every row. Binding a
 * selected row then calls OnItemSelectListener, so a selection reaches the listener only through
 * binding. onClick maps a tapped row back to selectItem through the position stored in the
 * button's tag.
 */
package com.dalralia.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralia.language.R;

import io.jalrovik.rtc.model.meeting.MeetingLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ItemViewHolder> implements View.OnClickListener {

    private Context context;

    /**
     * Flag drawables keyed by the English language name; unknown names get no flag.
     */
    private Map<String, Integer> flagResources;

    private List<MeetingLanguage.Language> languages;

    public LanguageAdapter(Context context) {
        this.context = context;
        flagResources = new HashMap<>();
        // Keys must match getEn_US() exactly, for example "French", or the row is drawn without an
        // icon.
        flagResources.put("Chinese", R.drawable.language_flag_chinese);
        flagResources.put("English", R.drawable.language_flag_english);
        flagResources.put("Japanese", R.drawable.language_flag_japanese);
        flagResources.put("Arabic", R.drawable.language_flag_arabic);
        flagResources.put("French", R.drawable.language_flag_french);
        flagResources.put("Korean", R.drawable.language_flag_korean);
        flagResources.put("German", R.drawable.language_flag_german);
        flagResources.put("Italian", R.drawable.language_flag_italian);
        flagResources.put("Russian", R.drawable.language_flag_russian);
        flagResources.put("Spanish", R.drawable.language_flag_spanish);

        languages = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MeetingLanguage.Language language = languages.get(position);
        // Position 0 is the synthetic close entry from setLanguages, so it never shows a flag even
        // if its text matched a key.
        if (position == 0) {
            holder.radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (flagResources.containsKey(language.getEn_US())) {
            holder.radioButton.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(flagResources.get(language.getEn_US())), null, null, null);
        } else {
            holder.radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A device language ending in "zh" shows the Chinese label; every other locale falls back
        // to the English label.
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        if (lang != null && lang.endsWith("zh")) {
            holder.radioButton.setText(language.getZh_CN());
        } else {
            holder.radioButton.setText(language.getEn_US());
        }
        holder.radioButton.setChecked(language.isSelected());
        // The tag carries the adapter position so the shared onClick can call selectItem without
        // per-row listeners.
        holder.radioButton.setTag(position);
        holder.radioButton.setOnClickListener(this);
        // The listener fires on every bind of the selected row, including rebinds after scrolling
        // or notifyDataSetChanged, so it may be called repeatedly for the same choice.
        if (listener != null && language.isSelected()) {
            listener.onItemSelected(language, position);
        }
    }

    public int indexOf(MeetingLanguage.Language language) {
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).getId() == language.getId()) {
                    return i;
                }
            }
        }

        // A language that is not found also yields 0, the position of the close entry, so callers
        // use containsLanguage first to tell the two apart.
        return 0;
    }

    public MeetingLanguage.Language getItem(int position) {
        // Returns null past the end of the list; negative positions are not checked.
        return languages != null && languages.size() > position ? languages.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return languages != null ? languages.size() : 0;
    }

    @Override
    public void onClick(View v) {
        selectItem((int) v.getTag());
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_layout_select_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void clear() {
        languages.clear();
        // The flag map is emptied too, so after clear this adapter shows no flags even when
        // languages are set again.
        flagResources.clear();
    }

    /**
     * Marks only the row at position as selected; an out-of-range position leaves every row
     * unselected. The full redraw then binds rows, which notifies the listener for the selected
     * one.
     */
    public void selectItem(int position) {
        for (int i = 0; i < languages.size(); i++) {
            languages.get(i).setSelected(i == position);
        }

        notifyDataSetChanged();
    }
    public boolean containsLanguage(MeetingLanguage.Language language) {
        if (languages != null && languages.size() > 0) {
            for (MeetingLanguage.Language _language : languages) {
                if (_language.getId() == language.getId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Does not notify the RecyclerView itself; callers follow with selectItem to redraw. Example:
     * input [English, French] becomes [close, English, French]. A null list leaves the adapter
     * empty, without the close entry.
     */
    public void setLanguages(List<MeetingLanguage.Language> languages) {
        if (languages != null) {
            this.languages.clear();
            MeetingLanguage.Language first = new MeetingLanguage.Language();
            first.setId(-1);
            first.setZh_CN(context.getString(R.string.language_str_close_translator_trannel));
            first.setEn_US(context.getString(R.string.language_str_close_translator_trannel));
            this.languages.add(first);
            this.languages.addAll(languages);
        } else {
            this.languages.clear();
        }
    }

    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(MeetingLanguage.Language language, int position);
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rbLanguage);
        }

    }
}

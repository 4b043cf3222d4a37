/*
 * Shows a horizontal list of video filters, remembers the chosen filter and each filter's
 * strength, and applies them through an effect engine. onCreate builds the fixed item list and
 * restores the saved selection and levels from the engine. onViewCreated wires the adapter and two
 * observers on an activity-scoped view model, and onResume pushes the current selection into that
 * view model. A tap goes from the adapter's click listener to the select callback, which updates
 * the items, the save model and the view model. onDestroy writes the save model back to the
 * engine.
 */
package com.jalrovik.common.effect.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.EffectStateViewModel;
import com.jalrovik.common.effect.R;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Filter effect Fragment
 */
public class FilterEffectFragment extends Fragment {

    private static final String TAG = "FilterEffectFragment";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Fixed filter catalogue in display order; index 0 is the no-filter entry, and several checks
     * treat position 0 as "filter off".
     */
    private final List<FilterItem> itemList = new ArrayList<>();
    private AppCompatActivity hostActivity;
    private RecyclerView rvEffect;
    /**
     * Currently selected item; it is non-null once onCreate finishes and is used without null
     * checks afterwards.
     */
    private FilterItem lastSelectItem;
    /**
     * State persisted through the engine: selected type, its level, and a level per type keyed by
     * FilterType strings.
     */
    private FilterEffectSaveModel filterSaveModel;
    private EffectEngine effectEngine;

    private EffectStateViewModel effectViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity; the activity
        // is later used for the engine, layout manager, adapter and view model scope.
        hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine must exist here because it is used to restore state below and to save it in
        // onDestroy.
        effectEngine = new EffectEngineProvider().provide(hostActivity);

        // Explicit level 0 for the no-filter entry; entries built with three arguments get
        // FilterItem's default of 60, and the last entry is given 100.
        itemList.add(new FilterItem(FilterItem.FilterType.FILTER_NONE, R.string.effect_str_beauty_none, R.drawable.effect_ic_none_un_focus, 0));
        itemList.add(new FilterItem(FilterItem.FilterType.CONCISE, R.string.effect_str_filter_laconic, R.drawable.effect_ic_laconic));
        itemList.add(new FilterItem(FilterItem.FilterType.NATURAL, R.string.effect_str_filter_natural, R.drawable.effect_ic_natural));
        itemList.add(new FilterItem(FilterItem.FilterType.EXQUISITE, R.string.effect_str_filter_exquisite, R.drawable.effect_ic_exquisite));
        itemList.add(new FilterItem(FilterItem.FilterType.PEACEFUL, R.string.effect_str_filter_peaceful, R.drawable.effect_ic_peaceful));
        itemList.add(new FilterItem(FilterItem.FilterType.SOFT, R.string.effect_str_filter_soft, R.drawable.effect_ic_soft));
        itemList.add(new FilterItem(FilterItem.FilterType.LIGHT_LUXURY, R.string.effect_str_filter_light_luxury, R.drawable.effect_ic_light_luxury));
        itemList.add(new FilterItem(FilterItem.FilterType.YOUTH, R.string.effect_str_filter_youth, R.drawable.effect_ic_youth));
        itemList.add(new FilterItem(FilterItem.FilterType.RAIN, R.string.effect_str_filter_after_rain, R.drawable.effect_ic_after_rain));

        itemList.add(new FilterItem(FilterItem.FilterType.CAMPUS, R.string.effect_str_filter_campus, R.drawable.effect_ic_campus));
        itemList.add(new FilterItem(FilterItem.FilterType.WARMTH, R.string.effect_str_filter_enthusiasm, R.drawable.effect_ic_enthusiasm));
        itemList.add(new FilterItem(FilterItem.FilterType.REFRESHING, R.string.effect_str_filter_fresh, R.drawable.effect_ic_fresh));
        itemList.add(new FilterItem(FilterItem.FilterType.GALAXY, R.string.effect_str_filter_galaxy, R.drawable.effect_ic_galaxy));
        itemList.add(new FilterItem(FilterItem.FilterType.PURE, R.string.effect_str_filter_clear, R.drawable.effect_ic_clear));
        itemList.add(new FilterItem(FilterItem.FilterType.DAWN, R.string.effect_str_filter_morning, R.drawable.effect_ic_morning));
        itemList.add(new FilterItem(FilterItem.FilterType.DREAM, R.string.effect_str_filter_dream, R.drawable.effect_ic_dream));
        itemList.add(new FilterItem(FilterItem.FilterType.HIGHLIGHT, R.string.effect_str_filter_highlight, R.drawable.effect_ic_highlight));
        itemList.add(new FilterItem(FilterItem.FilterType.ELEGANT, R.string.effect_str_filter_elegant, R.drawable.effect_ic_elegant));
        itemList.add(new FilterItem(FilterItem.FilterType.NOSTALGIA, R.string.effect_str_filter_replacement, R.drawable.effect_ic_replacement));
        itemList.add(new FilterItem(FilterItem.FilterType.DARK, R.string.effect_str_filter_dark_tone, R.drawable.effect_ic_dark_tone));
        itemList.add(new FilterItem(FilterItem.FilterType.RETRO, R.string.effect_str_filter_old_film, R.drawable.effect_ic_old_film, 100));

        // restore the last selected filter effect.
        filterSaveModel = EffectUtils.getSavedFilterModel(effectEngine);
        if (filterSaveModel != null) {
            // Example: saved type "Soft" with map {Soft: 80} selects the SOFT item and sets its
            // level to 80, while types missing from the map keep their constructor levels.
            for (FilterItem filterItem : itemList) {
                // Matching is by string equality; if the saved type matches no entry,
                // lastSelectItem stays null and the fallback below picks index 0.
                if (filterItem.type.equals(filterSaveModel.effectType)) {
                    lastSelectItem = filterItem;
                }
                Integer levelValue = filterSaveModel.effectLevelMap.get(filterItem.type);
                if (levelValue != null) {
                    filterItem.level = levelValue;
                }
            }
        } else {
            logger.info("getSavedFilterSaveModel == null");
            // A fresh model has no type and an empty map, so the fallback below fills in the type
            // and level.
            filterSaveModel = new FilterEffectSaveModel();
        }

        // select the first item if there is no saved filter.
        if (lastSelectItem == null) {
            // Reached both with no saved model and with a saved type not in the list; writing back
            // into the model keeps the saved and shown selection in step.
            lastSelectItem = itemList.get(0);
            filterSaveModel.effectType = lastSelectItem.type;
            filterSaveModel.effectLevel = lastSelectItem.level;
        }
        // Adapter binding reads this flag to show the border and the selected title state.
        lastSelectItem.selected = true;

        logger.info("init, effectType: " + lastSelectItem.type + ", filterLevel: " + lastSelectItem.level);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.effect_fragment_effect, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy save filter model");
        // Saves even if the view was never created; the model carries every per-type level changed
        // during this instance.
        EffectUtils.saveFilterModel(effectEngine, filterSaveModel);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated, which sets effectViewModel and rvEffect. Adjusting is disabled
        // only for index 0, the no-filter entry.
        effectViewModel.setEnabled(itemList.indexOf(lastSelectItem) != 0);
        effectViewModel.setLevel(lastSelectItem.level);
        rvEffect.scrollToPosition(itemList.indexOf(lastSelectItem));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // block click effect
        view.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes touches that reach the root view, so they do not fall
            // through to views behind the panel; child rows still receive theirs first.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rvEffect = view.findViewById(R.id.rv_effect);
        // init effect list view adapter.
        rvEffect.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
        final FilterAdapter adapter = new FilterAdapter(hostActivity, itemList);
        rvEffect.setAdapter(adapter);

        // get the general view model by activity
        ViewModelProvider viewModelProvider = new ViewModelProvider(hostActivity);
        effectViewModel = viewModelProvider.get(EffectStateViewModel.class);

        adapter.setOnItemSelectListener((position, item) -> {
            // Tapping the already selected item does nothing, so the model is not rewritten and
            // state is not re-sent.
            if (item == lastSelectItem) {
                return;
            }

            lastSelectItem.selected = false;
            item.selected = true;
            // A full rebind is needed because both the old and the new row change their border,
            // icon and title state.
            adapter.notifyDataSetChanged();

            lastSelectItem = item;
            logger.info("select filter item, filterType: " + lastSelectItem.type + ", filterLevel: " + lastSelectItem.level);

            // save last select filter effect.
            filterSaveModel.effectType = lastSelectItem.type;
            filterSaveModel.effectLevel = lastSelectItem.level;
            // The map entry is written too, so this level is restored when the user switches away
            // and back, or after a save and restore.
            filterSaveModel.effectLevelMap.put(lastSelectItem.type, lastSelectItem.level);

            // Position 0 is the no-filter entry, matching the check in onResume.
            effectViewModel.setEnabled(position != 0);
            effectViewModel.setLevel(lastSelectItem.level);
        });

        effectViewModel.getLevelLiveData().observe(getViewLifecycleOwner(), progress -> {
            // 当前页面处于不可见状态, 忽略调节的数据
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }

            // The progress is stored on the current item and in the model before it is applied to
            // the engine and reported through the engine's callback.
            lastSelectItem.level = progress;
            filterSaveModel.effectLevel = lastSelectItem.level;
            filterSaveModel.effectLevelMap.put(lastSelectItem.type, progress);
            EffectUtils.setVideoFilter(effectEngine, lastSelectItem.type, lastSelectItem.level);
            logger.info("update effect level, type: " + lastSelectItem.type + ". progress: " + progress);
            effectEngine.getEffectCallback().onEffectFilterProgressChanged(lastSelectItem.type, lastSelectItem.level);
        });

        effectViewModel.getShownLiveData().observe(getViewLifecycleOwner(), disable -> {
            // 当前页面处于不可见状态, 忽略调节的数据
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }

            // The value is named disable: true applies the no-filter type at level 0 without
            // changing the selection, and false re-applies the selected type and level.
            if (disable) {
                EffectUtils.setVideoFilter(effectEngine, FilterItem.FilterType.FILTER_NONE, 0);
            } else {
                EffectUtils.setVideoFilter(effectEngine, lastSelectItem.type, lastSelectItem.level);
            }
        });
    }

    /**
     * List row model; the fragment mutates selected and level, and type is the key into the save
     * model's level map.
     */
    public static class FilterItem {
        public String type;
        @StringRes
        public int titleRes;
        @DrawableRes
        public int iconRes;
        /**
         * Default strength for entries built with the three-argument constructor.
         */
        public int level = 60;

        public boolean selected;

        public FilterItem(String type, int titleRes, int iconRes) {
            this.type = type;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public FilterItem(String type, int titleRes, int iconRes, int level) {
            this.type = type;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.level = level;
        }

        /**
         * Annotation type used only to hold string constants. The values are compared with equals
         * and stored as map keys, so renaming one stops previously saved levels for it from being
         * restored.
         */
        public @interface FilterType {
            String FILTER_NONE = "FilterNone";

            String CONCISE = "Concise";
            String NATURAL = "Natural";
            String EXQUISITE = "Exquisite";
            String PEACEFUL = "Peaceful";
            String SOFT = "Soft";
            String LIGHT_LUXURY = "LightLuxury";
            String YOUTH = "Youth";
            String RAIN = "Rain";

            String CAMPUS = "Campus";
            String WARMTH = "Warmth";
            String REFRESHING = "Refreshing";
            String GALAXY = "Galaxy";
            String PURE = "Pure";
            String DAWN = "Dawn";
            String DREAM = "Dream";
            String HIGHLIGHT = "Highlight";
            String ELEGANT = "Elegant";
            String NOSTALGIA = "Nostalgia";
            String DARK = "Dark";
            String RETRO = "Retro";
        }
    }

    /**
     * 滤镜效果列表适配器
     */
    static class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

        private final Context context;
        private final List<FilterItem> items;

        private final ItemClickListener clickListener;

        private ItemSelectListener itemSelectListener;

        public FilterAdapter(Context context, List<FilterItem> items) {
            this.context = context;
            this.items = items;

            clickListener = new ItemClickListener();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        public void setOnItemSelectListener(ItemSelectListener listener) {
            this.itemSelectListener = listener;
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.effect_item_filter, parent, false);
            return new FilterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            FilterItem item = items.get(position);

            holder.borderView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            holder.titleView.setText(item.titleRes);
            // Row 0 ignores iconRes and instead swaps between the focused and unfocused drawables
            // according to its selection.
            if (position == 0) {
                holder.imageView.setImageResource(item.selected ? R.drawable.effect_ic_none_focus : R.drawable.effect_ic_none_un_focus);
            } else {
                holder.imageView.setImageResource(item.iconRes);
            }
            holder.titleView.setSelected(item.selected);

            // add click listener
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);
        }

        interface ItemSelectListener {
            void onItemSelected(int position, FilterItem selectItem);
        }

        class ItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Clicks are ignored when the tag is not an Integer or when no select listener has
                // been set.
                if (tag instanceof Integer) {
                    if (itemSelectListener != null) {
                        int position = (int) tag;
                        FilterItem selectItem = items.get(position);
                        itemSelectListener.onItemSelected(position, selectItem);
                    }
                }
            }
        }
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final View borderView;
        public final TextView titleView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            // Child views are looked up once per holder and reused on every bind.
            imageView = itemView.findViewById(R.id.iv_filter);
            borderView = itemView.findViewById(R.id.v_border);
            titleView = itemView.findViewById(R.id.tv_filter_title);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // This older overload assigns hostActivity with the same cast, so either attach path
        // leaves the field set before onCreate.
        hostActivity = (AppCompatActivity) activity;
    }
}

/*
 * Shows a horizontal row of four beauty effects (none, smooth, whiten, blush), keeps exactly one
 * selected, and drives the effect engine with that type and its level. onCreate builds the items,
 * restores the selection and per-type levels from the saved model, and falls back to the first
 * item when nothing matches. onViewCreated wires the adapter and the activity-scoped
 * EffectStateViewModel, whose level and shown values reach the engine only while the fragment is
 * resumed. The save model is edited on each selection or level change and written back to the
 * engine in onDestroy.
 */
package com.jalrovik.common.effect.beauty;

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

import com.jalrovik.common.effect.EffectStateViewModel;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.R;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class BeautyEffectFragment extends Fragment {

    private static final String TAG = "BeautyEffectFragment";
    private final Logger logger = Logger.getLogger(TAG);

    private AppCompatActivity hostActivity;
    private EffectStateViewModel effectViewModel;
    /**
     * Built once in onCreate with the 'none' item at index 0, which is why position 0 publishes
     * enabled = false. The adapter holds this same list, so selected flags changed here appear
     * after a notify.
     */
    private final List<BeautyItem> itemList = new ArrayList<>();

    private RecyclerView rvEffect;
    private BeautyEffectAdapter beautyEffectAdapter;

    /**
     * Non-null once onCreate ends; every level change from the view model is applied to this item.
     */
    private BeautyItem lastSelectItem = null;
    /**
     * Read from the engine in onCreate, edited by the listeners, saved in onDestroy.
     */
    private BeautyEffectSaveModel beautySaveModel;
    private EffectEngine effectEngine;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity or this cast throws; it is used for the engine
        // lookup and as the ViewModel scope.
        hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The default onAttach(Context) also calls this overload, so the field is set twice to the
        // same host.
        hostActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        effectEngine = new EffectEngineProvider().provide(hostActivity);
        // Starting levels are 25 for smooth and 0 for the others; saved levels replace them below.
        itemList.add(new BeautyItem(BeautyItem.EffectType.BEAUTY_NONE,
                R.string.effect_str_beauty_none, R.drawable.effect_ic_none_un_focus, R.drawable.effect_ic_none_focus, 0));
        itemList.add(new BeautyItem(BeautyItem.EffectType.SMOOTH,
                R.string.effect_str_beauty_dermabrasion, R.drawable.effect_ic_dermabrasion_un_focus, R.drawable.effect_ic_dermabrasion_focus, 25));
        itemList.add(new BeautyItem(BeautyItem.EffectType.WHITEN,
                R.string.effect_str_beauty_whitening, R.drawable.effect_ic_whitening_un_focus, R.drawable.effect_ic_whitening_focus, 0));
        itemList.add(new BeautyItem(BeautyItem.EffectType.BLUSH,
                R.string.effect_str_beauty_ruddy, R.drawable.effect_ic_ruddy_un_focus, R.drawable.effect_ic_ruddy_focus, 0));

        beautySaveModel = EffectUtils.getSavedBeautyModel(effectEngine);

        if (beautySaveModel != null) {
            // Example: a saved model with effectType Whiten and levels {Smooth: 40} selects the
            // whiten item, sets smooth to 40, and leaves whiten and blush at 0, because types
            // absent from the map keep their defaults.
            for (BeautyItem entry : itemList) {
                if (entry.effectType.equals(beautySaveModel.effectType)) {
                    lastSelectItem = entry;
                }
                Integer level = beautySaveModel.effectLevelMap.get(entry.effectType);
                if (level != null) {
                    entry.filterLevel = level;
                }
            }
        } else {
            logger.info("getSavedBeautySaveModel == null");
            beautySaveModel = new BeautyEffectSaveModel();
        }

        // A saved type that matches no item, or no saved type, selects 'none' and records that
        // choice in the model.
        if (lastSelectItem == null) {
            lastSelectItem = itemList.get(0);
            beautySaveModel.effectType = lastSelectItem.effectType;
        }
        lastSelectItem.selected = true;
        logger.info("init, effectType: " + lastSelectItem.effectType + ", filterLevel: " + lastSelectItem.filterLevel);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.effect_fragment_effect, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info( "onDestroy save beauty model");
        // The model is persisted only here in this class, so changes made in the listeners are
        // saved only once the fragment reaches onDestroy.
        EffectUtils.saveBeautyModel(effectEngine, beautySaveModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // effectViewModel and rvEffect come from onViewCreated, which runs before onResume.
        // Republishing here restores the shared enabled flag and level for this fragment's
        // selection.
        effectViewModel.setEnabled(itemList.indexOf(lastSelectItem) != 0);
        effectViewModel.setLevel(lastSelectItem.filterLevel);
        rvEffect.scrollToPosition(itemList.indexOf(lastSelectItem));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch, so taps on empty parts of the panel do not reach
        // views beneath it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rvEffect = view.findViewById(R.id.rv_effect);
        rvEffect.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));

        beautyEffectAdapter = new BeautyEffectAdapter(hostActivity, itemList);
        rvEffect.setAdapter(beautyEffectAdapter);

        // Scoped to the activity rather than the fragment, so the level and shown values are
        // shared with anything else in the activity that uses this model.
        effectViewModel = new ViewModelProvider(hostActivity).get(EffectStateViewModel.class);
        beautyEffectAdapter.setItemSelectListener((selectedPos, selectedItem) -> {
            // Tapping the current item changes nothing, so the engine and model are left alone.
            if (selectedItem == lastSelectItem) {
                return;
            }
            lastSelectItem.selected = false;
            selectedItem.selected = true;
            // A full rebind is needed because both the old and the new item change their border,
            // icon and title state.
            beautyEffectAdapter.notifyDataSetChanged();
            lastSelectItem = selectedItem;
            logger.info("select filter item, filterType: " + lastSelectItem.effectType + ", filterLevel: " + lastSelectItem.filterLevel);
            effectViewModel.setEnabled(selectedPos != 0);
            effectViewModel.setLevel(selectedItem.filterLevel);
            beautySaveModel.effectType = selectedItem.effectType;

            // Choosing none empties the active-type set but keeps effectLevelMap, so each type's
            // level returns when it is picked again. Any other type is added to the set, where a
            // repeat add has no effect, and its current level is stored.
            if (selectedItem.effectType.equals(BeautyItem.EffectType.BEAUTY_NONE)) {
                beautySaveModel.effectiveEffectTypes.clear();
            } else {
                beautySaveModel.effectiveEffectTypes.add(lastSelectItem.effectType);
                beautySaveModel.effectLevelMap.put(lastSelectItem.effectType, lastSelectItem.filterLevel);
            }
        });

        // Values arriving while the fragment is not resumed are dropped, such as one replayed when
        // the observer starts, so a level set elsewhere is not written into this item. When
        // resumed, the level goes to the selected item, the model, the engine and the engine
        // callback.
        effectViewModel.getLevelLiveData().observe(getViewLifecycleOwner(), level -> {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }
            lastSelectItem.filterLevel = level;
            beautySaveModel.effectLevelMap.put(lastSelectItem.effectType, level);
            EffectUtils.setBeautyEffect(effectEngine, lastSelectItem.effectType, lastSelectItem.filterLevel);
            logger.info("update effect level, type: " + lastSelectItem.effectType + ". progress: " + level);
            effectEngine.getEffectCallback().onEffectBeautyProgressChanged(lastSelectItem.effectType, lastSelectItem.filterLevel);
        });

        // While shown is true the selected type is sent at level 0; when it turns false the stored
        // level is sent again. Example: whiten at 30 drops to 0 while shown and returns to 30
        // afterwards. filterLevel itself is never changed here.
        effectViewModel.getShownLiveData().observe(getViewLifecycleOwner(), shown -> {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }
            if (shown) {
                EffectUtils.setBeautyEffect(effectEngine, lastSelectItem.effectType, 0);
            } else {
                EffectUtils.setBeautyEffect(effectEngine, lastSelectItem.effectType, lastSelectItem.filterLevel);
            }
        });
    }

    /**
     * One row entry: its type, title and two icons, the selected flag the adapter draws, and the
     * level applied when it is the selected item.
     */
    public static class BeautyItem {
        @EffectType
        public String effectType;
        @StringRes
        public int titleRes;
        @DrawableRes
        public int unselectedIconRes;
        @DrawableRes
        public int selectedIconRes;
        public boolean selected;

        /**
         * Default for the four-argument constructor; the five-argument one replaces it.
         */
        public int filterLevel = 25;

        public BeautyItem(String effectType,
                          int titleRes,
                          int unselectedIconRes,
                          int selectedIconRes) {
            this.effectType = effectType;
            this.titleRes = titleRes;
            this.unselectedIconRes = unselectedIconRes;
            this.selectedIconRes = selectedIconRes;
        }

        public BeautyItem(String effectType,
                          int titleRes,
                          int unselectedIconRes,
                          int selectedIconRes,
                          int filterLevel) {
            this.effectType = effectType;
            this.titleRes = titleRes;
            this.unselectedIconRes = unselectedIconRes;
            this.selectedIconRes = selectedIconRes;
            this.filterLevel = filterLevel;
        }

        /**
         * Annotation whose constants are the type strings used for effectType and as keys in the
         * save model.
         */
        public @interface EffectType {
            String BEAUTY_NONE = "BeautyNone";
            String SMOOTH = "Smooth";
            String WHITEN = "Whiten";
            String BLUSH = "Blush";
        }
    }

    /**
     * Binds the items to rows and reports taps through ItemSelectListener. It keeps no selection
     * of its own and only draws what the items' selected flags say.
     */
    static class BeautyEffectAdapter extends RecyclerView.Adapter<BeautyViewHolder> {
        private final Context context;
        private final List<BeautyItem> items;
        private final ItemClickHandler clickHandler;

        private ItemSelectListener itemSelectListener;

        public BeautyEffectAdapter(Context context, List<BeautyItem> items) {
            this.context = context;
            this.items = items;
            clickHandler = new ItemClickHandler();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItemSelectListener(ItemSelectListener listener) {
            itemSelectListener = listener;
        }

        @NonNull
        @Override
        public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View helpView = LayoutInflater.from(context).inflate(R.layout.effect_item_beauty, parent, false);
            return new BeautyViewHolder(helpView);
        }

        @Override
        public void onBindViewHolder(@NonNull BeautyViewHolder holder, int position) {
            final BeautyItem item = items.get(position);
            holder.borderView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            holder.titleView.setText(item.titleRes);
            holder.imageView.setImageResource(item.selected ? item.selectedIconRes : item.unselectedIconRes);
            holder.titleView.setSelected(item.selected);
            // The bound position is carried in the view tag so that one shared click handler can
            // find the item.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickHandler);
        }

        class ItemClickHandler implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                final Object positionObj = v.getTag();
                // Views without an Integer tag are ignored, and taps do nothing until a listener
                // is set.
                if (!(positionObj instanceof Integer)) {
                    return;
                }
                if (itemSelectListener != null) {
                    final int position = (int) positionObj;
                    final BeautyItem item = items.get(position);
                    itemSelectListener.onItemSelected(position, item);
                }
            }
        }

        interface ItemSelectListener {
            void onItemSelected(int position, BeautyItem item);
        }
    }


    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final View borderView;
        public final TextView titleView;

        public BeautyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_beauty);
            borderView = itemView.findViewById(R.id.v_border);
            titleView = itemView.findViewById(R.id.tv_beauty_title);
        }
    }
}

/*
 * Hosts the virtual-background picker, a horizontal list made of a "none" tile, a blur tile,
 * default, config and user images, and an add tile. Selecting a tile applies it through the effect
 * engine. onViewCreated builds the adapter over bgItemList and calls
 * loadVirtualBackgroundResources. That method builds the items on a worker thread, then swaps them
 * in on the main thread with one item marked selected. lastSelectBgItem tracks the selection and
 * is saved in onDestroy. The add tile checks storage permission and opens the gallery, and
 * onActivityResult passes the picked image to onGallerySelect, which stores it and inserts it just
 * before the add tile.
 */
package com.jalrovik.common.effect.virtualbg;

import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_ADD;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_BLUR;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_CONFIG_IMAGE;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_NONE;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_USER_IMAGE;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.common.effect.R;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.EffectStateViewModel;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class VirtualBgEffectFragment extends Fragment {

    private static final String TAG = "VirtualBgEffectFragment";
    private final Logger logger = Logger.getLogger(TAG);

    private EffectEngine effectEngine;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    public static final int REQUEST_VIRTUAL_BG = 275;
    /**
     * The same instance the adapter holds; it is only changed on the main thread.
     */
    private List<VirtualBgEffectItem> bgItemList;
    /**
     * Set together with the list contents, so it is non-null once any tile can be tapped.
     */
    private VirtualBgEffectItem lastSelectBgItem;
    private VirtualBgAdapter adapter;
    private RecyclerView rvEffect;
    private AppCompatActivity hostActivity;
    private EffectStateViewModel effectViewModel;

    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // If no app can handle the pick intent, nothing happens.
        if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_VIRTUAL_BG);
        }
    }

    private void loadVirtualBackgroundResources() {
        // Captured on the calling thread so the worker sees a fixed value; on a reload the current
        // selection wins over the saved one.
        final VirtualBgEffectItem previousItem = lastSelectBgItem;
        // The new list is built on a worker thread. It replaces the shared list and the adapter is
        // notified afterwards on the main thread.
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            final List<VirtualBgEffectItem> items = new ArrayList<>();
            // The "none" tile is always first, even when no other tile is added.
            items.add(new VirtualBgEffectItem(null, BG_TYPE_NONE, false));

            // Blur, images and the add tile exist only when this branch runs; otherwise the list
            // is just the "none" tile.
            if (EffectUtils.isVirtualBgSwitchOn(effectEngine) && !EffectUtils.isInBlackList(effectEngine)) {
                items.add(new VirtualBgEffectItem(null, BG_TYPE_BLUR, false));

                // 加载默认bg资源
                List<VirtualBgEffectItem> defaultBgItems = VirtualBgUtils.getInstance().loadDefaultBgItems();
                items.addAll(defaultBgItems);
                // addAll already copied the elements, so clearing the source list does not affect
                // items.
                defaultBgItems.clear();

                // 加载Config传入的图片
                List<VirtualBgEffectItem> configBgItemList = VirtualBgUtils.getInstance().loadUserBgItems("VirtualConfigBgImage", 5);
                items.addAll(configBgItemList);
                configBgItemList.clear();

                // 更新用户添加的bg
                List<VirtualBgEffectItem> userBgItems = VirtualBgUtils.getInstance().loadUserBgItems("VirtualUserBgImage", 3);
                items.addAll(userBgItems);
                userBgItems.clear();

                // 开启app虚拟背景开关才能增添
                items.add(new VirtualBgEffectItem(null, BG_TYPE_ADD, false));
            }

            // 获取之前保存过的虚拟背景设置,根据mask匹配
            VirtualBgEffectItem virtualBgItem = previousItem != null ? previousItem : EffectUtils.getSavedVirtualBgItem(effectEngine);
            VirtualBgEffectItem selectItem = null;
            if (virtualBgItem != null) {
                for (VirtualBgEffectItem bgEffectItem : items) {
                    if (bgEffectItem.mask.equals(virtualBgItem.mask)) {
                        selectItem = bgEffectItem;
                        break;
                    }
                }
            }

            if (selectItem == null) {
                // 如果没有保存过虚拟背景图片设置或者保存的资源已经删除，就选中第一项
                selectItem = items.get(0);

                // size > 1 only when the switch branch ran, so index 1 is the blur tile; a saved
                // config image that no longer exists falls back to blur instead of "none".
                if (virtualBgItem != null && virtualBgItem.bgType == BG_TYPE_CONFIG_IMAGE && items.size() > 1) {
                    selectItem = items.get(1);
                }
            }

            // for indicate initial select result
            selectItem.curSelected = true;
            final VirtualBgEffectItem newSelectItem = selectItem;

            // Worked out on the worker so the main-thread task only has to scroll.
            final int index = items.indexOf(newSelectItem);
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                // Clear and addAll keep the same list instance the adapter was given.
                bgItemList.clear();
                bgItemList.addAll(items);
                lastSelectBgItem = newSelectItem;
                // When only the "none" tile exists, it is the last item and is the one marked
                // enabled.
                updateAddEnabled();
                logger.info("init, bgType: " + lastSelectBgItem.bgType);
                adapter.notifyDataSetChanged();
                // Posted so the scroll runs after the RecyclerView has laid out the new data.
                rvEffect.post(() -> rvEffect.scrollToPosition(index));
            });
        });
    }

    /**
     * Assumes the list is non-empty and that its last item is the add tile. For example, with 9
     * user images num is 9 and the add tile is disabled; with 8 it stays enabled.
     */
    private void updateAddEnabled() {
        // 用户虚拟背景最多9张
        int num = 0;
        for (VirtualBgEffectItem bgItem : bgItemList) {
            if (bgItem.bgType == BG_TYPE_USER_IMAGE) {
                num++;
            }
        }
        bgItemList.get(bgItemList.size() - 1).enabled = num < 9;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is a static constant, reached here through the instance.
        if (requestCode == REQUEST_VIRTUAL_BG && resultCode == hostActivity.RESULT_OK) {
            if (data == null) {
                return;
            }
            onGallerySelect(data.getData());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so the same view model instance is returned to any other
        // caller that uses that activity's provider.
        effectViewModel = new ViewModelProvider(hostActivity).get(EffectStateViewModel.class);
        effectEngine = new EffectEngineProvider().provide(hostActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.effect_fragment_effect, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 保存当前选中的虚拟背景
        EffectUtils.saveVirtualBgItem(effectEngine, lastSelectBgItem);
    }

    /**
     * Copies the picked image on a worker; if no path comes back, the list and selection stay
     * unchanged.
     */
    public void onGallerySelect(final Uri uri) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            String imgPath = VirtualBgUtils.getInstance().saveUserBgImage(uri);
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }

            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                if (lastSelectBgItem != null) {
                    lastSelectBgItem.curSelected = false;
                }
                VirtualBgEffectItem virtualBgItem = new VirtualBgEffectItem(imgPath, BG_TYPE_USER_IMAGE, true);
                // Inserts just before the add tile; with six items and the add tile at index 5,
                // the new image takes index 5 and the add tile moves to 6.
                bgItemList.add(bgItemList.size() - 1, virtualBgItem);
                lastSelectBgItem = virtualBgItem;
                // Runs after the insert, so the new image counts toward the limit of 9.
                updateAddEnabled();

                adapter.notifyDataSetChanged();
                // Scrolls to the add tile at the end, which brings the new image beside it into
                // view.
                rvEffect.post(() -> rvEffect.smoothScrollToPosition(bgItemList.size() - 1));
                EffectUtils.applyVirtualBg(effectEngine, virtualBgItem);
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        effectViewModel.setEnabled(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 防穿透
                return true;
            }
        });
        rvEffect = view.findViewById(R.id.rv_effect);
        rvEffect.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));

        // Starts empty; the adapter shows nothing until the async load fills it.
        bgItemList = new ArrayList<>();
        adapter = new VirtualBgAdapter(hostActivity, bgItemList, new VirtualBgItemListener() {
            @Override
            public void onItemSelect(int position, VirtualBgEffectItem selectItem) {
                logger.info("onItemSelect pos: " + position + ", type: " + selectItem.bgType);
                // Tapping the already-selected tile does nothing.
                if (lastSelectBgItem == selectItem) {
                    return;
                }
                if (selectItem.bgType == BG_TYPE_ADD) {
                    // 添加自定义背景图片前先判断存储权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean hasStoragePermission = ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (hasStoragePermission) {
                            fromGallery();
                        } else {
                            // The engine's callback asks the user for permission, and the gallery
                            // opens only if it is granted.
                            effectEngine.getEffectCallback().requestStoragePermission(new PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        fromGallery();
                                    }
                                }
                            });
                        }
                    } else {
                        fromGallery();
                    }
                } else {
                    // The add tile never reaches this branch, so it never becomes the selection.
                    lastSelectBgItem.curSelected = false;
                    selectItem.curSelected = true;
                    lastSelectBgItem = selectItem;
                    adapter.notifyDataSetChanged();
                    EffectUtils.applyVirtualBg(effectEngine, selectItem);
                    // User images are reported as -1; every other tile reports its adapter
                    // position.
                    effectEngine.getEffectCallback().onVirtualBgSelectChanged(BG_TYPE_USER_IMAGE == lastSelectBgItem.bgType ? -1 : position);
                }
            }

            @Override
            public void onItemDelete(int position, VirtualBgEffectItem deleteItem) {
                logger.info("onItemDelete pos: " + position);
                // The delete icon is shown only on the selected user image, so the item removed
                // here was the current selection; the result of the file delete is ignored.
                new File(deleteItem.imgPath).delete();
                bgItemList.remove(deleteItem);
                updateAddEnabled();

                // Selection falls back to the "none" tile at index 0.
                VirtualBgEffectItem defaultBgItem = bgItemList.get(0);
                defaultBgItem.curSelected = true;
                lastSelectBgItem = defaultBgItem;
                adapter.notifyDataSetChanged();

                rvEffect.smoothScrollToPosition(0);
                // 删除选中效果
                EffectUtils.applyVirtualBg(effectEngine, defaultBgItem);
            }
        });
        rvEffect.setAdapter(adapter);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // animation.
        rvEffect.setItemAnimator(null);

        loadVirtualBackgroundResources();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = (AppCompatActivity) activity;
    }
}

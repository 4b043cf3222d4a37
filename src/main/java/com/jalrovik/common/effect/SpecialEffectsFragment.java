/*
 * Hosts the effect panel, a three-page tab strip of virtual background, beauty and filter
 * fragments, plus shared controls for strength, before/after comparison and front-camera video
 * mirroring. The selected page, strength level, comparison flag and adjust visibility go through
 * the activity-scoped EffectStateViewModel, so the page fragments and this panel see the same
 * state. Mirroring is read from and written to the callback of the EffectEngine provided for the
 * activity. The close button uses whatever listener was registered before the view is created.
 */
package com.jalrovik.common.effect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.seekbar.CustomTextSeekBar;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalrovik.base.xyapp.web.GlRenderFragment;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;
import com.jalrovik.common.effect.beauty.BeautyEffectFragment;
import com.jalrovik.common.effect.filter.FilterEffectFragment;
import com.jalrovik.common.effect.virtualbg.VirtualBgEffectFragment;

import java.util.ArrayList;
import java.util.List;

public class SpecialEffectsFragment extends GlRenderFragment {

  public static final String TAG = "SpecialEffectsFragment";
  private AppCompatActivity activity;
  private ViewPager2 vpEffects;
  private TabLayout tlEffects;
  private ImageView ivClose;
  private ConstraintLayout llAdjust;
  private CustomTextSeekBar seekbarView;
  private ImageButton ivEffectsCompare;
  private LinearLayout llFlipLayout;
  private Switch swVideoFlip;
  private View.OnClickListener clickListener;
  private EffectStateViewModel effectViewModel;
  private EffectEngine effectEngine;

  /**
   * activity监听特效界面关闭事件
   */
  public void addCloseClickListener(View.OnClickListener onClickListener) {
    // Must be called before onViewCreated, since the listener is copied onto the close button only
    // there; later calls do not reach the button.
    this.clickListener = onClickListener;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The host must be an AppCompatActivity, because the view model and the engine are scoped to
    // it in onCreate.
    this.activity = (AppCompatActivity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Activity scope means this state outlives the fragment, so the last selected page and level
    // are restored when the panel is reopened.
    effectViewModel = new ViewModelProvider(activity).get(EffectStateViewModel.class);
    effectEngine = new EffectEngineProvider().provide(activity);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    this.activity = (AppCompatActivity) activity;
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.effect_fragment_special, container, false);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Consumes every touch on the panel background so it does not reach views underneath.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    vpEffects = view.findViewById(R.id.vp_effects);
    tlEffects = view.findViewById(R.id.tl_effects);
    ivClose = view.findViewById(R.id.iv_close);
    ivEffectsCompare = view.findViewById(R.id.iv_effects_compare);
    llAdjust = view.findViewById(R.id.ll_adjust);
    seekbarView = view.findViewById(R.id.seekbar_view);
    llFlipLayout = view.findViewById(R.id.ll_video_flipping);
    swVideoFlip = view.findViewById(R.id.sw_video_flipping);

    // Title order must match the fragments list below, since the tab mediator pairs them by
    // position.
    List<String> titles = new ArrayList<>();
    titles.add(0, getString(R.string.effect_str_virtual_bg));
    titles.add(getString(R.string.effect_str_beauty));
    titles.add(getString(R.string.effect_str_filter));

    List<Fragment> fragments = new ArrayList<>();
    fragments.add(new VirtualBgEffectFragment());
    fragments.add(new BeautyEffectFragment());
    fragments.add(new FilterEffectFragment());

    // Swiping is disabled, so pages change only through the tabs or setCurrentItem.
    vpEffects.setUserInputEnabled(false);
    vpEffects.setSaveEnabled(false);
    vpEffects.setAdapter(new FragmentStateAdapter(this) {
      @NonNull
      @Override
      public Fragment createFragment(int position) {
        return fragments.get(position);
      }

      @Override
      public int getItemCount() {
        return fragments.size();
      }
    });

    int index = effectViewModel.getType();
    // An out-of-range saved type falls back to the first page; for example, a stored 5 with 3
    // pages opens page 0.
    vpEffects.setCurrentItem(index >= fragments.size() ? 0 : index, false);

    // The false argument turns off automatic tab refresh when the adapter's data changes.
    new TabLayoutMediator(tlEffects, vpEffects, false, (tab, position) -> {
      tab.setText(titles.get(position));
    }).attach();
    // Registered after the initial setCurrentItem, so only later page changes are saved back as
    // the type.
    vpEffects.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        effectViewModel.setType(position);
      }
    });

    ivClose.setOnClickListener(clickListener);
    // Holding the button shows the comparison and releasing or cancelling ends it; returning true
    // keeps the later move, up and cancel events coming to this listener.
    ivEffectsCompare.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        effectViewModel.setShown(true);
      }

      if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        effectViewModel.setShown(false);
      }
      return true;
    });

    effectViewModel.getEnabledLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
      llAdjust.setVisibility(aBoolean ? View.VISIBLE : View.INVISIBLE);
    });

    effectViewModel.getLevelLiveData().observe(getViewLifecycleOwner(), progress -> {
      seekbarView.setProgress(progress);
      // A level of 0 disables comparison, since there is no effect to compare against.
      ivEffectsCompare.setEnabled(progress != 0);
    });

    seekbarView.setCallback(progress -> {
      effectViewModel.setLevel(progress);
    });

    // The flip row is offered only for the front camera, and its visibility is checked once when
    // the view is created.
    llFlipLayout.setVisibility(effectEngine.getEffectCallback().isFrontCamera() ? View.VISIBLE : View.GONE);
    // Sets the checked state before the listener is attached, so this initial value does not fire
    // a flip or a save.
    swVideoFlip.setChecked(effectEngine.getEffectCallback().isLocalVideoFlipping());
    swVideoFlip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies the mirror at once and then stores the choice through the same callback.
        effectEngine.getEffectCallback().onSetLocalVideoFlip(isChecked);
        effectEngine.getEffectCallback().onSaveLocalVideoFlip(isChecked);
      }
    });

  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}

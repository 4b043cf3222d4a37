/*
 * Pages through images passed in the arguments, lets the user tick or untick each one from a
 * toolbar menu item, and gives the ticked ones to a ViewerListener on share. The ticked state
 * lives on each ContentImageParams in images. currentIndex, kept current by the ViewPager's
 * page-change callback, picks which image the menu item toggles. updateShareButton recounts the
 * ticked images to recolour the share button and set the badge. Each photo tap posts a runnable
 * that hides or shows the action bar and the button bar in turn.
 */
package com.jalrovik.common.fulllayer.picker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.common.fulllayer.imageviewer.ImagePagerAdapter;

import java.util.ArrayList;

public class MultipleImageViewerFragment extends Fragment {

  public static final String TAG = "MultipleImageViewerFragment";

  /**
   * Argument key for the parcelable list of ContentImageParams to show.
   */
  public static final String DATA_KEY = "ImageViewerActivity.DATA";

  /**
   * Argument key for the page to open on; it defaults to 0.
   */
  public static final String INDEX_KEY = "ImageViewerActivity.INDEX";

  /**
   * Bound to the looper of the thread that builds the fragment. toggleRunnable touches views, so
   * that thread must be the main one.
   */
  private final Handler handler = new Handler();
  private AppCompatActivity activity;
  private ArrayList<ContentImageParams> images;
  private TextView shareButton;
  private View buttonBar;
  private int currentIndex;
  private MenuItem selectItem;
  private BadgeView selectedBadge;
  private ViewerListener listener;

  // Toggles the action bar and button bar on each photo tap
  private final Runnable toggleRunnable = new Runnable() {
    // Starts true to match the bars being visible at first. It lives in the runnable, so it is not
    // reset when the view is built again.
    private boolean chromeVisible = true;

    @Override
    public void run() {
      if (chromeVisible) {
        chromeVisible = false;
        if (activity.getSupportActionBar() != null) {
          activity.getSupportActionBar().hide();
        }
        buttonBar.setVisibility(View.GONE);
      } else {
        chromeVisible = true;
        if (activity.getSupportActionBar() != null) {
          activity.getSupportActionBar().show();
        }
        buttonBar.setVisibility(View.VISIBLE);
      }
    }
  };

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    activity = (AppCompatActivity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed for onCreateOptionsMenu to run at all. selectItem stays null until the menu is built,
    // which onPageSelected checks for.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.select, menu);
    selectItem = menu.findItem(R.id.action_select);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_content_image_viewer, container, false);
  }

  /**
   * Reads the current image's ticked flag and flips it. The icon is chosen from the old value: a
   * ticked image gets the unchecked icon and becomes unticked, so the badge count drops by one.
   * Returning false leaves the event unconsumed.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_select) {
      boolean checked = true;
      for (int i = 0; i < images.size(); i++) {
        if (currentIndex == i) {
          checked = images.get(i).isChecked();
        }
      }
      item.setIcon(checked ? R.drawable.icon_nemo_circle_select_mem_uncheck
          : R.drawable.icon_nemo_circle_select_mem_check);
      item.setChecked(!checked);
      images.get(currentIndex).setChecked(!checked);
      updateShareButton();
    }
    return false;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Toolbar toolbar = view.findViewById(R.id.toolbar);
    activity.setSupportActionBar(toolbar);
    toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
    toolbar.setTitle(R.string.button_share_image);
    toolbar.setNavigationOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickView) {
        if (listener != null) {
          listener.onBackPressed();
        }
      }
    });

    ViewPager viewPager = view.findViewById(R.id.image_viewer);
    shareButton = view.findViewById(R.id.share);
    buttonBar = view.findViewById(R.id.buttonBar);

    // Does nothing when no image is ticked; otherwise it shares the ticked images in list order.
    shareButton.setOnClickListener(view1 -> {
      if (countChecked() == 0) {
        return;
      }
      ArrayList<ImageParams> shareImages = new ArrayList<>();
      for (ContentImageParams item : images) {
        if (item.isChecked()) {
          shareImages.add(item.getImageParams());
        }
      }
      if (listener != null) {
        listener.onShare(shareImages);
      }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int index) {
        // Syncs the menu item's icon and checked state with the ticked flag of the newly shown
        // image.
        currentIndex = index;
        boolean checked = true;
        for (int i = 0; i < images.size(); i++) {
          if (currentIndex == i) {
            checked = images.get(i).isChecked();
          }
        }
        if (selectItem != null) {
          selectItem.setIcon(checked ? R.drawable.icon_nemo_circle_select_mem_check
              : R.drawable.icon_nemo_circle_select_mem_uncheck);
          selectItem.setChecked(checked);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });

    ImagePagerAdapter imageAdapter = new ImagePagerAdapter(activity, photoTapListener);
    viewPager.setAdapter(imageAdapter);
    Bundle params = getArguments();

    int index = 0;
    // Starts as an empty list so that countChecked and the badge still work when there are no
    // arguments.
    images = new ArrayList<>();
    if (params != null) {
      images = params.getParcelableArrayList(DATA_KEY);
      index = params.getInt(INDEX_KEY);
    }
    imageAdapter.setImages(images);

    // The adapter must know its pages before setCurrentItem, or the pager would clamp the index to
    // a smaller page count.
    imageAdapter.notifyDataSetChanged();

    viewPager.setCurrentItem(index);

    selectedBadge = new BadgeView(activity, shareButton, true);
    selectedBadge.setBadgePosition(8);
    // The badge first shows the total number of images. updateShareButton right after replaces it
    // with the ticked count, or hides it if nothing is ticked.
    selectedBadge.setText(String.valueOf(images.size()));
    selectedBadge.show(true);
    updateShareButton();
  }

  /**
   * A positive ticked count turns the share button orange and shows the count; zero turns it grey
   * and hides the badge. The button stays clickable, and its click handler guards against an empty
   * share.
   */
  private void updateShareButton() {
    int selectedCount = countChecked();
    if (selectedCount > 0) {
      shareButton.setTextColor(getResources().getColor(R.color.chooser_orange));
      selectedBadge.setText(String.valueOf(selectedCount));
      selectedBadge.show(true);
    } else {
      shareButton.setTextColor(getResources().getColor(R.color.nemo_gray_actionbar_pressed));
      selectedBadge.hide(true);
    }
  }

  private int countChecked() {
    int count = 0;
    for (ContentImageParams params : images) {
      if (params.isChecked()) {
        count++;
      }
    }
    return count;
  }

  private void toggleChrome() {
    // Posting runs the toggle on a later turn of the looper instead of inside the tap dispatch.
    handler.post(toggleRunnable);
  }

  /**
   * Set when the fragment is built and given to ImagePagerAdapter in onViewCreated, so every
   * page's tap reaches toggleChrome.
   */
  OnViewTapListener photoTapListener = (view, x, y) -> toggleChrome();

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    this.activity = (AppCompatActivity) activity;
  }

  public void setListener(ViewerListener listener) {
    this.listener = listener;
  }

  /**
   * onShare gets the ticked images' ImageParams in list order; onBackPressed comes from the
   * toolbar's navigation button.
   */
  public interface ViewerListener {

    void onShare(ArrayList<ImageParams> images);

    void onBackPressed();
  }
}

/*
 * Hosts the shared-image slideshow, its page dots and an annotation container, and ties them to
 * view models of the hosting activity. After inflation, initViews wires the child views and
 * observeViewModels subscribes to the models. Showing images loads them into ShareImageView and
 * the dots track the image list, while hiding clears the bitmaps. ShareImageView's capture
 * requests are answered by rendering the annotation container to a bitmap and passing it to the
 * content layer listener. The context must be a FragmentActivity, because it is cast for
 * view-model lookup and used as lifecycle owner.
 */
package com.jalrovik.common.content.image;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.content.R;
import com.jalrovik.common.content.layer.ContentLayerController;
import com.jalrovik.common.content.layer.ContentLayerProvider;

import java.util.List;
import java.util.logging.Logger;

public class ShareContentView extends RelativeLayout
        implements View.OnClickListener, ShareImageView.ShareEventListener {
    private final String tag = "ShareContentView";
    private final Logger logger = Logger.getLogger(tag);

    private ShareImageView imageView;
    private GridView indicatorGrid;
    private IndicatorAdapter indicatorAdapter;
    private RelativeLayout markContainer;

    private ImageViewModel contentViewModel;
    private MeetingViewModel3 sharingViewModel;
    private MeetingViewModel annotationViewModel;
    private ContentLayerController contentLayerController;

    private long lastClickTime;

    public ShareContentView(Context context) {
        this(context, null);
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化绑定数据流
     */
    private void observeViewModels() {
        // The cast throws ClassCastException if the view is inflated with any context that is not
        // a FragmentActivity.
        FragmentActivity parent = (FragmentActivity) getContext();
        contentLayerController = new ContentLayerProvider().provide(getContext());

        // Scoped to the activity, so any other component using the same activity gets these same
        // model instances.
        contentViewModel = new ViewModelProvider(parent).get(ImageViewModel.class);
        sharingViewModel = new ViewModelProvider(parent).get(MeetingViewModel3.class);
        annotationViewModel = new ViewModelProvider(parent).get(MeetingViewModel.class);

        contentViewModel.getShowImageLiveData()
                .observe(parent,
                        b -> {
                            // When true, the view is shown and the current images are loaded; when
                            // false, it is hidden and the loaded bitmaps are recycled through
                            // clearImages.
                            if (b) {
                                setVisibility(View.VISIBLE);
                                setImages(contentViewModel.getImages());
                            } else {
                                setVisibility(View.GONE);
                                clearImages();
                            }
                        });

        // A new image list rebuilds the dots and moves the highlight back to the first one.
        contentViewModel.getImagesLiveData().observe(parent, this::updateIndicator);

        // A second observer on the same flag keeps annotation state in step with the images being
        // shown or hidden.
        contentViewModel.getShowImageLiveData()
                .observe(parent,
                        b -> {
                            if (b && !annotationViewModel.isAnnotationShown()) {
                                annotationViewModel.setAnnotationShown(true);
                            }

                            contentLayerController.getListener().updateAnnotationContainer(parent,
                                    markContainer, b);

                            // Annotation is stopped only when it is running and
                            // isAnnotationInitiator is true; otherwise hiding leaves it alone.
                            if (!b
                                    && annotationViewModel.isAnnotating()
                                    && annotationViewModel.isAnnotationInitiator()) {
                                annotationViewModel.stopAnnotation(true);
                            }
                        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        imageView = (ShareImageView) findViewById(R.id.share_content_civ);
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageView.setOnClickListener(this);
        imageView.setShareImageEventListener(this);

        markContainer = (RelativeLayout) findViewById(R.id.share_image_mark_rl);

        indicatorGrid = (GridView) findViewById(R.id.share_list_indicate);
        // A one-entry array shows a single dot until updateIndicator receives the real list.
        indicatorAdapter = new IndicatorAdapter(getContext(), new int[] {1});
        indicatorGrid.setAdapter(indicatorAdapter);
        indicatorAdapter.setSelected(0);

        // ShareImageView keeps a single click listener, so this lambda replaces the `this`
        // registered above; taps reach onRefresh, not onClick.
        imageView.setOnClickListener(v -> {
                    long nowTime = System.currentTimeMillis();
                    // Taps 10 ms or less apart are dropped: with lastClickTime 1000, a tap at 1005
                    // is ignored and one at 1020 refreshes.
                    if (nowTime - lastClickTime > 10) {
                        contentLayerController.getListener().onRefresh();
                        lastClickTime = System.currentTimeMillis();
                    }
                });

        // Page changes in ShareImageView report the new index here so the highlighted dot follows
        // the image.
        imageView.setCircleIndicatorListener(pos -> indicatorAdapter.setSelected(pos));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up before observers are attached, since the observer callbacks use
        // imageView, markContainer and the adapter.
        initViews();
        observeViewModels();
    }

    public void updateIndicator(List<ImageParams> list) {
        // Only the count is used; the array holds zeros because the adapter ignores the values.
        int size = list.size();
        int[] items = new int[size];
        indicatorAdapter.setPositions(items);
        indicatorAdapter.setSelected(0);
        // The grid gets one dot slot per image: three images give a width of 3 × dpToPx(12.0F),
        // with a fixed height of 50 pixels.
        indicatorGrid.setLayoutParams(
                new LinearLayout.LayoutParams(size * DensityUtils.dpToPx(12.0F), 50));
    }

    public void resume() {
        imageView.resume();
    }

    public void clearImages() {
        imageView.reset();
        imageView.destroyDrawingCache();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While screen sharing and not drawing, touches go straight to the slideshow for swipes;
        // super is still called so normal child dispatch continues.
        if (sharingViewModel.isScreenSharing() && !annotationViewModel.isDrawing()) {
            imageView.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void pause() {
        imageView.pause();
    }

    public void setImages(List<ImageParams> imgs) {
        imageView.setImages(imgs);
    }

    // 截取标注层并交给监听者
    @Override
    public void onCaptureRequested() {
        // Renders the annotation container, not the image, into a bitmap; ShareImageView asks for
        // this about every 100 ms while playing.
        Bitmap bitmap = BitmapUtil.convertView2BitmapByCanvas(markContainer);
        contentLayerController.getListener().onBitmapReceived(bitmap);
    }
}

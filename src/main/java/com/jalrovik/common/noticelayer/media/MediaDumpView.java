/*
 * Shows a media-dump debug panel: eight checkboxes each add or remove one power-of-two flag in
 * selectedFlags, and the dump button sums the selected flags into a mask sent through the
 * controller's callback. A second button sends the typed cache size as a JSON engine config, and
 * the close button hides the panel and notifies the callback. All wiring happens in
 * onFinishInflate, so the view must be inflated from layout before any button works; the checkbox
 * listeners and the dump button share selectedFlags and dumpSize.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;
import com.jalrovik.common.noticelayer.databinding.CallMediaDumpBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaDumpView extends RelativeLayout {

    /**
     * Null until onFinishInflate binds the inflated children; no listener exists before then.
     */
    private CallMediaDumpBinding binding;
    /**
     * Every click handler reaches the host only through this controller's callback.
     */
    private NoticeLayerController controller;
    /**
     * Holds the checked flags as decimal strings; updateFlag keeps at most one copy of each.
     */
    private final List<String> selectedFlags = new ArrayList<>();
    /**
     * Overwritten by computeDumpSize on every dump click, so it never carries totals over from an
     * earlier press.
     */
    private double dumpSize;

    public MediaDumpView(Context context) {
        super(context);
    }

    public MediaDumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaDumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The controller is obtained before bindListeners so that it is already set when any
        // listener first runs.
        NoticeLayerControllerFactory factory = new NoticeLayerControllerFactory();
        controller = factory.provide(getContext());
        bindListeners(getContext());
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    private void bindListeners(Context context) {
        binding = DataBindingUtil.bind(this);

        // Each checkbox owns exactly one flag: checking adds it, unchecking removes it.
        binding.DecInputPVRX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_1024, checked));
        binding.DecInputCVRX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_8, checked));
        binding.EncOutputPVTX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_512, checked));
        binding.EncOutputCVTX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_4, checked));

        binding.RTPInputPVRX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_4096, checked));
        binding.RTPInputCVRX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_32, checked));
        binding.RTPOutputPVTX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_8192, checked));
        binding.RTPOutputCVTX.setOnCheckedChangeListener((button, checked) -> updateFlag(DumpFlag.FLAG_64, checked));

        binding.btMediaDump.setOnClickListener(v -> {
            computeDumpSize();
            // With no boxes checked the sum stays 0 and no mask is sent at all, so a cleared panel
            // does not send a zero mask.
            if (dumpSize != 0) {
                controller.getCallback().setMediaDumpMask((int) dumpSize);
            }
        });

        binding.btSetCacheSize.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            // The trimmed text is sent as a string under this key without parsing, so an empty or
            // non-numeric entry is passed on as typed.
            params.put("dumpCacheSpaceSize", binding.etCacheSize.getText().toString().trim());
            controller.getCallback().setEngineConfig(JsonUtil.toJson(params));
        });

        // Debounced so rapid repeated taps on close notify the callback once rather than several
        // times.
        binding.mediaCloseBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                setVisible(false);
                controller.getCallback().onMediaDumpClosed();
            }
        });
    }

    private void updateFlag(int dumpFlag, boolean isChecked) {
        String strFlag = String.valueOf(dumpFlag);

        // Returning right after the remove stops the for-each loop before its iterator advances
        // over the modified list.
        if (!isChecked) {
            for (String existed : selectedFlags) {
                if (strFlag.equals(existed)) {
                    selectedFlags.remove(existed);
                    return;
                }
            }
        } else if (!selectedFlags.contains(strFlag)) {
            selectedFlags.add(strFlag);
        }
    }

    /**
     * Adds 2^n for each selected flag, and each n makes 2^n equal to that flag, so the result is
     * the sum of the checked flag values; for example 1024 and 8 checked give 1032.
     */
    private double computeDumpSize() {
        dumpSize = 0;
        for (String strFlag : selectedFlags) {
            int dumpFlag = Integer.parseInt(strFlag);
            switch (dumpFlag) {
                case DumpFlag.FLAG_1024:
                    // When dumpSize is 0 both branches give the same value, so each case is a
                    // plain addition.
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 10)) : (Math.pow(2, 10));
                    break;
                case DumpFlag.FLAG_4096:
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 12)) : (Math.pow(2, 12));
                    break;
                case DumpFlag.FLAG_8192:
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 13)) : (Math.pow(2, 13));
                    break;
                case DumpFlag.FLAG_512:
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 9)) : (Math.pow(2, 9));
                    break;
                case DumpFlag.FLAG_64:
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 6)) : (Math.pow(2, 6));
                    break;
                case DumpFlag.FLAG_32:
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 5)) : (Math.pow(2, 5));
                    break;
                case DumpFlag.FLAG_8:
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 3)) : (Math.pow(2, 3));
                    break;
                case DumpFlag.FLAG_4:
                    dumpSize = dumpSize != 0 ? (dumpSize + Math.pow(2, 2)) : (Math.pow(2, 2));
                    break;
            }
        }
        return dumpSize;
    }

    /**
     * Source-only constant holder; every value is a distinct single bit, so summing distinct
     * selected flags gives the same mask as OR-ing them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DumpFlag {
        int FLAG_1024 = 1024;
        int FLAG_512 = 512;
        int FLAG_64 = 64;
        int FLAG_32 = 32;
        int FLAG_8 = 8;
        int FLAG_4 = 4;
        int FLAG_8192 = 8192;
        int FLAG_4096 = 4096;
    }
}

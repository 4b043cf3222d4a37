/*
 * Shows a fixed-size ticket or price prompt dialog whose content comes from a Builder holding
 * title, content, description, button text, image, list and callback. Builder.build creates the
 * fragment and attaches the builder. onViewCreated reads it once to fill the views, and onStart
 * sizes the window to 330 by 380 dp. The button and close icon each dismiss the dialog and then
 * notify an OnDialogCallback. A callback set with setOnDialogCallback wins over the one in the
 * Builder. showDialog and the overridden show both add the fragment with commitAllowingStateLoss.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.adapter.TicketsAdapter;
import com.valvirex.android.net.bean.TicketsBean;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.List;

public class PriceTicketsDialog extends DialogFragment {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDescribe;
    private ImageView imagePrice;
    private RecyclerView recycleDescribe;
    private Button btTickets;
    private ImageLoader mImageLoader;
    private TicketsAdapter mAdapter;
    private ImageView imgClose;

    /**
     * Null when the fragment is created without build or setBuilder; onViewCreated then wires
     * clicks only and leaves the layout's own text and image.
     */
    private Builder builder;
    private static final String TAG = "PriceTicketsDialog";

    /**
     * Filled from builder.callback in onViewCreated only if still null, so a callback given
     * through setOnDialogCallback takes precedence.
     */
    private OnDialogCallback callback;

    public PriceTicketsDialog() {
        L.i(TAG, "PriceTicketsDialog");
    }

    public static void showDialog(FragmentManager manager, String title,
                                        int priceImage, String describe, String buttonText,
                                        OnDialogCallback callback, String tag) {
        // content, ticket list and money URL stay unset, and isShowList stays false, so tvContent
        // is shown with its layout text and the list is hidden.
        PriceTicketsDialog dialog = new Builder()
                .setTitle(title)
                .setPriceImage(priceImage)
                .setDescribe(describe)
                .setButtonText(buttonText)
                .setCallback(callback)
                .build();
        // commitAllowingStateLoss avoids the exception a normal commit throws after the host saved
        // its state, at the cost that the add may be lost on restore.
        manager.beginTransaction().add(dialog, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Views read the builder only in onViewCreated, so changes made through this reference after
     * the view exists are not redrawn.
     */
    public Builder getBuilder() {
        return builder;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        L.i(TAG, "onActivityCreated");
    }
    @Override
    public void onAttach(Context context) {
        L.i(TAG, "onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        L.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // builder and callback are not saved, so a dialog the system recreates closes itself.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the default dialog; the view returned by onCreateView becomes its content.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        return getLayoutInflater().inflate(R.layout.fragment_ticket_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes are in dp converted to pixels, for example 990 by 1140 px at density 3.0; they are
        // reapplied each time the fragment starts.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);// 取消对话框背景色
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.dp2px(getContext(), 330.0f);
            lp.height = DensityUtils.dp2px(getContext(), 380.0f);
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        L.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        imgClose = view.findViewById(R.id.dialog_close_iv);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvDescribe = view.findViewById(R.id.tv_tickets_describe);
        btTickets = view.findViewById(R.id.bt_tickets);
        imagePrice = view.findViewById(R.id.image_tickets_price);
        recycleDescribe = view.findViewById(R.id.recycle_describe);
        // Shared loader instance, used below only when a money URL is set.
        mImageLoader = ImageLoader.getInstance();
        btTickets.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 点击后：关闭对话框
                dismissAllowingStateLoss();
                // 监听点击事件
                if (PriceTicketsDialog.this.builder.callback != null)
                    PriceTicketsDialog.this.builder.callback.onButtonClicked(btTickets);

            }
        });
        imgClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 点击后：关闭对话框
                dismissAllowingStateLoss();
                // 监听点击事件
                if (PriceTicketsDialog.this.builder.callback != null)
                    PriceTicketsDialog.this.builder.callback.onCloseClicked(imgClose);

            }
        });

        // A view keeps only one click listener, so these two replace the ones set above. Clicks
        // reach the callback given to setOnDialogCallback, or else the one given to the Builder.
        if (callback == null && builder != null) callback = builder.callback;
        btTickets.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 点击后：关闭对话框
                dismissAllowingStateLoss();
                // 监听点击事件
                if (callback != null)
                    callback.onButtonClicked(btTickets);
            }
        });
        imgClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismisses first and notifies after, so the callback runs while the dialog is
                // already closing.
                dismissAllowingStateLoss();
                if (callback != null)
                callback.onCloseClicked(imgClose);
            }
        });

        // Everything below reads the builder, so without one only the click wiring above applies.
        if (builder == null) return;
        if (builder.title != null) {
            tvTitle.setText(builder.title);
        }
        if (builder.content != null) {
            tvContent.setText(builder.content);
        }
        if (builder.describe != null) {
            tvDescribe.setText(builder.describe);
        }
        if (builder.buttonText != null) {
            btTickets.setText(builder.buttonText);
        }
        // Zero is the Builder default and is never a valid resource id, so it means no image was
        // set.
        if (builder.priceImage != 0) {
            imagePrice.setImageResource(builder.priceImage);
        }

        // Loads into the same ImageView as priceImage, so when both are set the downloaded image
        // replaces the resource image once loaded.
        if (builder.moneyUrl != null){
            mImageLoader.load(getActivity(), builder.moneyUrl, imagePrice);
        }

        // Exactly one of the list and the plain content text is visible; with isShowList false the
        // list is hidden even if a ticket list was given.
        if (builder.isShowList) {
            recycleDescribe.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }else {
            recycleDescribe.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }

        // The adapter is created only for a non-null list; if isShowList is true and the list is
        // null, the RecyclerView is visible but has no adapter and shows nothing.
        if (builder.ticketList != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mAdapter = new TicketsAdapter(getActivity());
            mAdapter.setTickets(builder.ticketList);
            recycleDescribe.setLayoutManager(linearLayoutManager);
            recycleDescribe.setAdapter(mAdapter);
        }
    }

    public void setBuilder(Builder builder) {
        // Called by Builder.build; must happen before onViewCreated for the settings to reach the
        // views.
        this.builder = builder;
    }

    /**
     * 通过创建者设置监听、设置属性
     */
    public static class Builder {

        /**
         * Every field left at its default (null, 0 or false) means not set, and the matching view
         * keeps what the layout defines.
         */
        private String title;
        private String content;
        private OnDialogCallback callback;
        private String buttonText;
        @DrawableRes
        private int priceImage;
        private boolean isShowList;
        private String describe;
        private List<TicketsBean.ReceiveLastItemListBean> ticketList;
        private String moneyUrl;

        /*
         * 点击事件
         */
        public Builder setCallback(OnDialogCallback callback) {
            this.callback = callback;
            return this;
        }

        /*
         * 设置title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /*
         * 设置 内容
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /*
         * 按钮文本
         */
        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /*
         * 图标
         */
        public Builder setPriceImage(int priceImage) {
            this.priceImage = priceImage;
            return this;
        }

        /*
         * 描述
         */
        public Builder setDescribe(String describe) {
            this.describe = describe;
            return this;
        }

        /*
         * 是否显示描述
         */
        public Builder setIsShowList(boolean isShowList) {
            this.isShowList = isShowList;
            return this;
        }

        /*
         * 返回一个dialog
         */
        public PriceTicketsDialog build() {
            // Each call makes a new dialog holding this same Builder, so later setter calls affect
            // every dialog built from it whose view is not yet created.
            PriceTicketsDialog priceTicketsDialog = new PriceTicketsDialog();
            priceTicketsDialog.setBuilder(this);
            return priceTicketsDialog;
        }

        public Builder setTicketList(List<TicketsBean.ReceiveLastItemListBean> ticketList) {
            this.ticketList = ticketList;
            return this;
        }

        public Builder setMoneyUrl(String moneyUrl) {
            this.moneyUrl = moneyUrl;
            return this;
        }
    }

    /**
     * 点击事件
     */
    public interface OnDialogCallback {
        /*
         * 按钮点击事件
         */
        void onButtonClicked(Button buttonText);

        /*
         * 叉叉
         */
        void onCloseClicked(ImageView imgCloseClick);
    }

    /**
     * 设置点击事件
     */
    public void setOnDialogCallback(OnDialogCallback callback) {
        // The click handlers read this field at click time, so calling this even after the view
        // exists redirects later clicks to the new callback.
        this.callback = callback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment in its own transaction with commitAllowingStateLoss, so calling it
        // after the host saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}

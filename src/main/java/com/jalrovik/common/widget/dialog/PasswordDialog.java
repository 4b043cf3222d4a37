/*
 * Shows a dialog with a grid password field and an optional close icon, and passes the password to
 * a listener once the field reports that its maximum length has been reached. PasswordBuilder
 * holds the title, the close flag and the listener, and build() creates a dialog holding it. The
 * title and close flag are saved to state and rebuilt in onCreate, which also creates an empty
 * builder when none was supplied, so onViewCreated always has one; the listener is not saved. The
 * dialog registers itself as the password view's listener and requests the keyboard once the
 * activity is created.
 */
package com.jalrovik.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.common.R;
import com.jalrovik.common.widget.SingleClickListener;
import com.jalrovik.common.widget.gridpassword.GridPasswordView;

/**
 * @Description 密码输入 Dialog
 */

public class PasswordDialog extends DialogFragment implements
        GridPasswordView.OnPasswordChangedListener {

    /**
     * Log tag used by this class's lifecycle logging.
     */
    private static final String TAG = "SingleButtonDialog";

    /**
     * Bundle keys for the two builder values that survive recreation.
     */
    private static final String KEY_TITLE = "password_dialog_title";
    private static final String KEY_SHOW_CLOSE = "password_dialog_show_close";

    private PasswordBuilder builder;
    private TextView titleView;
    private GridPasswordView passwordView;
    private ImageView closeView;

    public void setBuilder(PasswordBuilder builder) {
        this.builder = builder;
    }

    public PasswordDialog() {
        L.i(TAG, TAG);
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
        // Guarantees a non-null builder. Without saved state it keeps the defaults (no title,
        // close hidden); with saved state it restores them. For example, a dialog built with
        // setTitle("Pay") and setShowClose(true) comes back with the same title and a visible
        // close icon, but no listener.
        if (builder == null) {
            builder = new PasswordBuilder();
            if (savedInstanceState != null) {
                builder.setTitle(savedInstanceState.getString(KEY_TITLE))
                        .setShowClose(savedInstanceState.getBoolean(KEY_SHOW_CLOSE));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the title and close flag are written; the listener cannot be stored in the bundle
        // here.
        if (builder != null) {
            outState.putString(KEY_TITLE, builder.title);
            outState.putBoolean(KEY_SHOW_CLOSE, builder.showClose);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        View layout = getLayoutInflater().inflate(R.layout.fragment_password_dialog, container);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        L.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.dialog_title_tv);
        closeView = view.findViewById(R.id.dialog_close_iv);
        // builder.listener is read at click time; on a recreated dialog it is null, so the close
        // icon only dismisses.
        closeView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (builder.listener != null) {
                    builder.listener.onCloseClicked(closeView);
                }
            }
        });
        closeView.setVisibility(builder.showClose ? View.VISIBLE : View.GONE);
        passwordView = view.findViewById(R.id.dialog_pass_gpv);
        // The dialog itself receives the password view's callbacks through onChanged and
        // onMaxLength.
        passwordView.setOnPasswordChangedListener(this);

        // An unset title passes null, which leaves the title view empty.
        titleView.setText(builder.title);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "onActivityCreated");
        // The dialog or its window may be missing; the keyboard request is skipped in that case.
        if (getDialog() != null
                && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Intermediate changes are ignored; only a complete entry is acted on.
     */
    @Override
    public void onChanged(String psw) {

    }

    /**
     * The listener is notified before dismissal is requested, the reverse of the close icon's
     * order. psw is the full entry at maximum length.
     */
    @Override
    public void onMaxLength(String psw) {
        if (builder.listener != null) {
            builder.listener.onPassword(psw);
        }
        dismissAllowingStateLoss();
    }

    public interface OnPasswordListener {

        /**
         * 密码的回调
         *
         * @param psw 密码
         */
        void onPassword(String psw);

        /**
         * 关闭按钮回调
         *
         * @param closeView 关闭按钮
         */
        void onCloseClicked(ImageView closeView);

    }

    /**
     * Defaults to no title, a hidden close icon and no listener.
     */
    public static class PasswordBuilder {

        /**
         * 密码标题
         */
        private String title;

        /**
         * 是否显示关闭按钮，默认不显示
         */
        private boolean showClose;

        /**
         * 回调
         */
        private OnPasswordListener listener;

        public PasswordBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PasswordBuilder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public PasswordBuilder setListener(OnPasswordListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only the builder is attached; the dialog stays cancelable unless the caller changes that
         * on the returned dialog.
         */
        public PasswordDialog build() {
            PasswordDialog dialog = new PasswordDialog();
            dialog.setBuilder(this);
            return dialog;
        }
    }

}

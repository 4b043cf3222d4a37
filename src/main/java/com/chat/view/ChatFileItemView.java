/*
 * Shows one file entry: every constructor chains to the three-argument one, which inflates the row
 * layout into this ConstraintLayout and looks up the icon, name and size views. setFileInfo then
 * fills them from a FileInfo, picking the icon from the file type through FileIcons.
 */
package com.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.R;
import com.chat.enity.FileInfo;
import com.chat.ui.FileIcons;
import com.jalrovik.base.utils.DensityUtils;

public class ChatFileItemView extends ConstraintLayout {

    private ImageView fileIcon;
    private TextView fileName;
    private TextView fileSize;

    public ChatFileItemView(Context context) {
        this(context, null);
    }

    public ChatFileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatFileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, R.layout.view_item_file_info, this);
        initViews();
    }

    private void initViews() {
        fileIcon = (ImageView) findViewById(R.id.iv_file_icon);
        fileName = (TextView) findViewById(R.id.tv_file_name);
        fileSize = (TextView) findViewById(R.id.tv_file_size);
    }

    /**
     * Each side left at 0 gets a default of 12dp horizontally or 13dp vertically, and any non-zero
     * side is kept; left 20px with the rest at 0 becomes 20px, 13dp, 12dp, 13dp.
     */
    private void applyDefaultPadding() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int defLeft = paddingLeft == 0 ? DensityUtils.dp(12f) : paddingLeft;
        int defTop = paddingTop == 0 ? DensityUtils.dp(13f) : paddingTop;
        int defRight = paddingRight == 0 ? DensityUtils.dp(12f) : paddingRight;
        int defBottom = paddingBottom == 0 ? DensityUtils.dp(13f) : paddingBottom;
        setPadding(defLeft, defTop, defRight, defBottom);
    }

    /**
     * fileInfo must not be null; the size text is shown exactly as given in displaySize.
     */
    public void setFileInfo(FileInfo fileInfo) {
        fileIcon.setImageResource(FileIcons.getFileIcon(fileInfo.type));
        fileName.setText(fileInfo.name);
        fileSize.setText(fileInfo.displaySize);
    }
}

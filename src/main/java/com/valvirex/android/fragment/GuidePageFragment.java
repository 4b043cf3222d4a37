/*
 * Shows one page of a three-page guide: onCreateView inflates the page layout and looks up its
 * title, description and picture views, and showPage then fills them with the strings and drawable
 * for a given page index. onCreateView must run before showPage, because showPage writes straight
 * into the view fields that onCreateView sets.
 */
package com.valvirex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.utils.imagecache.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;

/**
 * Guide page view
 */
public class GuidePageFragment extends Fragment {

    private TextView titleView;
    private TextView describeView;
    private ImageView imageView;
    public ImageLoader imageLoader;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's XML layout parameters are not resolved
        // against container, and the inflater argument passed in is not used.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide_page, null);
        context = this.getActivity();
        imageLoader = ImageLoader.getInstance();

        titleView = (TextView) layout.findViewById(R.id.tv_title);
        describeView = (TextView) layout.findViewById(R.id.tv_describe);
        imageView = (ImageView) layout.findViewById(R.id.image_show);

        return layout;
    }

    /**
     * Only indexes 0, 1 and 2 change anything; any other value leaves the views showing whatever
     * they held before. Calling this before onCreateView has assigned the view fields ends in a
     * NullPointerException.
     */
    public void showPage(final int i) {
        if (i == 0) {
            titleView.setText(getString(R.string.string_vide_meeting_tip));
            describeView.setText(getString(R.string.string_video_hd_tip));
            imageView.setBackgroundResource(R.drawable.image_guide_one);
        } else if (i == 1) {
            titleView.setText(getString(R.string.string_share_screen_tip));
            describeView.setText(getString(R.string.string_communication_tip));
            imageView.setBackgroundResource(R.drawable.image_guide_two);
        } else if (i == 2) {
            titleView.setText(getString(R.string.string_simple_easy_tip));
            describeView.setText(getString(R.string.string_enter_composition_meeting_tip));
            imageView.setBackgroundResource(R.drawable.image_guide_three);
        }
    }

}

/*
 * Shows one of three onboarding guide pages, choosing title, description and background image from
 * the index given in the page argument. onCreate reads the index, then onCreateView inflates the
 * layout, binds the three views and calls showPage, so showPage depends on the views being bound
 * first.
 */
package com.valvirex.android.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvirex.android.R;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

public class GuidePageFragment extends Fragment {


    private int page = 0;
    public ImageLoader imageLoader;
    private Context context;

    /**
     * Indexes other than 0, 1 or 2 change nothing and leave the layout's own text and image.
     * Calling this before onCreateView throws NullPointerException because the views are still
     * null.
     */
    public void showPage(int page){
        if(page == 0){
            titleView.setText(getString(R.string.string_vide_meeting_tip));
            describeView.setText(getString(R.string.string_video_hd_tip));
            imageView.setBackgroundResource(R.drawable.image_guide_one);

        }else if(page == 1){
            titleView.setText(getString(R.string.string_share_screen_tip));
            describeView.setText(getString(R.string.string_communication_tip));
            imageView.setBackgroundResource(R.drawable.image_guide_two);
        }else if(page == 2){
            titleView.setText(getString(R.string.string_simple_easy_tip));
            describeView.setText(getString(R.string.string_enter_composition_meeting_tip));
            imageView.setBackgroundResource(R.drawable.image_guide_three);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or a missing page key keep index 0, the first page.
        if(bundle!=null){
            page = bundle.getInt("page", 0);
        }
    }
    private TextView titleView;
    private TextView describeView;
    private ImageView imageView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide_page, null);
        context = getActivity();
        imageLoader = ImageLoader.getInstance();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        describeView = (TextView) view.findViewById(R.id.tv_describe);
        imageView = (ImageView) view.findViewById(R.id.image_show);
        showPage(page);
        return view;
    }

}

/*
 * Maps this module's layout resource ids to their generated ViewDataBinding classes. layoutIds
 * turns an R.layout id into a local constant from 1 to 14, and getDataBinder then checks the
 * inflated view's tag against the expected "layout/<name>_0" string before building the binding.
 * Layout ids that are not in the table return null so that one of the mappers listed by
 * collectDependencies can handle them. getLayoutId and convertBrIdToString give the reverse
 * lookups from tag to layout id and from binding id to variable name.
 */
package com.jalrovik.meetingkit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingKitDataBinderMapper extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean a layout that is not this module's.
   */
  private static final int LAYOUT_ACTIVITYVIDEOPREVIEW = 1;

  private static final int LAYOUT_ACTIVITYXYLINKMEETING = 2;

  private static final int LAYOUT_CALLINCOMINGFRAGMENT = 3;

  private static final int LAYOUT_CALLOUTGOINGFRAGMENT = 4;

  private static final int LAYOUT_DIALOGFACESETTING = 5;

  private static final int LAYOUT_DIALOGSUBTITLESETLAYOUT = 6;

  private static final int LAYOUT_DIALOGVIDEOPREVIEW = 7;

  private static final int LAYOUT_FRAGMENTDRIVE = 8;

  private static final int LAYOUT_FRAGMENTGALLERYVIDEO = 9;

  private static final int LAYOUT_FRAGMENTSPEAKERVIDEO = 10;

  private static final int LAYOUT_FRAGMENTVIDEOPREVIEW = 11;

  private static final int LAYOUT_FRAGMENTWAITINGROOM = 12;

  private static final int LAYOUT_ITEMPAGERPREVIEW = 13;

  private static final int LAYOUT_MEETINGKITLAYOUTNOTICEPERMISSION = 14;

  /**
   * Capacity 14 matches the fourteen layouts put in the static block below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(14);

  static {
    layoutIds.put(R.layout.activity_video_preview, LAYOUT_ACTIVITYVIDEOPREVIEW);
    layoutIds.put(R.layout.activity_jalrovik_meeting, LAYOUT_ACTIVITYXYLINKMEETING);
    layoutIds.put(R.layout.callincoming_fragment, LAYOUT_CALLINCOMINGFRAGMENT);
    layoutIds.put(R.layout.calloutgoing_fragment, LAYOUT_CALLOUTGOINGFRAGMENT);
    layoutIds.put(R.layout.dialog_face_setting, LAYOUT_DIALOGFACESETTING);
    layoutIds.put(R.layout.dialog_subtitle_set_layout, LAYOUT_DIALOGSUBTITLESETLAYOUT);
    layoutIds.put(R.layout.dialog_video_preview, LAYOUT_DIALOGVIDEOPREVIEW);
    layoutIds.put(R.layout.fragment_drive, LAYOUT_FRAGMENTDRIVE);
    layoutIds.put(R.layout.fragment_gallery_video, LAYOUT_FRAGMENTGALLERYVIDEO);
    layoutIds.put(R.layout.fragment_speaker_video, LAYOUT_FRAGMENTSPEAKERVIDEO);
    layoutIds.put(R.layout.fragment_video_preview, LAYOUT_FRAGMENTVIDEOPREVIEW);
    layoutIds.put(R.layout.fragment_waiting_room, LAYOUT_FRAGMENTWAITINGROOM);
    layoutIds.put(R.layout.item_pager_preview, LAYOUT_ITEMPAGERPREVIEW);
    layoutIds.put(R.layout.meetingkit_layout_notice_permission, LAYOUT_MEETINGKITLAYOUTNOTICEPERMISSION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.fragment_drive maps to 8, while an id not put above yields 0 and falls
    // through to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag was not inflated from a data-binding layout, so it is rejected with a
      // RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYVIDEOPREVIEW: {
          // The tag must equal the exact string; any other tag throws IllegalArgumentException
          // naming the received value.
          if("layout/activity_video_preview_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.VideoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYXYLINKMEETING: {
          if("layout/activity_jalrovik_meeting_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.JalrovikMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jalrovik_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLINCOMINGFRAGMENT: {
          if("layout/callincoming_fragment_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.CallIncomingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callincoming_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLOUTGOINGFRAGMENT: {
          if("layout/calloutgoing_fragment_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.CalloutGoingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calloutgoing_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFACESETTING: {
          if("layout/dialog_face_setting_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.DialogFaceSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_face_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSUBTITLESETLAYOUT: {
          if("layout/dialog_subtitle_set_layout_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.DialogSubtitleSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_subtitle_set_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIDEOPREVIEW: {
          if("layout/dialog_video_preview_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.DialogVideoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_video_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRIVE: {
          if("layout/fragment_drive_0".equals(tag)) {
            // Unlike the other cases, this one builds ParticipantItemBinding for the
            // fragment_drive layout.
            return new com.jalrovik.meetingkit.binding.ParticipantItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGALLERYVIDEO: {
          if("layout/fragment_gallery_video_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.FragmentGalleryVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gallery_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPEAKERVIDEO: {
          if("layout/fragment_speaker_video_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.FragmentSpeakerVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speaker_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOPREVIEW: {
          if("layout/fragment_video_preview_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.FragmentVideoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAITINGROOM: {
          if("layout/fragment_waiting_room_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.FragmentWaitingRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_waiting_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAGERPREVIEW: {
          if("layout/item_pager_preview_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.ItemPagerPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pager_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_MEETINGKITLAYOUTNOTICEPERMISSION: {
          if("layout/meetingkit_layout_notice_permission_0".equals(tag)) {
            return new com.jalrovik.meetingkit.binding.NoticePermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for meetingkit_layout_notice_permission is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside this module, since each local constant from 1 to 14 has
    // a case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null; for this module's layouts only the first view's tag is
    // checked, and every path ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Lookup goes through a holder class, so the tag map is built only when first used;
    // "layout/fragment_drive_0", for example, gives R.layout.fragment_drive.
    Integer tmpVal = LayoutTagHolder.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0 to 4.
    String tmpVal = BindingNameHolder.bindingNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 12 equals the number of mappers added below, which are returned in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new DataBinderMapperImpl());
    result.add(new com.chat.DataBinderMapperImpl());
    result.add(new com.evvemex.FaceDataBinderMapper());
    result.add(new com.live.LiveDataBinderMapper());
    result.add(new com.dalralia.layout.CallLayoutDataBinderMapper());
    result.add(new com.jalrovik.base.uikit.DataBinderMapperImpl());
    result.add(new com.jalrovik.common.content.LayoutIdMapper());
    result.add(new com.jalrovik.common.fulllayer.FullLayerDataBinderMapper());
    result.add(new com.jalrovik.common.labellayer.LabelDataBinderMapper());
    result.add(new com.jalrovik.common.nettest.NetworkTestDataBinderMapper());
    result.add(new com.jalrovik.common.noticelayer.NoticeLayerDataBinderMapper());
    result.add(new com.jalrovik.whiteboard.WhiteBoardDataBinderMapper());
    return result;
  }

  /**
   * Holder whose static map is initialized by the JVM only on the first getLayoutId call that
   * reaches it.
   */
  private static class LayoutTagHolder {
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(14);

    static {
      layoutIdByTag.put("layout/activity_video_preview_0", R.layout.activity_video_preview);
      layoutIdByTag.put("layout/activity_jalrovik_meeting_0", R.layout.activity_jalrovik_meeting);
      layoutIdByTag.put("layout/callincoming_fragment_0", R.layout.callincoming_fragment);
      layoutIdByTag.put("layout/calloutgoing_fragment_0", R.layout.calloutgoing_fragment);
      layoutIdByTag.put("layout/dialog_face_setting_0", R.layout.dialog_face_setting);
      layoutIdByTag.put("layout/dialog_subtitle_set_layout_0", R.layout.dialog_subtitle_set_layout);
      layoutIdByTag.put("layout/dialog_video_preview_0", R.layout.dialog_video_preview);
      layoutIdByTag.put("layout/fragment_drive_0", R.layout.fragment_drive);
      layoutIdByTag.put("layout/fragment_gallery_video_0", R.layout.fragment_gallery_video);
      layoutIdByTag.put("layout/fragment_speaker_video_0", R.layout.fragment_speaker_video);
      layoutIdByTag.put("layout/fragment_video_preview_0", R.layout.fragment_video_preview);
      layoutIdByTag.put("layout/fragment_waiting_room_0", R.layout.fragment_waiting_room);
      layoutIdByTag.put("layout/item_pager_preview_0", R.layout.item_pager_preview);
      layoutIdByTag.put("layout/meetingkit_layout_notice_permission_0", R.layout.meetingkit_layout_notice_permission);
    }
  }

  private static class BindingNameHolder {
    /**
     * Holder for the binding-variable names indexed by binding id; capacity 5 matches the five
     * entries.
     */
    static final SparseArray<String> bindingNames = new SparseArray<String>(5);

    static {
      // Id 0 is "_all", the name used for the all-properties binding id.
      bindingNames.put(0, "_all");
      bindingNames.put(1, "chatModel");
      bindingNames.put(2, "data");
      bindingNames.put(3, "liveModel");
      bindingNames.put(4, "meetingModel");
    }
  }
}

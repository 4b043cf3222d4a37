/*
 * Turns layout resource ids and root-view tag strings into generated ViewDataBinding objects for
 * the data binding library. In getDataBinder, LAYOUT_IDS first reduces a layout id to a small
 * positive index. That index selects a switch case, which checks the root view's tag before
 * building one binding class around the view. getLayoutId goes the other way, from a tag string to
 * a resource id, through the lazily built LayoutTagToId map. convertBrIdToString names variable
 * ids through IdToVariableName, and collectDependencies returns the mappers of other modules. All
 * tables are static and filled once, so instances carry no state of their own.
 */
package com.valvirex.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.databinding.AddMoreBinding;
import com.valvirex.android.databinding.AvailableCmrBinding;
import com.valvirex.android.databinding.AddMoreMonitorViewBinding;
import com.valvirex.android.databinding.AddMoreMonitorViewBindingImpl;
import com.valvirex.android.databinding.ActivityContactListBindingImpl;
import com.valvirex.android.databinding.ActivityPasswordBinding;
import com.valvirex.android.databinding.ActivityPraiseReceivedBindingImpl;
import com.valvirex.android.databinding.ActivityShareContentBindingImpl;
import com.valvirex.android.databinding.ActivityStartMeetingBindingImpl;
import com.valvirex.android.databinding.CallSettingsBindingImpl;
import com.valvirex.android.databinding.CloudLinkEditBindingImpl;
import com.valvirex.android.databinding.CloudResourcesBinding;
import com.valvirex.android.databinding.CloudSearchBinding;
import com.valvirex.android.databinding.CmrSearchBindingImpl;
import com.valvirex.android.databinding.ConferenceRankBinding;
import com.valvirex.android.databinding.ContactDetailBinding;
import com.valvirex.android.databinding.ContactGroupItemBindingImpl;
import com.valvirex.android.databinding.ContactListBinding;
import com.valvirex.android.databinding.ContactSearchBindingImpl;
import com.valvirex.android.databinding.ContactSearchBindingImpl2;
import com.valvirex.android.databinding.ContactSearchHistoryBinding;
import com.valvirex.android.databinding.ContactStateBinding;
import com.valvirex.android.databinding.CountryCodeBindingImpl;
import com.valvirex.android.databinding.DialogCameraVerifyBinding;
import com.valvirex.android.databinding.DialogConferenceSelectBindingImpl;
import com.valvirex.android.databinding.DialogSubmitStateBindingImpl;
import com.valvirex.android.databinding.EmailVerifyBindingImpl;
import com.valvirex.android.databinding.EnterpriseContactFragmentBindingImpl;
import com.valvirex.android.databinding.ActivityEntContactGroupItemBindingImpl;
import com.valvirex.android.databinding.FavouriteListBindingImpl;
import com.valvirex.android.databinding.AvailableCmrBinding2Impl;
import com.valvirex.android.databinding.FragmentCallRecordsBindingImpl;
import com.valvirex.android.databinding.FragmentCloudSubmitRecordBindingImpl;
import com.valvirex.android.databinding.FragmentEditCloudResourceBinding;
import com.valvirex.android.databinding.FragmentGroupResourceBindingImpl;
import com.valvirex.android.databinding.ContactListBinding2;
import com.valvirex.android.databinding.FragmentMainHeaderBindingImpl;
import com.valvirex.android.databinding.ReceiveResourceBinding;
import com.valvirex.android.databinding.RecommendListBinding;
import com.valvirex.android.databinding.FragmentResourceDetailBindingImpl;
import com.valvirex.android.databinding.CloudShareBindingImpl;
import com.valvirex.android.databinding.FragmentSubmitResourceBindingImpl;
import com.valvirex.android.databinding.FrameContainerBinding;
import com.valvirex.android.databinding.FrameContainerBindingImpl;
import com.valvirex.android.databinding.TitleContentItemBinding;
import com.valvirex.android.databinding.LayoutYearsEndSummaryBindingImpl;
import com.valvirex.android.databinding.MeetingInfoBinding;
import com.valvirex.android.databinding.MineInviteBinding;
import com.valvirex.android.databinding.MyEnterpriseActivityBindingImpl;
import com.valvirex.android.databinding.TitleBarBinding;
import com.valvirex.android.databinding.RecycleLikeReceivedItemBindingImpl;
import com.valvirex.android.databinding.ConferenceRankItemBinding;
import com.valvirex.android.databinding.MineConferenceRankItemBinding;
import com.valvirex.android.databinding.RoundLayoutBindingImpl;
import com.valvirex.android.databinding.SelectContactBinding;
import com.valvirex.android.databinding.SelectEnterpriseContactSearchBinding;
import com.valvirex.android.databinding.SettingsPermissionBinding;
import com.valvirex.android.databinding.ShareMeetingLinkBindingImpl;
import com.valvirex.android.databinding.ShareReceiverListBinding;
import com.valvirex.android.databinding.ShareTypesBindingImpl;
import com.valvirex.android.databinding.SingleFrameBinding;
import com.valvirex.android.databinding.SubmitAdminListBindingImpl;
import com.valvirex.android.databinding.TimeZoneSelectBindingImpl;
import com.valvirex.android.databinding.WeekSummaryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no fields; the three lookup tables and the index constants are all static. Any
 * number of instances therefore behave identically. Keeping this class in step means keeping four
 * places in step: the constants, LAYOUT_IDS, the switch in getDataBinder and LayoutTagToId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes run from 1 to 63 without gaps, one per layout handled here, in alphabetical
   * order of layout name. They start at 1 because SparseIntArray.get returns 0 for a missing key.
   * That keeps 0 free to mean "not a layout of this module". A new layout needs a fresh positive
   * value that no other constant uses.
   */
  private static final int LAYOUT_ACTIVITYAVAILABLECMR = 1;
  private static final int LAYOUT_ACTIVITYCLOUDSEARCH = 2;
  private static final int LAYOUT_ACTIVITYCMRDETAIL = 3;
  private static final int LAYOUT_ACTIVITYCMRSEARCH = 4;
  private static final int LAYOUT_ACTIVITYCONTACTFAVOURITE = 5;
  private static final int LAYOUT_ACTIVITYCONTACTLIST = 6;
  private static final int LAYOUT_ACTIVITYCONTACTSEARCH = 7;
  private static final int LAYOUT_ACTIVITYCOUNTRYCODE = 8;
  private static final int LAYOUT_ACTIVITYENTCONTACTGROUP = 9;
  private static final int LAYOUT_ACTIVITYENTCONTACTGROUPITEM = 10;
  private static final int LAYOUT_ACTIVITYFINDPASSWORDBYEMAIL = 11;
  private static final int LAYOUT_ACTIVITYINVITATION = 12;
  private static final int LAYOUT_ACTIVITYMYENTERPRISE = 13;
  private static final int LAYOUT_ACTIVITYPERMISSION = 14;
  private static final int LAYOUT_ACTIVITYRANKCONFERENCE = 15;
  private static final int LAYOUT_ACTIVITYRECEIVEDPARISE = 16;
  private static final int LAYOUT_ACTIVITYSELECTENTERPRISECONTACT = 17;
  private static final int LAYOUT_ACTIVITYSETPWDBYEMAIL = 18;
  private static final int LAYOUT_ACTIVITYSHARECONTENT = 19;
  private static final int LAYOUT_ACTIVITYSUMMARYWEEK = 20;
  private static final int LAYOUT_ACTIVITYTIMEZONESELECT = 21;
  /**
   * The spelling of the constant follows the resource name activity_warpped_setting. The constant
   * has to match the R.layout field it is paired with below, not a corrected word.
   */
  private static final int LAYOUT_ACTIVITYWARPPEDSETTING = 22;
  private static final int LAYOUT_ADDMOREMONITORVIEW = 23;
  private static final int LAYOUT_CALLADDMORECOPYLINKFRAGMENT = 24;
  private static final int LAYOUT_CALLADDMORERECENTFRAGMENT = 25;
  private static final int LAYOUT_CONTACTFRAMEHEADER = 26;
  private static final int LAYOUT_CONVERSATIONADDMORE = 27;
  private static final int LAYOUT_DIALOGCLIPMEETING = 28;
  private static final int LAYOUT_DIALOGCONFERENCESELECTLAYOUT = 29;
  private static final int LAYOUT_DIALOGINVITATIONSHARE = 30;
  private static final int LAYOUT_DIALOGRECEIVERLIST = 31;
  private static final int LAYOUT_DIALOGROBOTVERIFY = 32;
  private static final int LAYOUT_DIALOGSUBMITADMINLIST = 33;
  private static final int LAYOUT_DIALOGSUBMITSTATE = 34;
  /**
   * Index 35 opens the fragment_ group. The indexes only need to be distinct and positive, but
   * keeping them alphabetical makes a missing or duplicated entry easy to spot against the puts
   * and cases.
   */
  private static final int LAYOUT_FRAGMENTADDMORE = 35;
  private static final int LAYOUT_FRAGMENTAVAILABLECMR = 36;
  private static final int LAYOUT_FRAGMENTCALLADDMOREENTERPRISECONTACT = 37;
  private static final int LAYOUT_FRAGMENTCLOUDDETAIL = 38;
  private static final int LAYOUT_FRAGMENTCLOUDRESOURCE = 39;
  private static final int LAYOUT_FRAGMENTCLOUDSEARCH = 40;
  private static final int LAYOUT_FRAGMENTCLOUDSELECTCONTACT = 41;
  private static final int LAYOUT_FRAGMENTCLOUDSUBMITRECORD = 42;
  private static final int LAYOUT_FRAGMENTCONTACTGROUP = 43;
  private static final int LAYOUT_FRAGMENTCONTACTGROUPITEM = 44;
  private static final int LAYOUT_FRAGMENTCONTACTLIST = 45;
  private static final int LAYOUT_FRAGMENTCONTACTSEARCH = 46;
  private static final int LAYOUT_FRAGMENTCONTACTSELECT = 47;
  private static final int LAYOUT_FRAGMENTCREATECLOUDLINK = 48;
  private static final int LAYOUT_FRAGMENTEDITCLOUDLINK = 49;
  private static final int LAYOUT_FRAGMENTENTERPRISECONTACT = 50;
  private static final int LAYOUT_FRAGMENTGROUPRESOURCE = 51;
  private static final int LAYOUT_FRAGMENTMAIN = 52;
  private static final int LAYOUT_FRAGMENTMAINHEADER = 53;
  private static final int LAYOUT_FRAGMENTRECEIVERESOURCE = 54;
  private static final int LAYOUT_FRAGMENTRECOMMENDRESOURCE = 55;
  private static final int LAYOUT_FRAGMENTSHARERESOURCE = 56;
  private static final int LAYOUT_FRAGMENTSUBMITRESOURCE = 57;
  private static final int LAYOUT_LAYOUTNOTICEPERMISSION = 58;
  private static final int LAYOUT_LAYOUTYEARSENDSUMMARY = 59;
  private static final int LAYOUT_PUBLICTITLELAYOUT = 60;
  private static final int LAYOUT_RECYCLELIKERECEIVEDITEM = 61;
  private static final int LAYOUT_RECYCLERANKCONFERENCEITEM = 62;
  /**
   * This is the highest index, and it equals the number of layouts handled. That is why LAYOUT_IDS
   * and LAYOUT_TAG_TO_ID are both created with capacity 63.
   */
  private static final int LAYOUT_RECYCLERANKCONFERENCEMINEITEM = 63;

  // Maps layout resource ids to the local layout indexes above.
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(63);

  static {
    // The static block runs once, during class initialization, so the table is complete before any
    // getDataBinder call reads it. Each put pairs an R.layout id with the index its switch case
    // expects. If two layouts shared an index, one would be routed to the other's case and
    // rejected by its tag check. A layout left out here makes getDataBinder return null for it.
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_available_cmr, LAYOUT_ACTIVITYAVAILABLECMR);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_cloud_search, LAYOUT_ACTIVITYCLOUDSEARCH);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_cmr_detail, LAYOUT_ACTIVITYCMRDETAIL);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_cmr_search, LAYOUT_ACTIVITYCMRSEARCH);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_contact_favourite, LAYOUT_ACTIVITYCONTACTFAVOURITE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_contact_list, LAYOUT_ACTIVITYCONTACTLIST);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_contact_search, LAYOUT_ACTIVITYCONTACTSEARCH);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_country_code, LAYOUT_ACTIVITYCOUNTRYCODE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_ent_contact_group, LAYOUT_ACTIVITYENTCONTACTGROUP);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_ent_contact_group_item, LAYOUT_ACTIVITYENTCONTACTGROUPITEM);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_find_password_by_email, LAYOUT_ACTIVITYFINDPASSWORDBYEMAIL);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_invitation, LAYOUT_ACTIVITYINVITATION);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_my_enterprise, LAYOUT_ACTIVITYMYENTERPRISE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_rank_conference, LAYOUT_ACTIVITYRANKCONFERENCE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_received_parise, LAYOUT_ACTIVITYRECEIVEDPARISE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_select_enterprise_contact, LAYOUT_ACTIVITYSELECTENTERPRISECONTACT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_set_pwd_by_email, LAYOUT_ACTIVITYSETPWDBYEMAIL);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_share_content, LAYOUT_ACTIVITYSHARECONTENT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_summary_week, LAYOUT_ACTIVITYSUMMARYWEEK);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_time_zone_select, LAYOUT_ACTIVITYTIMEZONESELECT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.activity_warpped_setting, LAYOUT_ACTIVITYWARPPEDSETTING);
    // SparseIntArray keeps its keys sorted by resource id, so the order of these puts has no
    // effect on lookups. Only the id-to-index pairing matters.
    LAYOUT_IDS.put(com.valvirex.android.R.layout.add_more_monitor_view, LAYOUT_ADDMOREMONITORVIEW);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.call_addmore_copylink_fragment, LAYOUT_CALLADDMORECOPYLINKFRAGMENT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.call_addmore_recent_fragment, LAYOUT_CALLADDMORERECENTFRAGMENT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.contact_frame_header, LAYOUT_CONTACTFRAMEHEADER);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.conversation_add_more, LAYOUT_CONVERSATIONADDMORE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.dialog_clip_meeting, LAYOUT_DIALOGCLIPMEETING);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.dialog_conference_select_layout, LAYOUT_DIALOGCONFERENCESELECTLAYOUT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.dialog_invitation_share, LAYOUT_DIALOGINVITATIONSHARE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.dialog_receiver_list, LAYOUT_DIALOGRECEIVERLIST);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.dialog_robot_verify, LAYOUT_DIALOGROBOTVERIFY);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.dialog_submit_admin_list, LAYOUT_DIALOGSUBMITADMINLIST);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.dialog_submit_state, LAYOUT_DIALOGSUBMITSTATE);
    // fragment_add_more maps to index 35. Its case builds a RoundLayoutBindingImpl, so the binding
    // class for a layout is fixed by the case, not by this table.
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_add_more, LAYOUT_FRAGMENTADDMORE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_available_cmr, LAYOUT_FRAGMENTAVAILABLECMR);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_call_addmore_enterprise_contact, LAYOUT_FRAGMENTCALLADDMOREENTERPRISECONTACT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_cloud_detail, LAYOUT_FRAGMENTCLOUDDETAIL);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_cloud_resource, LAYOUT_FRAGMENTCLOUDRESOURCE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_cloud_search, LAYOUT_FRAGMENTCLOUDSEARCH);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_cloud_select_contact, LAYOUT_FRAGMENTCLOUDSELECTCONTACT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_cloud_submit_record, LAYOUT_FRAGMENTCLOUDSUBMITRECORD);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_contact_group, LAYOUT_FRAGMENTCONTACTGROUP);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_contact_group_item, LAYOUT_FRAGMENTCONTACTGROUPITEM);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_contact_list, LAYOUT_FRAGMENTCONTACTLIST);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_contact_search, LAYOUT_FRAGMENTCONTACTSEARCH);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_contact_select, LAYOUT_FRAGMENTCONTACTSELECT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_create_cloud_link, LAYOUT_FRAGMENTCREATECLOUDLINK);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_edit_cloud_link, LAYOUT_FRAGMENTEDITCLOUDLINK);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_enterprise_contact, LAYOUT_FRAGMENTENTERPRISECONTACT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_group_resource, LAYOUT_FRAGMENTGROUPRESOURCE);
    // fragment_main and fragment_main_header are separate resources with separate indexes, 52 and
    // 53. Each has its own tag string, so a view from one passed with the other's id is rejected
    // by the tag check.
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_main_header, LAYOUT_FRAGMENTMAINHEADER);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_receive_resource, LAYOUT_FRAGMENTRECEIVERESOURCE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_recommend_resource, LAYOUT_FRAGMENTRECOMMENDRESOURCE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_share_resource, LAYOUT_FRAGMENTSHARERESOURCE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.fragment_submit_resource, LAYOUT_FRAGMENTSUBMITRESOURCE);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.layout_notice_permission, LAYOUT_LAYOUTNOTICEPERMISSION);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.layout_years_end_summary, LAYOUT_LAYOUTYEARSENDSUMMARY);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.public_title_layout, LAYOUT_PUBLICTITLELAYOUT);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.recycle_like_received_item, LAYOUT_RECYCLELIKERECEIVEDITEM);
    LAYOUT_IDS.put(com.valvirex.android.R.layout.recycle_rank_conference_item, LAYOUT_RECYCLERANKCONFERENCEITEM);
    // This is the last of the 63 puts. With the capacity given at construction, the array holds
    // every entry without growing during this block.
    LAYOUT_IDS.put(com.valvirex.android.R.layout.recycle_rank_conference_mine_item, LAYOUT_RECYCLERANKCONFERENCEMINEITEM);
  }

  /**
   * Resolves a binding in two steps. First the resource id becomes a local index. Then that
   * index's case compares the view's tag with the one string expected for that layout. Example:
   * R.layout.activity_cmr_search gives index 4; the tag "layout/activity_cmr_search_0" matches,
   * and a CmrSearchBindingImpl is built on the view. A layout id that is not in LAYOUT_IDS skips
   * all of this and returns null, which leaves the id to other mappers such as those returned by
   * collectDependencies.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A key that is not present reads back as 0, a value no constant uses. That turns "unknown
    // layout" into a simple sign test.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // Only positive indexes go further. Because no constant is zero or negative, this test alone
    // separates known layouts from all others.
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this class knows. A view belonging to another module's
      // layout never reaches the null check below and gets null instead of an exception.
      final Object tag = view.getTag();
      // Checked once, before the switch, so every case can treat the tag as non-null. A null tag
      // fails here with a plain RuntimeException. This is kept apart from the
      // IllegalArgumentException that a case throws for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case has the same shape. It compares the tag with "layout/<name>_0", returns a new
      // binding on a match and otherwise throws an exception naming the layout and the tag
      // received. Every case either returns or throws, so nothing falls through. Every index
      // LAYOUT_IDS can produce has a case, so the switch never completes normally.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAVAILABLECMR: {
          // equals is called on the string literal, so the Object tag may be of any type. A tag
          // that is not a String never matches and ends in the exception below.
          if ("layout/activity_available_cmr_0".equals(tag)) {
            // A binding is constructed on every call that reaches here. Nothing in this class
            // caches it, so two calls with the same view create two binding objects.
            return new AvailableCmrBinding(bindingComponent, view);
          }
          // The message includes the tag that was received. Example: passing a fragment_main root
          // with this layout's id gives "Received: layout/fragment_main_0", which names the layout
          // the view actually carries.
          throw new IllegalArgumentException("The tag for activity_available_cmr is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDSEARCH: {
          if ("layout/activity_cloud_search_0".equals(tag)) {
            // The class built for a layout is whatever this case names; it need not resemble the
            // layout's own name. Renaming either the layout or the binding class means editing
            // this case together with the tables.
            return new SingleFrameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMRDETAIL: {
          if ("layout/activity_cmr_detail_0".equals(tag)) {
            return new ContactDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cmr_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMRSEARCH: {
          if ("layout/activity_cmr_search_0".equals(tag)) {
            return new CmrSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cmr_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTFAVOURITE: {
          if ("layout/activity_contact_favourite_0".equals(tag)) {
            return new FavouriteListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_favourite is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTLIST: {
          if ("layout/activity_contact_list_0".equals(tag)) {
            return new ActivityContactListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTSEARCH: {
          if ("layout/activity_contact_search_0".equals(tag)) {
            // This case builds FrameContainerBinding, while index 9 builds
            // FrameContainerBindingImpl. The two cases use different classes and cannot be swapped
            // when editing either one.
            return new FrameContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTRYCODE: {
          if ("layout/activity_country_code_0".equals(tag)) {
            return new CountryCodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_country_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENTCONTACTGROUP: {
          if ("layout/activity_ent_contact_group_0".equals(tag)) {
            return new FrameContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ent_contact_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENTCONTACTGROUPITEM: {
          if ("layout/activity_ent_contact_group_item_0".equals(tag)) {
            // Example of the full path: R.layout.activity_ent_contact_group_item reads back as 10
            // from LAYOUT_IDS. The tag must be exactly "layout/activity_ent_contact_group_item_0";
            // a tag of "layout/activity_ent_contact_group_0", one index lower, would throw here.
            return new ActivityEntContactGroupItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ent_contact_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDPASSWORDBYEMAIL: {
          if ("layout/activity_find_password_by_email_0".equals(tag)) {
            return new EmailVerifyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_password_by_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVITATION: {
          if ("layout/activity_invitation_0".equals(tag)) {
            return new ActivityStartMeetingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_invitation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYENTERPRISE: {
          if ("layout/activity_my_enterprise_0".equals(tag)) {
            return new MyEnterpriseActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_enterprise is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSION: {
          if ("layout/activity_permission_0".equals(tag)) {
            return new SettingsPermissionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRANKCONFERENCE: {
          if ("layout/activity_rank_conference_0".equals(tag)) {
            return new ConferenceRankBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_rank_conference is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECEIVEDPARISE: {
          if ("layout/activity_received_parise_0".equals(tag)) {
            // The tag string keeps the resource spelling "parise". Matching is exact and
            // case-sensitive, so the literal must match the tag stored in LayoutTagToId character
            // for character.
            return new ActivityPraiseReceivedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_received_parise is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTENTERPRISECONTACT: {
          if ("layout/activity_select_enterprise_contact_0".equals(tag)) {
            return new SelectEnterpriseContactSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_enterprise_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPWDBYEMAIL: {
          if ("layout/activity_set_pwd_by_email_0".equals(tag)) {
            return new ActivityPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_pwd_by_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECONTENT: {
          if ("layout/activity_share_content_0".equals(tag)) {
            return new ActivityShareContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUMMARYWEEK: {
          if ("layout/activity_summary_week_0".equals(tag)) {
            return new WeekSummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_summary_week is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTIMEZONESELECT: {
          if ("layout/activity_time_zone_select_0".equals(tag)) {
            return new TimeZoneSelectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_time_zone_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWARPPEDSETTING: {
          if ("layout/activity_warpped_setting_0".equals(tag)) {
            // Index 22 pairs activity_warpped_setting with CallSettingsBindingImpl. As in the
            // other cases, the tag check is the only guard against a view from a different layout
            // being passed with this id.
            return new CallSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_warpped_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDMOREMONITORVIEW: {
          if ("layout/add_more_monitor_view_0".equals(tag)) {
            return new AddMoreMonitorViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for add_more_monitor_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLADDMORECOPYLINKFRAGMENT: {
          if ("layout/call_addmore_copylink_fragment_0".equals(tag)) {
            return new ShareMeetingLinkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_addmore_copylink_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLADDMORERECENTFRAGMENT: {
          if ("layout/call_addmore_recent_fragment_0".equals(tag)) {
            return new FragmentCallRecordsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_addmore_recent_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAMEHEADER: {
          if ("layout/contact_frame_header_0".equals(tag)) {
            // contact_frame_header builds a MineInviteBinding. Tag and binding are checked and
            // built together, so a change to this layout's binding class only touches this case.
            return new MineInviteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_frame_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CONVERSATIONADDMORE: {
          if ("layout/conversation_add_more_0".equals(tag)) {
            return new AddMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for conversation_add_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCLIPMEETING: {
          if ("layout/dialog_clip_meeting_0".equals(tag)) {
            return new MeetingInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_clip_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONFERENCESELECTLAYOUT: {
          if ("layout/dialog_conference_select_layout_0".equals(tag)) {
            return new DialogConferenceSelectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_conference_select_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINVITATIONSHARE: {
          if ("layout/dialog_invitation_share_0".equals(tag)) {
            return new ShareTypesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_invitation_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECEIVERLIST: {
          if ("layout/dialog_receiver_list_0".equals(tag)) {
            return new ShareReceiverListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_receiver_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGROBOTVERIFY: {
          if ("layout/dialog_robot_verify_0".equals(tag)) {
            return new DialogCameraVerifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_robot_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSUBMITADMINLIST: {
          if ("layout/dialog_submit_admin_list_0".equals(tag)) {
            return new SubmitAdminListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_submit_admin_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSUBMITSTATE: {
          if ("layout/dialog_submit_state_0".equals(tag)) {
            return new DialogSubmitStateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_submit_state is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDMORE: {
          if ("layout/fragment_add_more_0".equals(tag)) {
            return new RoundLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAVAILABLECMR: {
          if ("layout/fragment_available_cmr_0".equals(tag)) {
            // This case builds AvailableCmrBinding2Impl, while index 1 (activity_available_cmr)
            // builds AvailableCmrBinding. The two layouts therefore produce different binding
            // types.
            return new AvailableCmrBinding2Impl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_available_cmr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLADDMOREENTERPRISECONTACT: {
          if ("layout/fragment_call_addmore_enterprise_contact_0".equals(tag)) {
            // This case builds ContactSearchBindingImpl2, while index 46 builds
            // ContactSearchBindingImpl. Callers of each layout receive a different class even
            // though the names are close.
            return new ContactSearchBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_addmore_enterprise_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDDETAIL: {
          if ("layout/fragment_cloud_detail_0".equals(tag)) {
            return new FragmentResourceDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDRESOURCE: {
          if ("layout/fragment_cloud_resource_0".equals(tag)) {
            return new CloudResourcesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDSEARCH: {
          if ("layout/fragment_cloud_search_0".equals(tag)) {
            return new CloudSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDSELECTCONTACT: {
          if ("layout/fragment_cloud_select_contact_0".equals(tag)) {
            return new SelectContactBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_select_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDSUBMITRECORD: {
          if ("layout/fragment_cloud_submit_record_0".equals(tag)) {
            return new FragmentCloudSubmitRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_submit_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTGROUP: {
          if ("layout/fragment_contact_group_0".equals(tag)) {
            return new ContactGroupItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTGROUPITEM: {
          if ("layout/fragment_contact_group_item_0".equals(tag)) {
            // fragment_contact_group_item builds ContactListBinding, and index 52 (fragment_main)
            // builds ContactListBinding2. The tag decides which one a view can get.
            return new ContactListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTLIST: {
          if ("layout/fragment_contact_list_0".equals(tag)) {
            return new ContactSearchHistoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTSEARCH: {
          if ("layout/fragment_contact_search_0".equals(tag)) {
            return new ContactSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTSELECT: {
          if ("layout/fragment_contact_select_0".equals(tag)) {
            return new ContactStateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATECLOUDLINK: {
          if ("layout/fragment_create_cloud_link_0".equals(tag)) {
            return new CloudLinkEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_cloud_link is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITCLOUDLINK: {
          if ("layout/fragment_edit_cloud_link_0".equals(tag)) {
            return new FragmentEditCloudResourceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_cloud_link is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPRISECONTACT: {
          if ("layout/fragment_enterprise_contact_0".equals(tag)) {
            return new EnterpriseContactFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enterprise_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPRESOURCE: {
          if ("layout/fragment_group_resource_0".equals(tag)) {
            return new FragmentGroupResourceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            // Example: a view tagged "layout/fragment_main_0" passed with R.layout.fragment_main
            // gives index 52 and a ContactListBinding2. The same view passed with
            // R.layout.fragment_main_header reaches index 53 and throws.
            return new ContactListBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINHEADER: {
          if ("layout/fragment_main_header_0".equals(tag)) {
            return new FragmentMainHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECEIVERESOURCE: {
          if ("layout/fragment_receive_resource_0".equals(tag)) {
            return new ReceiveResourceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_receive_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECOMMENDRESOURCE: {
          if ("layout/fragment_recommend_resource_0".equals(tag)) {
            return new RecommendListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recommend_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARERESOURCE: {
          if ("layout/fragment_share_resource_0".equals(tag)) {
            return new CloudShareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBMITRESOURCE: {
          if ("layout/fragment_submit_resource_0".equals(tag)) {
            return new FragmentSubmitResourceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_submit_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTICEPERMISSION: {
          if ("layout/layout_notice_permission_0".equals(tag)) {
            // layout_notice_permission yields a TitleContentItemBinding. The layout name and the
            // binding name differ, so search by layout name when looking for where this binding is
            // created.
            return new TitleContentItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_notice_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTYEARSENDSUMMARY: {
          if ("layout/layout_years_end_summary_0".equals(tag)) {
            return new LayoutYearsEndSummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_years_end_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLICTITLELAYOUT: {
          if ("layout/public_title_layout_0".equals(tag)) {
            return new TitleBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for public_title_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLELIKERECEIVEDITEM: {
          if ("layout/recycle_like_received_item_0".equals(tag)) {
            return new RecycleLikeReceivedItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recycle_like_received_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERANKCONFERENCEITEM: {
          if ("layout/recycle_rank_conference_item_0".equals(tag)) {
            return new ConferenceRankItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recycle_rank_conference_item is invalid. Received: " + tag);
        }
        // Index 63 is the last case, matching the highest constant. Any new layout appended after
        // it needs its own case here, or its index would leave the switch without a return or a
        // throw.
        case  LAYOUT_RECYCLERANKCONFERENCEMINEITEM: {
          if ("layout/recycle_rank_conference_mine_item_0".equals(tag)) {
            return new MineConferenceRankItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recycle_rank_conference_mine_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the index was 0, meaning the layout id is not in LAYOUT_IDS. Returning
    // null tells the caller this mapper has no binding for that id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An absent or empty array returns null before any table lookup, so the views[0] read below
    // always has an element to read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: a root tag string becomes its R.layout id, which
   * getDataBinder can then turn into a local index. Example: "layout/fragment_main_0" gives
   * R.layout.fragment_main. A tag from another module's layout, or one with a suffix other than
   * _0, is not in the map and yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null guard skips the lookup entirely, so a null tag maps to 0 even though HashMap would
    // accept a null key. Referencing LayoutTagToId here is its first use. That triggers its static
    // block, so the 63-entry map is built on the first call and not when the outer class loads.
    Integer tmpVal = tag == null ? null : com.valvirex.android.DataBinderMapperImpl.LayoutTagToId.LAYOUT_TAG_TO_ID.get(tag);
    // Unboxing happens only after the null test, so an unknown tag cannot raise a
    // NullPointerException. The result 0 means "unknown", since no resource id is 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a name for a variable id. Ids 0 to 8 have names; any other id gets null, because
   * SparseArray.get returns null for a missing key. The first call loads IdToVariableName and
   * fills its table.
   */
  @Override
  public String convertBrIdToString(int id) {
    return com.valvirex.android.DataBinderMapperImpl.IdToVariableName.VARIABLE_NAMES.get(id);
  }

  /**
   * Builds a new list on every call. It holds the 13 mappers of other modules: the AndroidX
   * base-adapters mapper first, then twelve library mappers. Their layouts and variable ids are
   * absent from this class's tables, so ids for which this class returns null or 0 are left to
   * them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 13 matches the number of adds below, so the list never grows while being
    // filled. The number affects only allocation, not which mappers are returned.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    // Each entry is a freshly constructed instance, and the list keeps the order of the adds.
    // Adding or removing a module's mapper means editing this sequence and the capacity above.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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
    result.add(new com.jalrovik.meetingkit.MeetingKitDataBinderMapper());
    result.add(new com.jalrovik.whiteboard.WhiteBoardDataBinderMapper());
    return result;
  }

  /**
   * A nested holder class. Java initializes it only on first use, so its map costs nothing until
   * getLayoutId runs. Its keys must be exactly the strings the switch compares against. A key that
   * differs from its case's literal would resolve a tag to an id whose case then rejects that same
   * tag.
   */
  private static class LayoutTagToId {
    /**
     * The capacity is a starting size, not a limit. HashMap rounds 63 up to 64 buckets with a
     * resize threshold of 48 at the default load factor, so it grows once during the 63 puts.
     */
    static final HashMap<String,Integer> LAYOUT_TAG_TO_ID = new HashMap<String,Integer>(63);
    static {
      // Every key has the form "layout/" + resource name + "_0", and each value is the R.layout id
      // of that same name. This table mirrors LAYOUT_IDS from the tag side.
      LAYOUT_TAG_TO_ID.put("layout/activity_available_cmr_0", com.valvirex.android.R.layout.activity_available_cmr);
      LAYOUT_TAG_TO_ID.put("layout/activity_cloud_search_0", com.valvirex.android.R.layout.activity_cloud_search);
      LAYOUT_TAG_TO_ID.put("layout/activity_cmr_detail_0", com.valvirex.android.R.layout.activity_cmr_detail);
      LAYOUT_TAG_TO_ID.put("layout/activity_cmr_search_0", com.valvirex.android.R.layout.activity_cmr_search);
      LAYOUT_TAG_TO_ID.put("layout/activity_contact_favourite_0", com.valvirex.android.R.layout.activity_contact_favourite);
      LAYOUT_TAG_TO_ID.put("layout/activity_contact_list_0", com.valvirex.android.R.layout.activity_contact_list);
      LAYOUT_TAG_TO_ID.put("layout/activity_contact_search_0", com.valvirex.android.R.layout.activity_contact_search);
      LAYOUT_TAG_TO_ID.put("layout/activity_country_code_0", com.valvirex.android.R.layout.activity_country_code);
      LAYOUT_TAG_TO_ID.put("layout/activity_ent_contact_group_0", com.valvirex.android.R.layout.activity_ent_contact_group);
      LAYOUT_TAG_TO_ID.put("layout/activity_ent_contact_group_item_0", com.valvirex.android.R.layout.activity_ent_contact_group_item);
      LAYOUT_TAG_TO_ID.put("layout/activity_find_password_by_email_0", com.valvirex.android.R.layout.activity_find_password_by_email);
      LAYOUT_TAG_TO_ID.put("layout/activity_invitation_0", com.valvirex.android.R.layout.activity_invitation);
      LAYOUT_TAG_TO_ID.put("layout/activity_my_enterprise_0", com.valvirex.android.R.layout.activity_my_enterprise);
      LAYOUT_TAG_TO_ID.put("layout/activity_permission_0", com.valvirex.android.R.layout.activity_permission);
      LAYOUT_TAG_TO_ID.put("layout/activity_rank_conference_0", com.valvirex.android.R.layout.activity_rank_conference);
      LAYOUT_TAG_TO_ID.put("layout/activity_received_parise_0", com.valvirex.android.R.layout.activity_received_parise);
      LAYOUT_TAG_TO_ID.put("layout/activity_select_enterprise_contact_0", com.valvirex.android.R.layout.activity_select_enterprise_contact);
      LAYOUT_TAG_TO_ID.put("layout/activity_set_pwd_by_email_0", com.valvirex.android.R.layout.activity_set_pwd_by_email);
      LAYOUT_TAG_TO_ID.put("layout/activity_share_content_0", com.valvirex.android.R.layout.activity_share_content);
      LAYOUT_TAG_TO_ID.put("layout/activity_summary_week_0", com.valvirex.android.R.layout.activity_summary_week);
      LAYOUT_TAG_TO_ID.put("layout/activity_time_zone_select_0", com.valvirex.android.R.layout.activity_time_zone_select);
      LAYOUT_TAG_TO_ID.put("layout/activity_warpped_setting_0", com.valvirex.android.R.layout.activity_warpped_setting);
      LAYOUT_TAG_TO_ID.put("layout/add_more_monitor_view_0", com.valvirex.android.R.layout.add_more_monitor_view);
      LAYOUT_TAG_TO_ID.put("layout/call_addmore_copylink_fragment_0", com.valvirex.android.R.layout.call_addmore_copylink_fragment);
      LAYOUT_TAG_TO_ID.put("layout/call_addmore_recent_fragment_0", com.valvirex.android.R.layout.call_addmore_recent_fragment);
      LAYOUT_TAG_TO_ID.put("layout/contact_frame_header_0", com.valvirex.android.R.layout.contact_frame_header);
      LAYOUT_TAG_TO_ID.put("layout/conversation_add_more_0", com.valvirex.android.R.layout.conversation_add_more);
      LAYOUT_TAG_TO_ID.put("layout/dialog_clip_meeting_0", com.valvirex.android.R.layout.dialog_clip_meeting);
      LAYOUT_TAG_TO_ID.put("layout/dialog_conference_select_layout_0", com.valvirex.android.R.layout.dialog_conference_select_layout);
      LAYOUT_TAG_TO_ID.put("layout/dialog_invitation_share_0", com.valvirex.android.R.layout.dialog_invitation_share);
      LAYOUT_TAG_TO_ID.put("layout/dialog_receiver_list_0", com.valvirex.android.R.layout.dialog_receiver_list);
      LAYOUT_TAG_TO_ID.put("layout/dialog_robot_verify_0", com.valvirex.android.R.layout.dialog_robot_verify);
      LAYOUT_TAG_TO_ID.put("layout/dialog_submit_admin_list_0", com.valvirex.android.R.layout.dialog_submit_admin_list);
      LAYOUT_TAG_TO_ID.put("layout/dialog_submit_state_0", com.valvirex.android.R.layout.dialog_submit_state);
      LAYOUT_TAG_TO_ID.put("layout/fragment_add_more_0", com.valvirex.android.R.layout.fragment_add_more);
      LAYOUT_TAG_TO_ID.put("layout/fragment_available_cmr_0", com.valvirex.android.R.layout.fragment_available_cmr);
      // Even the longest name follows the same pattern. Keys are matched whole by HashMap.get, so
      // no prefix or partial tag resolves to an id.
      LAYOUT_TAG_TO_ID.put("layout/fragment_call_addmore_enterprise_contact_0", com.valvirex.android.R.layout.fragment_call_addmore_enterprise_contact);
      LAYOUT_TAG_TO_ID.put("layout/fragment_cloud_detail_0", com.valvirex.android.R.layout.fragment_cloud_detail);
      LAYOUT_TAG_TO_ID.put("layout/fragment_cloud_resource_0", com.valvirex.android.R.layout.fragment_cloud_resource);
      LAYOUT_TAG_TO_ID.put("layout/fragment_cloud_search_0", com.valvirex.android.R.layout.fragment_cloud_search);
      LAYOUT_TAG_TO_ID.put("layout/fragment_cloud_select_contact_0", com.valvirex.android.R.layout.fragment_cloud_select_contact);
      LAYOUT_TAG_TO_ID.put("layout/fragment_cloud_submit_record_0", com.valvirex.android.R.layout.fragment_cloud_submit_record);
      LAYOUT_TAG_TO_ID.put("layout/fragment_contact_group_0", com.valvirex.android.R.layout.fragment_contact_group);
      LAYOUT_TAG_TO_ID.put("layout/fragment_contact_group_item_0", com.valvirex.android.R.layout.fragment_contact_group_item);
      LAYOUT_TAG_TO_ID.put("layout/fragment_contact_list_0", com.valvirex.android.R.layout.fragment_contact_list);
      LAYOUT_TAG_TO_ID.put("layout/fragment_contact_search_0", com.valvirex.android.R.layout.fragment_contact_search);
      LAYOUT_TAG_TO_ID.put("layout/fragment_contact_select_0", com.valvirex.android.R.layout.fragment_contact_select);
      LAYOUT_TAG_TO_ID.put("layout/fragment_create_cloud_link_0", com.valvirex.android.R.layout.fragment_create_cloud_link);
      LAYOUT_TAG_TO_ID.put("layout/fragment_edit_cloud_link_0", com.valvirex.android.R.layout.fragment_edit_cloud_link);
      LAYOUT_TAG_TO_ID.put("layout/fragment_enterprise_contact_0", com.valvirex.android.R.layout.fragment_enterprise_contact);
      LAYOUT_TAG_TO_ID.put("layout/fragment_group_resource_0", com.valvirex.android.R.layout.fragment_group_resource);
      LAYOUT_TAG_TO_ID.put("layout/fragment_main_0", com.valvirex.android.R.layout.fragment_main);
      LAYOUT_TAG_TO_ID.put("layout/fragment_main_header_0", com.valvirex.android.R.layout.fragment_main_header);
      LAYOUT_TAG_TO_ID.put("layout/fragment_receive_resource_0", com.valvirex.android.R.layout.fragment_receive_resource);
      LAYOUT_TAG_TO_ID.put("layout/fragment_recommend_resource_0", com.valvirex.android.R.layout.fragment_recommend_resource);
      LAYOUT_TAG_TO_ID.put("layout/fragment_share_resource_0", com.valvirex.android.R.layout.fragment_share_resource);
      LAYOUT_TAG_TO_ID.put("layout/fragment_submit_resource_0", com.valvirex.android.R.layout.fragment_submit_resource);
      LAYOUT_TAG_TO_ID.put("layout/layout_notice_permission_0", com.valvirex.android.R.layout.layout_notice_permission);
      LAYOUT_TAG_TO_ID.put("layout/layout_years_end_summary_0", com.valvirex.android.R.layout.layout_years_end_summary);
      LAYOUT_TAG_TO_ID.put("layout/public_title_layout_0", com.valvirex.android.R.layout.public_title_layout);
      LAYOUT_TAG_TO_ID.put("layout/recycle_like_received_item_0", com.valvirex.android.R.layout.recycle_like_received_item);
      LAYOUT_TAG_TO_ID.put("layout/recycle_rank_conference_item_0", com.valvirex.android.R.layout.recycle_rank_conference_item);
      // This is the last of the 63 entries. Its key is the same string the index 63 case compares
      // against, which keeps getLayoutId and getDataBinder in agreement for this layout.
      LAYOUT_TAG_TO_ID.put("layout/recycle_rank_conference_mine_item_0", com.valvirex.android.R.layout.recycle_rank_conference_mine_item);
    }
  }

  /**
   * A second holder class, loaded on the first convertBrIdToString call. Ids run from 0 to 8
   * without gaps, giving 9 entries, which matches the capacity passed to the SparseArray.
   */
  private static class IdToVariableName {
    static final SparseArray<String> VARIABLE_NAMES = new SparseArray<String>(9);
    static {
      // Id 0 carries the name _all. It is kept apart from the variable names that follow, which
      // start at id 1.
      VARIABLE_NAMES.put(0, "_all");
      // Ids 1 to 8 follow the alphabetical order of their names, from chatModel at 1 up to rank at
      // 8. Adding a name in the middle of that order would change which id each later name sits
      // at.
      VARIABLE_NAMES.put(1, "chatModel");
      VARIABLE_NAMES.put(2, "data");
      VARIABLE_NAMES.put(3, "liveModel");
      VARIABLE_NAMES.put(4, "meeting");
      VARIABLE_NAMES.put(5, "meetingModel");
      VARIABLE_NAMES.put(6, "myEnterprise");
      VARIABLE_NAMES.put(7, "pageStatus");
      // This is the highest id in the table. Any id above 8 or below 0 makes convertBrIdToString
      // return null.
      VARIABLE_NAMES.put(8, "rank");
    }
  }
}

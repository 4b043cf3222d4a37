/*
 * Maps this module's ten data-binding layouts between resource ids, view tags and generated
 * binding classes. getDataBinder turns an R.layout id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the view's tag against the exact "layout/<name>_0" string
 * before building the matching binding. getLayoutId runs the other way, from tag to R.layout id,
 * through InnerLayoutIdLookup, and convertBrIdToString turns binding variable ids into names
 * through InnerBrLookup. All three tables are filled once in static initializers and are only read
 * afterwards. collectDependencies names the two other mappers this one sits beside.
 */
package com.chat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.chat.databinding.ChatPublicTitleBindingImpl;
import com.chat.databinding.DialogChatPermissionBindingImpl;
import com.chat.databinding.FragmentParticipantsListBindingImpl;
import com.chat.databinding.FragmentPreviewFileAttachmentBindingImpl;
import com.chat.databinding.FragmentPreviewImageAttachmentBindingImpl;
import com.chat.databinding.FragmentChatBindingImpl;
import com.chat.databinding.IncludeEmojiLayoutBindingImpl;
import com.chat.databinding.LayoutPreviewFileInfoBindingImpl;
import com.chat.databinding.ParticipantsDialogItemBindingImpl;
import com.chat.databinding.PopChatFileOperateBottomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "not one of these layouts", as tested in getDataBinder.
   */
  private static final int LAYOUT_CHATPUBLICTITLELAYOUT = 1;

  private static final int LAYOUT_DIALOGCHATPERMISSION = 2;

  private static final int LAYOUT_FRAGMENTPARTICIPANTSLIST = 3;

  private static final int LAYOUT_FRAGMENTPREVIEWFILEATTACHMENT = 4;

  private static final int LAYOUT_FRAGMENTPREVIEWIMAGEATTACHMENT = 5;

  private static final int LAYOUT_FRAGMENTCHAT = 6;

  private static final int LAYOUT_INCLUDEEMOJILAYOUT = 7;

  private static final int LAYOUT_LAYOUTPREVIEWFILEINFO = 8;

  private static final int LAYOUT_PARTICIPANTSDIALOGITEM = 9;

  private static final int LAYOUT_POPCHATFILEOPERATEBOTTOM = 10;

  /**
   * Keys are R.layout ids and values are the local constants 1 to 10; a capacity of 10 holds all
   * entries without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_public_title_layout, LAYOUT_CHATPUBLICTITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chat_permission, LAYOUT_DIALOGCHATPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_participants_list, LAYOUT_FRAGMENTPARTICIPANTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_file_attachment, LAYOUT_FRAGMENTPREVIEWFILEATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_image_attachment, LAYOUT_FRAGMENTPREVIEWIMAGEATTACHMENT);
    // The resource fragment_jalrovik_chat maps to LAYOUT_FRAGMENTCHAT, and the tag checked for
    // that case uses the same resource name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_jalrovik_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_emoji_layout, LAYOUT_INCLUDEEMOJILAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_preview_file_info, LAYOUT_LAYOUTPREVIEWFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.participants_dialog_item, LAYOUT_PARTICIPANTSDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_chat_file_operate_bottom, LAYOUT_POPCHATFILEOPERATEBOTTOM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.dialog_chat_permission gives 2, while any id not put above gives 0 and
    // falls straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged view is treated as an error and throws, rather than
      // returning null as an unknown layout does.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHATPUBLICTITLELAYOUT: {
          // Only the exact tag string is accepted; any other tag for this layout throws
          // IllegalArgumentException with the tag that was received, and every case below follows
          // the same pattern.
          if("layout/chat_public_title_layout_0".equals(tag)) {
            return new ChatPublicTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_public_title_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHATPERMISSION: {
          if("layout/dialog_chat_permission_0".equals(tag)) {
            return new DialogChatPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chat_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPARTICIPANTSLIST: {
          if("layout/fragment_participants_list_0".equals(tag)) {
            return new FragmentParticipantsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_participants_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWFILEATTACHMENT: {
          if("layout/fragment_preview_file_attachment_0".equals(tag)) {
            return new FragmentPreviewFileAttachmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_file_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWIMAGEATTACHMENT: {
          if("layout/fragment_preview_image_attachment_0".equals(tag)) {
            return new FragmentPreviewImageAttachmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_image_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if("layout/fragment_jalrovik_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jalrovik_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEEMOJILAYOUT: {
          if("layout/include_emoji_layout_0".equals(tag)) {
            return new IncludeEmojiLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_emoji_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPREVIEWFILEINFO: {
          if("layout/layout_preview_file_info_0".equals(tag)) {
            return new LayoutPreviewFileInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_preview_file_info is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTICIPANTSDIALOGITEM: {
          if("layout/participants_dialog_item_0".equals(tag)) {
            return new ParticipantsDialogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for participants_dialog_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POPCHATFILEOPERATEBOTTOM: {
          if("layout/pop_chat_file_operate_bottom_0".equals(tag)) {
            return new PopChatFileOperateBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_chat_file_operate_bottom is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the ten mapped here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking for null or empty first keeps views[0] from being read when no view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and a missing tag still throws for a known layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout with a tagged first view ends at the null
      // return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/include_emoji_layout_0" gives R.layout.include_emoji_layout, while an
    // unknown tag gives null here, which the next line turns into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was not put, so only ids 0 to 2 give a name; for
    // example, 1 gives "chatModel".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // New mapper instances are built on each call; the capacity of 2 matches the two that are
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jalrovik.base.uikit.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Lazily built holder for variable names keyed by binding id; id 0 is the "_all" entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "chatModel");
      sKeys.put(2, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, and values are R.layout ids, so
     * this table reverses the tag check for all ten layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/chat_public_title_layout_0", com.chat.R.layout.chat_public_title_layout);
      sKeys.put("layout/dialog_chat_permission_0", com.chat.R.layout.dialog_chat_permission);
      sKeys.put("layout/fragment_participants_list_0", com.chat.R.layout.fragment_participants_list);
      sKeys.put("layout/fragment_preview_file_attachment_0", com.chat.R.layout.fragment_preview_file_attachment);
      sKeys.put("layout/fragment_preview_image_attachment_0", com.chat.R.layout.fragment_preview_image_attachment);
      sKeys.put("layout/fragment_jalrovik_chat_0", com.chat.R.layout.fragment_jalrovik_chat);
      sKeys.put("layout/include_emoji_layout_0", com.chat.R.layout.include_emoji_layout);
      sKeys.put("layout/layout_preview_file_info_0", com.chat.R.layout.layout_preview_file_info);
      sKeys.put("layout/participants_dialog_item_0", com.chat.R.layout.participants_dialog_item);
      sKeys.put("layout/pop_chat_file_operate_bottom_0", com.chat.R.layout.pop_chat_file_operate_bottom);
    }
  }
}

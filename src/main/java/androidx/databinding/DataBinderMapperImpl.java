package androidx.databinding;

/**
 * The app's root data binding mapper, the class DataBindingUtil instantiates (the data binding
 * compiler normally writes it). It names the app's mapper and the mappers of the modules the
 * meeting screens use; each is loaded by name the first time a layout is not found, so a module
 * whose mapper is not in the build is skipped.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.valvirex.android");
        addMapper("com.jalrovik.meetingkit.MeetingKitDataBinderMapper");
        addMapper("androidx.databinding.library.baseAdapters");
        addMapper("com.chat");
        addMapper("com.evvemex.FaceDataBinderMapper");
        addMapper("com.live.LiveDataBinderMapper");
        addMapper("com.dalralia.layout.CallLayoutDataBinderMapper");
        addMapper("com.jalrovik.base.uikit");
        addMapper("com.jalrovik.common.content.LayoutIdMapper");
        addMapper("com.jalrovik.common.fulllayer.FullLayerDataBinderMapper");
        addMapper("com.jalrovik.common.labellayer.LabelDataBinderMapper");
        addMapper("com.jalrovik.common.nettest.NetworkTestDataBinderMapper");
        addMapper("com.jalrovik.common.noticelayer.NoticeLayerDataBinderMapper");
        addMapper("com.jalrovik.whiteboard.WhiteBoardDataBinderMapper");
    }
}

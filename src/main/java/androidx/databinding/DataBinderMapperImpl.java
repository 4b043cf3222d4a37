package androidx.databinding;

/**
 * The app's root data binding mapper, the class DataBindingUtil instantiates (the data binding
 * compiler normally writes it). It adds the app's mapper and the mappers of the modules the meeting
 * screens use (each mapper adds the ones it depends on); a mapper whose class is not in the build
 * is skipped.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MAPPERS = {
            "com.valvirex.android.DataBinderMapperImpl",
            "com.jalrovik.meetingkit.MeetingKitDataBinderMapper",
            "androidx.databinding.library.baseAdapters.DataBinderMapperImpl",
            "com.chat.DataBinderMapperImpl",
            "com.evvemex.FaceDataBinderMapper",
            "com.live.LiveDataBinderMapper",
            "com.dalralia.layout.CallLayoutDataBinderMapper",
            "com.jalrovik.base.uikit.DataBinderMapperImpl",
            "com.jalrovik.common.content.LayoutIdMapper",
            "com.jalrovik.common.fulllayer.FullLayerDataBinderMapper",
            "com.jalrovik.common.labellayer.LabelDataBinderMapper",
            "com.jalrovik.common.nettest.NetworkTestDataBinderMapper",
            "com.jalrovik.common.noticelayer.NoticeLayerDataBinderMapper",
            "com.jalrovik.whiteboard.WhiteBoardDataBinderMapper",
    };

    DataBinderMapperImpl() {
        for (String name : MAPPERS) {
            try {
                Class<?> mapperClass = Class.forName(name);
                if (DataBinderMapper.class.isAssignableFrom(mapperClass)) {
                    addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // The module is not in this build.
            }
        }
    }
}

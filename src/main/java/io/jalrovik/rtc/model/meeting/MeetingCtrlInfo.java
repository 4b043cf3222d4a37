/*
 * Serializable meeting control message: an operation string with its meeting index and chairman
 * URI, and mute strings for speaker and microphone. It also carries disable flags for whiteboard,
 * content, picture, camera control, mic, record and annotation, plus optional group, rename and
 * sync data. Every field is public, and toString prints them all, including the nested GroupInfo
 * list.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class MeetingCtrlInfo implements Serializable {

    public int meetingIndex;
    public String operation;//"chairman", "mute", "unchairman"，“unmute”
    public String chairmanUri;
    /**
     * Expected to be "on", "off" or empty, with only one of muteSpk and muteMic carrying a value
     * in a message; no code in this class checks that.
     */
    public String muteSpk;//"on", "off", ""; on为静音，off为取消静音 ， muteSpk和muteMic子有一个有值
    public String muteMic;//"on", "off", ""
    //禁用/解禁其他参会人滑块的动作
    public boolean disableWhiteboard;//true为禁用；false为解除禁用
    //禁用/解禁其他参会人共享内容的动作
    public boolean disableContent;//true为禁用；false为解除禁用
    //禁用/解禁其他参会人创建照片的动作
    public boolean disablePicture;//true为禁用；false为解除禁用
    //禁用/解禁成员/分组其他参会人遥控的动作
    public boolean disableFecc;//true为禁用；false为解除禁用
    //禁用/解禁其他参会人发言的动作
    public boolean disableMic;//true为禁用；false为解除禁用
    //禁用/解禁其他参会人录制会议的动作
    public boolean disableRecord;//true为禁用；false为解除禁用
    //禁用/解禁其他参会人批注的动作
    public boolean disableAnnotation;//true为禁用 false为解除禁用
    // 分组主持人和与会人员信息字段 根据分组操作动作类型不同增加对应的分组信息
    public List<GroupInfo> groupInfos;
    //重命名 json 类转换 把 RenameInfo 转 json
    public RenameInfo renameInfo;
    public String conferenceMode; // 1.availableShoot 1-有拍照功能 0-无拍照功能
    public String syncCallUrl; // 把RemoteInfo 转json 字段

    @Override
    public String toString() {
        return "MeetingCtrlInfo{" +
                "meetingIndex=" + meetingIndex +
                ", operation='" + operation + '\'' +
                ", chairmanUri='" + chairmanUri + '\'' +
                ", muteSpk='" + muteSpk + '\'' +
                ", muteMic='" + muteMic + '\'' +
                ", disableWhiteboard=" + disableWhiteboard +
                ", disableContent=" + disableContent +
                ", disablePicture=" + disablePicture +
                ", disableFecc=" + disableFecc +
                ", disableMic=" + disableMic +
                ", disableRecord=" + disableRecord +
                ", disableAnnotation=" + disableAnnotation +
                ", groupInfos=" + groupInfos +
                ", renameInfo=" + renameInfo +
                ", conferenceMode='" + conferenceMode + '\'' +
                ", syncCallUrl='" + syncCallUrl + '\'' +
                '}';
    }

    /**
     * Nested serializable entry for groupInfos giving one group's type, name and whether it has a
     * leader. Its toString is what appears for each element inside the outer toString's list.
     */
    public static class GroupInfo implements Serializable {
        /**
         * 分组类型
         */
        public int groupType;
        /**
         * 分组名称
         */
        public String groupName;
        /**
         * 是否有主持人/协助者
         */
        public boolean groupLeader;

        @Override
        public String toString() {
            return "GroupInfo{" +
                    "groupType=" + groupType +
                    ", groupName='" + groupName + '\'' +
                    ", groupLeader=" + groupLeader +
                    '}';
        }
    }
}

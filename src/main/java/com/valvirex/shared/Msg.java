/*
 * Defines integer message codes, grouped into nested holders by area: push connection, network,
 * business responses, calls, service settings, device and resource sharing. Each code is a public
 * static final int set from a literal, so it is a compile-time constant that javac copies into
 * every class that references it; a changed value takes effect in those classes only after they
 * are recompiled. The groups use disjoint numeric bands (1000s, 2000s, 3000s, 4000–5220, 6001,
 * 7001, 15000s), so among the shown values a number alone tells which group it belongs to. The
 * holders carry no state and no methods, only constants.
 */
package com.valvirex.shared;

/**
 * Applies to Msg and, through nesting, to every holder inside it, silencing the two named IDE
 * inspections; the annotation is source-only and has no effect on the compiled constants.
 */
@SuppressWarnings({"PointlessBitwiseExpression", "JavaDoc"})
public final class Msg {

    // Private and empty, so Msg cannot be instantiated from outside; together with final this
    // leaves Msg purely a namespace for the nested groups.
    private Msg() {
    }

    /**
     * 推送相关消息
     */
    public static final class Push {

        /**
         * Push codes run contiguously from 1000 to 1010, with WS_DUMMY set apart at 1099 at the
         * top of the 1000s. A new push code that takes an unused value below 1099 stays clear of
         * the 2000s network codes and of every other group.
         */
        public static final int WS_ACTIVE = 1000;
        public static final int WS_INACTIVE = 1001;
        public static final int WS_BUSINESS = 1002;
        public static final int WS_REAL_NOTIFICATION = 1003;
        public static final int WS_BIND = 1004;
        public static final int WS_SIGNALING = 1005;
        public static final int WS_KICKED_OUT = 1006;
        public static final int WS_MUST_UPDATE = 1007;
        /**
         * 通透消息
         **/
        public static final int WS_MSG = 1008;

        /**
         * TCP拨测失败引起切流量
         **/
        public static final int WS_TCP_SPEED_FAILURE = 1009;
        /**
         * MQTT连接状态
         **/
        public static final int WS_CONNECT_STATE = 1010;

        /**
         * 仅用做Push模块与其他模块之间的关系判定
         */
        public static final int WS_DUMMY = 1099;

        /**
         * Blocks instantiation from outside Msg; Push only holds constants.
         */
        private Push() {
        }
    }


    /**
     * 网络变化相关消息
     */
    public static final class Network {
        /**
         * Network codes occupy 2000–2003 in declaration order. SOCKET_ERROR_AUTH sits in this band
         * although its name lacks the NW_ prefix, so the holder class, not the prefix, decides
         * where a code belongs.
         */
        public static final int NW_CHANGED = 2000;
        public static final int NW_NO_NETWORK = 2001;
        public static final int NW_SWITCH_TO_MOBILE = 2002;

        /**
         * Socket 鉴定错误
         */
        public static final int SOCKET_ERROR_AUTH = 2003;

        private Network() {
        }
    }

    /**
     * 业务相关消息
     */
    public static final class Business {

        // NAM
        public static final int BS_REAL_NOTIFICATION = 4004;
        // 低优先级响应
        public static final int BS_OPEN_API_CREATE_CONF_RESPONSE = 5000;
        /**
         * From 5000 the low-priority codes are mostly in declaration order, but not strictly:
         * 5010, 5013 and 5016 are never assigned, and further down several values are declared
         * before smaller ones. Find the next free value by checking every value in the class, not
         * by adding one to the last line.
         */
        public static final int BS_OPEN_API_CREATE_USER_RESPONSE = 5001;
        public static final int BS_CHECK_RECORDING_PERMISSION = 5002;
        public static final int BS_CHECK_RECORDING_STORAGE = 5003;
        public static final int BS_QUERY_LIVE_AUDIENCE_COUNT_RESPONSE = 5004;
        public static final int BS_RENAME_HOMELESS_RESULT = 5005;
        public static final int BS_FAVORITE_VOD_CHANGED = 5006;

        public static final int BS_SCHEDULED_MEETING_CREATED = 5007;
        public static final int BS_SCHEDULED_MEETING_UPDATED = 5008;
        public static final int BS_SCHEDULED_MEETING_DELETED = 5009;

        /**
         * Reminder takes 5011, leaving 5010 unassigned between the created, updated and deleted
         * codes at 5007–5009 and this one; 5012 follows for the notify code.
         */
        public static final int BS_SCHEDULED_MEETING_REMINDER = 5011;

        public static final int BS_SCHEDULED_MEETING_NOTIFY = 5012;

        //插入电话簿数据
        public static final int BS_INSTERT_CONTACT_DATA_TODB_failed = 5014;
        //联系人成功后更新数据
        public static final int BS_INSTERT_CONTACT_UPDATA_DATA_TODB = 5015;

        public static final int BS_CALL_RECORD_CHANGED = 5017;
        public static final int BS_UPDATE_UICUSTOM_DATA = 5018;
        public static final int BS_DELETE_ENTERPRIS = 5019;
        public static final int BS_ADD_ENTERPRISE = 5020;
        public static final int BS_UPDATE_VALIDATESOCKSPROXY = 5021;
        public static final int BS_WEBSOCKET_ERROR = 5022;
        public static final int BS_VOTE_START = 5023;
        public static final int BS_VOTE_STOP = 5024;
        public static final int BS_VOTE_SACNUSER = 5025;
        public static final int BS_POST_SIGNATURE_RESPONSE = 5026;
        //复制链接
        public static final int BS_GET_COPYLINKCONTENT = 5027;
        //内容更改
        public static final int BS_RESPONSE_COPYLINKCONTENT = 5028;
        // 上报embed 时间戳
        public static final int BS_REPORT_EVENT = 5029;
        // Remote  scope 结束会议
        public static final int BS_REMOTE_HANGUP = 5030;
        // 结束会议
        public static final int BS_NOTICE_ENDMEETING = 5031;
        // 挂机
        public static final int BS_HANGUP_RESPONSE = 5032;
        // 用户接受视频电话
        public static final int BS_USERACTION_ACCEPT_INCOMMINGCALL = 5034;
        // 通知cc加载聊天文档
        public static final int BS_PUBLIC_ANSWER = 5033;
        //创建企业主机单位
        public static final int BS_CREATE_ENTERPRISE = 5035;
        //推送企业消息
        public static final int BS_NOTICE_NEWS_MESSAGE = 5036;
        //创建企业失败
        public static final int BS_CREATE_ENTERPRISE_FAILE = 5037;
        //推送企业消息失败
        public static final int BS_NOTICE_NEWS_MESSAGE_FAILE = 5038;
        //更新企业消息设置为已读
        public static final int BS_UPDATE_NOTICE_NEWS_MESSAGE = 5039;
        //获取nc20设备详情信息
        public static final int BS_GET_NC20_DEVICE_INFO = 5040;
        //获取nc20得到的设备详情信息成功
        public static final int BS_GET_NC20_DEVICE_INFO_SUCCESS = 5042;
        //nc20绑定企业成功
        public static final int BS_BIND_NC20_DEVICE_ENTERPRISE_SUCCESS = 5044;
        //服务器获取nc20得到设备详情信息失败
        public static final int BS_GET_NC20_DEVICE_INFO_FAILE = 5041;
        //nc20绑定企业失败
        public static final int BS_BIND_NC20_DEVICE_ENTERPRISE_FAILE = 5045;
        //把nc20 绑定的设备信息推到数据库
        public static final int BS_BIND_NC20_DEVICE_ENTERPRISE = 5043;
        //企业模糊匹配成功
        public static final int BS_ENTERPRISE_FUZZY_MATCH_SUCCESS = 5046;
        //企业模糊匹配失败
        public static final int BS_ENTERPRISE_FUZZY_MATCH_FAILE = 5047;
        //同意或者拒绝加入企业成功
        public static final int BS_AGREE_OR_REJECT_JOIN_ENTERPRISE_SUCCESS = 5048;
        //同意或者拒绝加入企业失败
        public static final int BS_AGREE_OR_REJECT_JOIN_ENTERPRISE_FAIL = 5049;
        //申请入驻成功
        public static final int BS_APPLY_SUCCESS = 5050;
        //申请入驻失败
        public static final int BS_APPLY_FAILE = 5051;
        //管理员服务器校验成功
        public static final int BS_ADMIN_CHECK_SUCCESS = 5052;
        //管理员服务器校验失败
        public static final int BS_ADMIN_CHECK_FAIL = 5053;
        //修改通讯录管理员
        public static final int BS_UPDATE_CONTACT_DATA = 5054;
        //即开会议详情
        public static final int BS_GET_ENTERPRISE_MEETING_INFO = 5055;
        /**
         * Many features use a base code followed by a SUCCESS code at base+1 and a FAIL code at
         * base+2; here 5055 is the base, 5056 the success and 5057 the failure. The class does not
         * enforce this layout and it is broken elsewhere, so look up each value by name rather
         * than computing it.
         */
        public static final int BS_GET_ENTERPRISE_MEETING_INFO_SUCCESS = 5056;
        public static final int BS_GET_ENTERPRISE_MEETING_INFO_FAILE = 5057;
        //排期会议列表
        public static final int BS_SCHEDULED_MEETINGS_INFO = 5058;
        /**
         * Same three-step layout as the meeting info codes: base 5058, success 5059, failure 5060,
         * though the base name keeps _INFO while the outcome names drop it.
         */
        public static final int BS_SCHEDULED_MEETINGS_SUCCESS = 5059;
        public static final int BS_SCHEDULED_MEETINGS_FAILE = 5060;
        //企业会议併入成功
        public static final int BS_ENTERPRISE_MERGE_SUCCESS = 5061;
        //企业会议併入失败
        public static final int BS_ENTERPRISE_MERGE_FAILE = 5062;
        //企业会议收费信息
        public static final int BS_MEETING_CHARGE_INFO = 5063;
        /**
         * Charge info uses base 5063 with its outcomes at 5064 and 5065.
         */
        public static final int BS_MEETING_CHARGE_INFO_SUCCESS = 5064;
        public static final int BS_MEETING_CHARGE_INFO_FAIL = 5065;
        //dealer数据录入成功
        public static final int BS_DEALER_SUCCESS = 5066;
        //dealer数据录入失敗
        public static final int BS_DEALER_FAILE = 5067;
        //设置企业管理员和修改企业管理员
        public static final int BS_ENTERPRISE_CHARGE_SUCCESS = 5068;
        /**
         * Only a success and a failure code exist for this pair, 5068 and 5069, with no base code
         * beside them; not every outcome pair has a base.
         */
        public static final int BS_ENTERPRISE_CHARGE_FAILE = 5069;
        //企业管理员获取服务器返回的信息
        public static final int BS_SUPER_ADMIN_INFO = 5070;
        public static final int BS_SUPER_ADMIN_INFO_SUCCESS = 5071;
        public static final int BS_SUPER_ADMIN_INFO_FAIL = 5072;
        //企业会议配置的服务器返回信息
        public static final int BS_ENTERPRISE_CONFIG_SUCCESS = 5073;
        public static final int BS_ENTERPRISE_CONFIG_FAIL = 5074;
        // 定价页面获取套餐信息
        public static final int BS_PRICE_TICKETS_INFO = 5075;
        public static final int BS_PRICE_TICKETS_INFO_SUCCESS = 5076;
        public static final int BS_PRICE_TICKETS_INFO_FAIL = 5077;
        //查询套票购买的状态
        public static final int BS_TICKETS_ENTER_SUCCESS = 5078;
        public static final int BS_TICKETS_ENTER_FAIL = 5079;
        //购买套票支付后服务器返回的消息
        public static final int BS_TICKETS_NEWS_MESSAGE = 5080;
        // 修改企业名
        public static final int BS_ALTER_ENTERPRISE_NAME_SUCCESS = 5081;
        public static final int BS_ALTER_ENTERPRISE_NAME_FAIL = 5082;
        // 获取消息已读权限
        public static final int BS_MESSAGE_READ_STATUS_SUCCESS = 5083;
        public static final int BS_MESSAGE_READ_STATUS_FAIL = 5084;
        // 判断是否有入口权限
        public static final int BS_ENTRANCE_IS_VISIBLE_SUCCESS = 5085;
        public static final int BS_ENTRANCE_IS_VISIBLE_FAIL = 5086;
        // 呈现者信息
        public static final int BS_PRESENT_ADMIN_INFO = 5087;
        public static final int BS_PRESENT_ADMIN_INFO_SUCCESS = 5088;
        public static final int BS_PRESENT_ADMIN_INFO_FAIL = 5089;
        // 投票扫描签到
        public static final int BS_VOTE_SCAN_SIGN_SUCCESS = 5090;
        public static final int BS_VOTE_SCAN_SIGN_FAIL = 5091;
        // 判断是否国补项目
        public static final int BS_NATIONAL_ACTIVE_INFO = 5092;
        /**
         * These outcome codes 5093 and 5094 follow 5092 numerically, but their names drop the
         * ACTIVE part of the base name, so pairing codes by name prefix would miss them; pair them
         * by value instead.
         */
        public static final int BS_NATIONAL_INFO_SUCCESS = 5093;
        public static final int BS_NATIONAL_INFO_FAIL = 5094;
        // 扫描登陆事件
        public static final int BS_SCAN_LOGIN_INFO = 5095;
        public static final int BS_SCAN_LOGIN_SUCCESS = 5096;
        public static final int BS_SCAN_LOGIN_FAIL = 5097;
        // 手机扫码登陆是否确认登录
        public static final int BS_CONFIRM_OR_CANCEL_LOGIN = 5098;
        public static final int BS_CONFIRM_OR_CANCEL_LOGIN_SUCCESS = 5099;
        public static final int BS_CONFIRM_OR_CANCEL_LOGIN_FAIL = 5100;
        // 企业预约消息
        public static final int BS_SCHEDULED_MEETING_MESSAGE = 5101;
        // 企业预约回看消息
        public static final int BS_SCHEDULED_MEETING_RECENT_SUCCESS = 5102;
        public static final int BS_SCHEDULED_MEETING_RECENT_FAIL = 5103;
        // 手机验证码登陆
        public static final int BS_VERIFICATION_LOGIN_RESPONSE = 5104;
        /**
         * 5105 follows the verification login response at 5104 directly, with no separate success
         * code between them.
         */
        public static final int BS_SMS_LOGIN_FAIL = 5105;
        // 注册登陆user
        public static final int BS_REGIST_LOGIN_RESPONSE = 5106;
        // 获取企业AI配置
        public static final int BS_GET_ENTERPRISE_AI_CONFIG = 5107;
        // 企业延期
        public static final int BS_EXTENSION_ENTERPRISE_SUCCESS = 5108;
        public static final int BS_EXTENSION_ENTERPRISE_FAIL = 5109;
        // 支付
        public static final int BS_ENTERPRISE_PAY_SUCCESS = 5110;
        public static final int BS_ENTERPRISE_PAY_FAIL = 5111;
        // 退出企业
        public static final int BS_LOG_OUT_ENTERPRISE_SUCCESS = 5112;
        public static final int BS_LOG_OUT_ENTERPRISE_FAIL = 5113;
        // 判断是否存在企业会议
        public static final int BS_EXIST_ENTERPRISE_SUCCESS = 5114;
        public static final int BS_EXIST_ENTERPRISE_FAIL = 5115;
        // 移出人员
        public static final int BS_REMOVE_USER_SUCCESS = 5116;
        public static final int BS_REMOVE_USER_FAIL = 5117;
        // 退出企业会议
        public static final int BS_QUITE_ENTERPRISE_MESSAGE = 5118;
        // 操作指引
        public static final int BS_OPERATE_GUIDE_SUCCESS = 5119;
        public static final int BS_OPERATE_GUIDE_FAIL = 5120;
        // 指引可延期数量
        public static final int BS_GUIDE_EXTENSION_COUNT_SUCCESS = 5121;
        public static final int BS_GUIDE_EXTENSION_COUNT_FAIL = 5122;
        // 延期整备指引
        public static final int BS_EXTENSION_SUCCESS = 5123;
        public static final int BS_EXTENSION_FAIL = 5124;
        // 重置文件夹内视频
        public static final int BS_SHAREZZ_FOLDER_VIDEO_SUCCESS = 5125;
        public static final int BS_SHAREZZ_FOLDER_VIDEO_FAIL = 5126;
        // 企业添加
        public static final int BS_ENTRANCE_SUCCESS = 5127;
        public static final int BS_ENTRANCE_FAIL = 5128;
        // 是否允许企业添加
        public static final int BS_SHARE_FOLDER_SUCCESS = 5129;
        public static final int BS_SHARE_FOLDER_FAIL = 5130;
        // 共享文件地址
        public static final int BS_SHARE_PLAY_URL_SUCCESS = 5131;
        public static final int BS_SHARE_PLAY_URL_FAIL = 5132;
        // 个数
        public static final int BS_GET_FOLDER_COUNT_SUCCESS = 5133;
        public static final int BS_GET_FOLDER_COUNT_FAIL = 5134;
        // 反馈
        public static final int BS_MESSAGE_FEEDBACK_SUCCESS = 5135;
        public static final int BS_MESSAGE_FEEDBACK_FAIL = 5136;
        // 设置点赞
        public static final int BS_PRAISE_RESPONSE_SUCCESS = 5137;
        public static final int BS_PRAISE_RESPONSE_FAIL = 5138;
        // 排行榜
        public static final int BS_CONFERENCE_RANK_RESPONSE_SUCCESS = 5139;
        public static final int BS_CONFERENCE_RANK_RESPONSE_FAIL = 5140;
        // 获取最近点赞
        public static final int BS_LATEST_PRAISE_SUCCESS = 5141;
        public static final int BS_LATEST_PRAISE_FAIL = 5142;
        // 接收最近点赞消息
        public static final int BS_RANK_PARISE_NEWS_MESSAGE = 5143;
        // 保护企业会议
        public static final int BS_PROTECT_ENTERPRISE_SUCCESS = 5145;
        public static final int BS_PROTECT_ENTERPRISE_FAIL = 5146;
        // 周总结
        public static final int BS_WEEK_SUMMARY_SUCCESS = 5147;
        public static final int BS_WEEK_SUMMARY_FAIL = 5148;
        /**
         * 5144 is declared after 5145–5148 although smaller, filling the gap between the praise
         * news code at 5143 and the protect codes at 5145; declaration order here is not numeric
         * order.
         */
        public static final int BS_WEEK_SUMMARY_MESSAGE = 5144;
        public static final int BS_THIRD_VIDEO_FILE_SUCCESS = 5149;
        public static final int BS_THIRD_VIDEO_FILE_FAIL = 5150;
        // 删除共享文件夹
        public static final int BS_DELETE_SHARE_FILE_FAIL = 5151;
        /**
         * Here the FAIL code 5151 is declared first and takes the lower value, with SUCCESS at
         * 5152, the reverse of most pairs in this class; code that assumes success is the smaller
         * member of a pair would swap these two.
         */
        public static final int BS_DELETE_SHARE_FILE_SUCCESS = 5152;
        public static final int BS_UPDATE_SHARE_VIDEO_NAME_SUCCESS = 5153;
        public static final int BS_UPDATE_SHARE_VIDEO_NAME_FAIL = 5154;
        // 疫情
        public static final int BS_EPIDEMC_GIVE_INFO = 5155;
        public static final int BS_EPIDEMC_GIVE_INFO_SUCCESS = 5156;
        public static final int BS_EPIDEMC_GIVE_INFO_FAIL = 5157;
        /**
         * Meeting count repeats the base, success, fail layout at 5158, 5159 and 5160, right after
         * the three codes of the 5155 group.
         */
        public static final int BS_MEETING_COUNT_INFO = 5158;
        public static final int BS_MEETING_COUNT_INFO_SUCCESS = 5159;
        public static final int BS_MEETING_COUNT_INFO_FAIL = 5160;
        public static final int BS_CMRVOD_LIST_SUCCESS = 5161;
        public static final int BS_CMRVOD_LIST_FAIL = 5162;
        public static final int BS_OVER_MEETING_INFO = 5163;
        public static final int BS_OVER_MEETING_SUCCESS = 5164;
        public static final int BS_OVER_MEETING_FAIL = 5165;
        /**
         * The aggregation client outcomes 5166 and 5167 come before the data code 5168, and the
         * related info code sits at 5183 further down, so this feature's codes are spread across
         * the band.
         */
        public static final int BS_AGGREGATION_CLIENT_SUCCESS = 5166;
        public static final int BS_AGGREGATION_CLIENT_FAIL = 5167;
        public static final int BS_AGGREGATION_CLIENT_DATA = 5168;
        public static final int BS_QUERY_ENTERPRISE_CONFIG = 5169;

        /**
         * Share center info has only the outcome pair 5170 and 5171, declared right after
         * BS_QUERY_ENTERPRISE_CONFIG at 5169.
         */
        public static final int BS_SHARE_CENTER_INFO_SUCCESS = 5170;
        public static final int BS_SHARE_CENTER_INFO_FAIL = 5171;

        public static final int BS_MEETING_HAS_PWD = 5172;
        public static final int BS_MEETING_HAS_PWD_SUCCESS = 5173;
        public static final int BS_MEETING_HAS_PWD_FAIL = 5174;

        public static final int BS_CHECK_MEETING_PWD = 5175;
        public static final int BS_CHECK_MEETING_PWD_SUCCESS = 5176;
        public static final int BS_CHECK_MEETING_PWD_FAIL = 5177;

        public static final int BS_GET_CHAT_PERMISSION = 5178;
        public static final int BS_GET_CHAT_PERMISSION_SUCCESS = 5179;
        public static final int BS_GET_CHAT_PERMISSION_FAIL = 5180;

        /**
         * 5181 and 5182 are skipped: the chat permission codes end at 5180 and this code starts at
         * 5183.
         */
        public static final int BS_AGGREGATION_CLIENT_INFO = 5183;
        public static final int BS_REFRESH_CONTACT_DATA = 5184;

        //离开会议提示弹框 true为显示false为移除
        public static final int RESULT_SHOW_CLOSE = 5185;

        /**
         * The folder-visibility pair continues at 5186 right after RESULT_SHOW_CLOSE, which shares
         * this band despite having no BS_ prefix.
         */
        public static final int BS_SHARE_FOLDER_VISIBLE_SUCCESS = 5186;
        public static final int BS_SHARE_FOLDER_VISIBLE_FAIL = 5187;

        public static final int BS_MY_ENTERPRISE_INFO_SUCCESS = 5188;
        public static final int BS_MY_ENTERPRISE_INFO_FAIL = 5189;

        public static final int BS_ALTER_SHORTNAME_SUCCESS = 5190;
        public static final int BS_ALTER_SHORTNAME_FAIL = 5191;

        /**
         * 5192 is the last value before a jump: 5193–5199 are unassigned and the account deletion
         * codes start at 5200, taking 5200–5203 in declaration order.
         */
        public static final int BS_GET_CLIENT_UI_CONFIG = 5192;

        // 注销账号
        public static final int BS_ACCOUNT_DELETE_USER_CHECK = 5200;
        public static final int BS_ACCOUNT_DELETE_PERMISSION_CHECK = 5201;
        public static final int BS_ACCOUNT_DELETE_PASSWORD_CHECK = 5202;
        public static final int BS_ACCOUNT_DELETE = 5203;

        // 邀请IPC
        public static final int BS_INVITE_IPC_INFO = 5204;
        /**
         * IPC invitation uses the base, success, fail layout at 5204, 5205 and 5206.
         */
        public static final int BS_INVITE_IPC_SUCCESS = 5205;
        public static final int BS_INVITE_IPC_FAIL = 5206;

        /**
         * These base codes sit far from their outcome codes: BS_UPDATE_SHARE_VIDEO_NAME is 5207
         * while its success and failure are 5153 and 5154, and BS_DELETE_SHARE_FILE is 5208 while
         * its outcomes are 5151 and 5152, so a base and its outcomes need not be adjacent.
         */
        public static final int BS_UPDATE_SHARE_VIDEO_NAME = 5207;
        public static final int BS_DELETE_SHARE_FILE = 5208;
        public static final int BS_ADD_ENTERPRISE_SHARE_FOLDER = 5209;
        public static final int BS_SUPPORT_EMOJI = 5210;

        /**
         * Host owner uses the base, success, fail layout at 5211–5213; 5214 stays unassigned
         * before the out-of-order block that follows.
         */
        public static final int BS_MEETING_HOST_OWNER = 5211;
        public static final int BS_MEETING_HOST_OWNER_SUCCESS = 5212;
        public static final int BS_MEETING_HOST_OWNER_FAIL = 5213;

        //获取扫码参会授权码
        public static final int BS_GET_SCHEDULED_INFO = 5218;

        /**
         * 5216 and 5217 are declared after 5218, and 5215 is declared last in this block, so all
         * six values 5215–5220 are used once but not in numeric order.
         */
        public static final int BS_GET_CONFLICT_INFO = 5216;

        public static final int BS_FINISH_CONFLICT_INFO = 5217;
        public static final int BS_NOTICE_FINISH_PAGE = 5219;

        public static final int BS_NOTICE_GATE_WAY_API_FAIL = 5220;

        //返回首页后再次进入进行，修改菜单为正常state
        public static final int BS_BACK_DEFAULT_MEETING = 5215;
        // 登录及登出逻辑
        public static final int BS_LOGIN_RESPONSE = 4080;
        /**
         * After 5220 the class drops back to the 4000s: the remaining Business codes use values
         * from 4000 to 4908, so this class spans two separate bands and a new code can go in
         * either as long as its value is still free.
         */
        public static final int BS_SEND_ACTIVATION_CODE_RESPONSE = 4081;
        public static final int BS_CHECK_ACTIVATION_CODE_RESPONSE = 4082;
        public static final int BS_CHANGE_PWD_RESPONSE = 4083;
        public static final int BS_SEND_ACTIVATION_CODE_RESET_PWD_RESPONSE = 4084;

        public static final int BS_RESET_PWD_RESPONSE = 4085;
        public static final int BS_LOGOUT = 4086;
        public static final int BS_SERVER_CONFIG_RESPONSE = 4087;
        public static final int BS_REGISTER_PUSH_NOTIFICATION_RESPONSE = 4088;
        public static final int BS_ANONYMOUS_LOGIN_RESPONSE = 4089;
        public static final int BS_BIND_EMAIL_RESPONSE = 4090;
        public static final int BS_SOCKSPROXY_COMPLETED = 4091;
        // 开启亲亲
        public static final int BS_ANONYMOUS_STARTPUSH = 4092;
        // 注销
        public static final int BS_LOGOUT_SUCCESS = 4093;
        /**
         * This logout outcome pair at 4093 and 4094 is separate from BS_LOGOUT at 4086 above,
         * another case of related codes that are not adjacent.
         */
        public static final int BS_LOGOUT_FAILURE = 4094;
        //微信登录正确返回
        public static final int BS_WECHAT_LOGIN_RESPONSE = 4095;
        //NC登录正确返回
        public static final int BS_NETTOOL_SERVER_RESPONSE = 4096;

        // Device Relative
        public static final int BS_DEVICE_PRESENCE_UPDATE = 4104;
        /**
         * In the device block BS_DEVICE_PRESENCE_UPDATE holds 4104 while the following codes count
         * up from 4100 to 4103; together the values 4100–4104 are each used once.
         */
        public static final int BS_DEVICE_SEEN_RESPONSE = 4100;
        public static final int BS_BIND_DEVICE_RESPONSE = 4101;
        public static final int BS_UNBIND_DEVICE_RESPONSE = 4102;
        public static final int BS_RELOAD_CONTACT_AND_DEVICE = 4103;

        // 编辑ZZ搜索页面
        public static final int BS_UPDATE_NEMO_NAME = 4105;
        // 编辑guide页面
        public static final int BS_UPDATE_USER_DEVICE_CONFIG_RESPONSE = 4106;
        public static final int BS_BIND_DEVICE_BY_CODE_RESPONSE = 4107;
        // 退出圈子
        public static final int BS_EXIT_CIRCLE_RESPONSE = 4108;
        //添加一个圈子成员
        public static final int BS_ADD_NEMO_BY_NUMBER = 4109;
        //被添加的nemo响应请求
        public static final int BS_AGREE_ADD_NEMO_REQ = 4110;
        //by code添加一个圈子成员
        public static final int BS_ADD_OR_BIND_NEMO_BY_CODE_RESPONSE = 4111;
        //客服搜索用户
        public static final int BS_QUERY_NEMO_BY_NUMBER = 4112;
        /**
         * The virtual lookup request and its response are adjacent at 4113 and 4114, right after
         * the number query at 4112.
         */
        public static final int BS_QUERY_VIRTUAL_NEMO_BY_USERID = 4113;
        public static final int BS_QUERY_VIRTUAL_NEMO_BY_USERID_RESPONSE = 4114;
        // 改变存录
        public static final int BS_UPDATE_ENABLE_AUTO_RECORD = 4115;
        //修改通用配置
        public static final int BS_CHANE_NEMO_CONFIG = 4116;
        // 多台设备考勤
        public static final int BS_RELOAD_ALLCONTACT_STATUS = 4117;

        // 通透相关
        public static final int BS_PROMOTION_RESPONSE = 4211;
        /**
         * 4213 and 4214 are declared before 4212; together with BS_PROMOTION_RESPONSE the values
         * 4211–4214 are each used once.
         */
        public static final int BS_UPDATE_PROMOTION_TO_READ = 4213;
        //停止通透
        public static final int BS_STOP_PROMOTION = 4214;
        //通透接收
        public static final int BS_RECEIVE_NEW_PROMOTION = 4212;
        //接收新的欢迎图片并展示
        public static final int BS_DOWNLOAD_WELCOME_IMAGE_RESPONSE = 4223;

        // 企业通讯录相关
        public static final int BS_ENTERPRISE_CONTACT_RESET = 4701;
        /**
         * Enterprise contact codes use their own 4701–4704 band, well away from the enterprise
         * codes in the 5000s.
         */
        public static final int BS_ENTERPRISE_CONTACT_RULE = 4702;
        public static final int BS_DELETE_ENTERPRISE = 4703;
        public static final int BS_ADD_AND_DELETE_ENTERPRISE = 4704;

        // 圈子信息
        public static final int BS_NEMO_CIRCLE_LOADED = 4120;
        /**
         * The circle codes take 4120–4124 consecutively and BS_CHANGE_MANAGER_RESULT below
         * continues with 4125; 4118 and 4119 are unassigned after the 4117 code above.
         */
        public static final int BS_NEMO_CIRCLE_SAVE_RESULT = 4121;
        public static final int BS_ADD_CIRCLE_MEMBER_RESULT = 4122;
        public static final int BS_DELETE_CIRCLE_MEMBER_RESULT = 4123;
        public static final int BS_OPT_CIRCLE_MEMBER_AUTH = 4124;

        public static final int BS_CHANGE_MANAGER_RESULT = 4125;
        // NEMO 相册相关
        public static final int BS_NEMO_ALBUM_LOADED = 4200;
        /**
         * The album codes take 4200–4203, with this loading code declared second but holding the
         * highest value.
         */
        public static final int BS_NEMO_ALBUM_LOADEDING = 4203;
        public static final int BS_UPLOAD_ALBUM_RESPONSE = 4201;
        public static final int BS_DELETE_ALBUM_FROM_NEMO = 4202;
        /**
         * 4221 and 4220 sit next to 4223 above; 4222 is not used.
         */
        public static final int BS_LAYER_OPERATION_RESPONSE = 4221;
        public static final int BS_OPERATION_ACTIVITY_RESPONSE = 4220;

        /**
         * REST API 结果消息
         */
        public static final int BS_RESTAPI_RESPONSE_EXCEPTION = 4320;
        /**
         * Here the third code of the trio is an exception case at 4320 rather than a base request,
         * with success at 4321 and failure at 4322.
         */
        public static final int BS_RESTAPI_RESPONSE_SUCCESS = 4321;
        public static final int BS_RESTAPI_RESPONSE_FAIL = 4322;
        /**
         * From here this block lists user and profile responses in the 4060s and 4070s and number
         * checks at 4600 and 4601; these values interleave with codes declared further down rather
         * than following the 4320s.
         */
        public static final int BS_QUERY_USER_RESPONSE = 4064;
        public static final int BS_UPLOAD_PROFILE_PICTURE_RESPONSE = 4068;
        public static final int BS_QUERY_USER_CONFIG_RESPONSE = 4074;
        public static final int BS_UPLOAD_NEMO_AVATAR_RESPONSE = 4076;
        public static final int BS_SAVE_RECORD_RESPONSE = 4078;
        public static final int BS_NEMO_AVATAR_CHANGED_RESPONSE = 4077;
        public static final int BS_CHECK_NUMBER_PWD_RESPONSE = 4601;
        public static final int BS_QUERY_NUMBER_RESPONSE = 4600;

        //新加SIP云接入返回
        public static final int BS_ACCESS_SERVER_CHANGE = 4010;
        /**
         * 4010 and 4011 are the highest values in the small 4000–4011 band shared with the push
         * and websocket codes below; 4001 is the only value in that band never assigned.
         */
        public static final int BS_SECURITY_KEY_CHANGE = 4011;

        //通知栏广播
        public static final int BS_REAL_TO_NOTIFICATION_BAR = 4007;
        /**
         * 停止推送广播
         **/
        public static final int BS_STOP_PUSH = 4002;

        /**
         * 开始推送广播
         **/
        public static final int BS_START_PUSH = 4000;

        /**
         * 远程停止推送广播
         **/
        public static final int BS_REMOTE_STOP_PUSH = 4009;

        /**
         * Websocket ping, register, reconnect and ack take 4006, 4003, 4005 and 4008, interleaved
         * with the push broadcasts at 4000, 4002, 4007 and 4009 and the notification codes at 4004
         * and 4007 in the same band.
         */
        public static final int BS_WS_PING = 4006;
        public static final int BS_WS_REGISTER = 4003;
        public static final int BS_WS_RE_CONNECT = 4005;
        public static final int BS_WS_ACK = 4008;
        /**
         * CMR Added
         **/
        public static final int BS_CMR_ADDED = 4522;
        /**
         * CMR Updated
         **/
        public static final int BS_CMR_UPDATED = 4521;
        /**
         * The CMR codes run 4520–4527 across this and the following declarations, with
         * BS_UPDATE_MY_INFO at 4524 placed among them.
         */
        public static final int BS_QUERY_USER_CMR = 4523;
        public static final int BS_CMR_RESPONSE = 4520;
        /**
         * 会议文件，相册发生改变
         **/
        public static final int BS_FAMILY_ALBUM_STATUS_CHANGE = 4501;

        /**
         * cmr vod 状态改变
         */
        public static final int BS_CMR_VOD_STATUS_CHANGE = 4525;

        public static final int BS_UPDATE_MY_INFO = 4524;
        /**
         * 会议弹幕
         */
        public static final int BS_MEETING_DANMAKU = 4526;
        public static final int BS_MEETING_LOCKED = 4527;

        /***NEMO网络工具广播消息***/

        /**
         * 菜单查看提示广播
         **/
        public static final int BS_NEMO_NETTOOLE_ADVICE = 4502;
        /**
         * 提示已查看广播
         **/
        public static final int BS_NEMO_NETTOOLE_ADVICE_HAS_READ = 4503;
        /**
         * 有新版本升级广播
         **/
        public static final int BS_CLIENT_HAS_NEW_VERSION = 4401;
        /**
         * 新版本功能提示广播
         **/
        public static final int BS_UPDATE_NEW_FEATURE = 4504;

        /**
         * The call-config codes take 4020 and 4021 with the result declared first; audio config
         * follows as its own 4030s pair.
         */
        public static final int BS_CDR_RESULT = 4021;
        public static final int BS_SET_CALL_CONFIG = 4020;

        public static final int BS_SET_AUDIO_CONFIG = 4030;
        public static final int BS_SET_NCONSOLE_AUDIO_CONFIG = 4031;

        /**
         * SYNC_NEMO_KEY_EVENTS_RESP has no BS_ prefix, but its value 4041 lies in the Business
         * band next to the recording file codes at 4040 and 4049.
         */
        public static final int SYNC_NEMO_KEY_EVENTS_RESP = 4041;
        public static final int BS_VOD_FILE_SERVER_RESPONSE = 4042;
        public static final int BS_NEW_KEY_EVENT = 4043;

        // 会议拓展
        // 历史会议
        public static final int BS_HOMOLESS_VOD_RESPONSE = 4057;
        /**
         * The sync variant here is one above the plain response at 4057, whereas the recording
         * file pair below puts its sync code at 4049, nine above 4040; the offset between a
         * response and its sync variant is not fixed.
         */
        public static final int BS_HOMOLESS_VOD_RESPONSE_SYNC = 4058;
        public static final int BS_DELETE_HOMELESS_FILE_RESULT = 4059;
        // 已经上传文件数量
        public static final int BS_DELETE_UPLOAD_FILE = 4060;
        public static final int BS_REGISTRATION_RESPONSE = 4061;
        public static final int BS_CONTACT_UPDATED = 4062;
        public static final int BS_CONTACT_RESPONSE = 4063;

        public static final int BS_CHANGE_DISPLAY_NAME_RESPONSE = 4067;

        public static final int BS_NEMO_REQUESTED_RESPONSE = 4075;

        /**
         * The friend and contact responses are declared out of numeric order; counting the REST
         * API block above, which holds 4064, 4068, 4074 and 4076–4078, every value from 4064 to
         * 4078 is used exactly once.
         */
        public static final int BS_CONTACT_REQUESTED_RESPONSE = 4069;
        public static final int BS_ADD_FREND_RESPONSE = 4065;
        public static final int BS_REMOVE_FREND_RESPONSE = 4070;
        public static final int BS_INVITE_FREND_RESPONSE = 4071;
        public static final int BS_AGREE_FRIEND_RESPONSE = 4066;
        public static final int BS_SYNC_INVITE_FREND_RESPONSE = 4072;
        public static final int BS_AGREE_INVITE_FREND_RESPONSE = 4073;

        //recording file
        public static final int BS_RECORDING_FILE_RESPONSE = 4040;
        public static final int BS_RECORDING_FILE_RESPONSE_SYNC = 4049;
        public static final int BS_DELETE_RECORD_FILE_RESULT = 4045;

        /**
         * 4046, 4048, 4053 and 4047 fill the gaps among the recording codes 4040–4049 and the VOD
         * URL codes 4050–4052.
         */
        public static final int BS_FAVORITE_MARKED = 4046;
        public static final int BS_RENAME_FAVORITE_RESULT = 4048;
        public static final int BS_UPDATE_FAVO_NAME = 4053;
        public static final int BS_SYNC_VODSTORAGE_SPACE = 4047;

        public static final int BS_GEN_VOD_PUBLIC_URL = 4050;
        public static final int BS_REMOVE_VOD_PUBLIC_URL = 4051;
        public static final int BS_REMOVE_METADATA = 4052;

        // 收藏
        public static final int BS_SET_FAVORITY_RESPONSE = 4044;
        /**
         * With these favourite codes at 4044, 4055, 4054 and 4056, every value from 4040 to 4063
         * is taken once the history VOD and registration codes are counted, so a new code cannot
         * go there.
         */
        public static final int BS_ADD_FAVORITE_VOD_RESPONSE = 4055;
        public static final int BS_ADD_RECORD_TO_ALBUM = 4054;
        public static final int BS_REMOVE_FAVORITE_VOD = 4056;

        // 新叫号器相关
        public static final int BS_CMR_VOD_ADDED = 4604;
        /**
         * The newer CMR VOD codes use 4603–4606 after the number check codes at 4600 and 4601;
         * 4602 is unused, and 4610–4612 follow below.
         */
        public static final int BS_CMR_VOD_REMOVED = 4605;

        public static final int BS_CLEAR_CMR_VOD = 4606;
        public static final int BS_DELETE_CMR_VOD_RESULT = 4603;

        //已结束会议，参会人提问是否oberver通知
        public static final int BS_OBSERVER_PERMISSION_UPDATED = 4610;
        //GET URL
        public static final int BS_REQUEST_CMR_SHARE_URL = 4611;
        //Remote Control
        public static final int BS_QUERY_REMOTEURL_RESPONSE = 4612;

        /**
         * Common response and echo open the 4900s; 4902 and 4903 are unassigned before the temp
         * key response at 4904.
         */
        public static final int BS_COMMON_RESPONSE = 4900;
        /**
         * ping消息广播
         **/
        public static final int BS_ECHO = 4901;
        public static final int BS_QUERY_TMPKEY_RESPONSE = 4904;

        /**
         * 举手和强制手放
         **/
        public static final int BS_HANDUP = 4905;
        /**
         * By value the hand codes run hand up 4905, end speech 4906, hand down 4907 and forced
         * hand down 4908, which is not their declaration order.
         */
        public static final int BS_HANDDOWN = 4907;
        public static final int BS_FORCE_HANDDOWN = 4908;
        public static final int BS_END_SPEECH = 4906;

        /**
         * Blocks instantiation from outside Msg; as a static nested class Business needs no Msg
         * instance for its constants to be read.
         */
        private Business() {
        }
    }

    /**
     * 呼叫相关消息
     */
    public static final class Call {

        /**
         * IS_PWD_HOST is declared first but holds 3096, the highest Call value, and lacks the CA_
         * prefix; the remaining call codes start at 3001.
         */
        public static final int IS_PWD_HOST = 3096;//判断输入的密码是否是主持人
        /**
         * The call band is 3001–3096 with gaps: 3007, 3008, 3015, 3016, 3018, 3019, 3030, 3045,
         * 3050, 3051 and 3091 are unassigned, and each other value in that span is used once.
         */
        public static final int CA_CALL_MSG_SEND_REQUEST = 3001;
        public static final int CA_INCOMMING_CALL = 3002;
        public static final int CA_CALL_STATE_CHANGED = 3003;
        public static final int CA_RECORDING_STATE_CHANGED = 3004;
        /**
         * 视频流请求消息
         **/
        public static final int CA_VIDEO_STREAM_REQUESTED = 3005;
        /**
         * Stream request and release codes are consecutive: video 3005 and 3006, audio 3009 and
         * 3010, with audio receive and remove at 3011 and 3012.
         */
        public static final int CA_VIDEO_STREAM_RELEASED = 3006;

        /**
         * 音频流请求消息
         **/
        public static final int CA_AUDIO_STREAM_REQUESTED = 3009;

        public static final int CA_AUDIO_STREAM_RELEASED = 3010;
        public static final int CA_AUDIO_STREAM_RECEIVED = 3011;
        public static final int CA_AUDIO_STREAM_REMOVED = 3012;
        /**
         * 呼叫事件通知
         **/
        public static final int CA_REPORT_CALL_EVENT = 3013;
        public static final int CA_ADDING_CALL = 3014;
        public static final int CA_ACTIVE_SPEAKER_CHANGED= 3017;

        public static final int CA_PREPARE_CALL_INDEX = 3020;

        public static final int CA_CALL_EXCEPTION = 3021;
        public static final int CA_AUDIO_READY = 3022;
        public static final int CA_AUDIO_DESTROY = 3023;
        public static final int CA_LAYOUT_CHANGED = 3024;

        public static final int CA_HOWLING_DETECTED = 3025;
        // 拍照功能
        public static final int CA_TAKE_SHOT = 3026;

        public static final int CA_ON_EVENT_REPORT = 3027;

        //事件通知
        public static final int CA_SET_AUDIO_EVENT = 3028;
        // 音频
        public static final int CA_SET_AUDIO_FEATURES = 3029;
        public static final int CA_SET_AUDIO_OUT_DRC_PARAM = 3031;

        public static final int CA_ON_UPLOAD_FILE = 3032;
        public static final int CA_VIDEO_STATUS_CHANGE = 3033;

        public static final int CA_AUDIO_DISABLED = 3034;
        //会议成员状态改变通知
        public static final int CA_CONFEREE_STATE_CHANGED = 3035;

        public static final int CA_CONF_CALL = 3036;

        public static final int CA_CALL_REPLACE = 3037;
        public static final int CA_CALL_PREPARE_RESULT = 3038;

        public static final int CA_SAVE_DUMP = 3039;

        public static final int CA_CONTENT_STATE_CHANGED = 3040;

        public static final int CA_CONF_MGMT = 3041;

        public static final int CA_CONTENT_START = 3042;

        public static final int CA_CONTENT_STOP = 3043;

        public static final int CA_MINIMIZE = 3044;

        public static final int CA_WHITE_BOARD_STATE_CHANGED = 3046;

        public static final int CA_OUT_CALL = 3047;

        public static final int CA_START_WHITE_BOARD = 3048;

        public static final int CA_CALL_EVENT_REPORT = 3049;

        //会议语言
        public static final int CA_MEETIING_LANGUAGE = 3090;

        /**
         * 3052 is declared after 3090 although smaller; the meeting language code above sits out
         * of numeric order among the 3040s and 3050s.
         */
        public static final int CA_RECORDING_NOTTIFICATION = 3052;

        //设置当前会议是否支持辅流
        public static final int CA_SET_CONTENT_SUPPORT = 3053;

        public static final int CA_LIVE_STATUS_NOTTIFICATION = 3054;

        // IM notification
        public static final int CA_IM_NOTIFICATION = 3055;

        public static final int CA_ON_UDP_BLOCKED_REPORT = 3056;

        public static final int CA_AUDIO_START = 3057;
        public static final int CA_AUDIO_STOP = 3058;

        public static final int CA_SEND_RECORD = 3059;

        // onHold media
        public static final int CA_ONHOLD_MEDIA = 3060;
        //网络连接状态
        public static final int CA_NETWORK_INDICATOR_LEVEL = 3061;

        public static final int CA_ONROSTER_CHANGE = 3062;
        // 处在通话中
        public static final int CA_INCOMINGCALL_INCALL = 3063;

        public static final int CA_DUAL_STREAMSUPPORT = 3064;

        public static final int CA_DUALSTREAMSTATE_CHANGED = 3065;

        /**
         * The dual stream codes form the run 3064–3067: support, state changed, start and stop in
         * that order.
         */
        public static final int CA_DUALSTREAMSTATE_START = 3066;

        public static final int CA_DUALSTREAMSTATE_STOP = 3067;
        //缓存cc 和cs 保存。退出会话，获取前后台没有会话数据的问题
        public static final int CA_UPATE_CACHESCREEN_DATA = 3068;
        //各种AI参数
        public static final int CA_AI_PARAM = 3069;
        public static final int CA_LOCAL_AI_PARAM = 3070;
        //重新加载Cs/Cc data
        public static final int CA_SEND_CUSTOMLAYOUT = 3071;

        public static final int CA_SEND_REQUESTROSTER = 3072;

        // 锁屏后的相关事件
        public static final int CA_SCREEN_START_VOLUM_VIBRATOR_TIP = 3073;
        public static final int CA_SCREEN__ON_TIP = 3074;
        public static final int CA_SCREEN__OFF_TIP = 3075;
        public static final int CA_SCREEN_STOP_VOLUM_VIBRATOR_TIP = 3076;
        public static final int CA_SCREEN_USER__PRESENT_TIP = 3077;
        //通知排序
        public static final int CA_LAYOUT_LIST_SORTED = 3078;
        //订阅名册列表
        public static final int CA_SUBSCRIBE_ROSTER = 3079;
        //通知展示在缓存
        public static final int CA_ON_INFORMATION = 3080;
        //视频流信息
        public static final int CA_VIDEO_STREAM_INFO = 3081;
        //查询record数据
        public static final int CA_OPERATE_RECORD_ACK = 3082;
        //聊天权限
        public static final int CA_CHAT_PERMISSION = 3083;
        //延长会议剩余时间，NC端返回当前模式
        public static final int CA_UPDATE_CALL_MODE = 3084;
        //服务器提醒参会人入会和离会的提醒
        public static final int CA_SUBSCRIBE_INOUT_REMINDER =3085;
        /**
         * The in/out reminder subscription at 3085 and this notify code at 3086 are adjacent, and
         * the annotation trio follows at 3087–3089.
         */
        public static final int CA_MEETING_INOUT_NOTIFY =3086;
        //批注状态变更通知
        public static final int CA_ANNOTATION_STATE_CHANGED =3087;
        public static final int CA_ANNOTATION_START =3088;
        public static final int CA_ANNOTATION_STOP =3089;
        //主持人修改会议权限的通用方法
        public static final int CA_CONFINFO_CHANGE =3092;
        //会议布局结果的变更通知
        public static final int CA_LAYOUT_RESULT_CHANGE =3093;
        /**
         * 3092–3095 are consecutive, and IS_PWD_HOST at the top of the class takes the next value,
         * 3096.
         */
        public static final int CA_REQUEST_LAYOUT =3094;
        public static final int CA_CO_CHAIR =3095;

        private Call() {
        }
    }

    /**
     * 服务相关消息
     */
    public static final class Service {

        /**
         * The only service code; 6001 opens the 6000s band, which holds nothing else in this
         * class.
         */
        public static final int SV_DEBUG_SETTING_CHANGED = 6001;

        private Service() {
        }
    }

    /**
     * 设备相关信息
     */
    public interface Device {
        /**
         * As an interface member this field is implicitly public, static and final, so it is a
         * compile-time constant like those in the holder classes; 7001 is the only device code.
         */
        int CHECK_INSTALL_APK_PERMISSION = 7001;
    }

    // Sharing codes sit far above the rest at 15001–15005. Each trailing comment names, after @,
    // the object that code is annotated to carry, with @null for 15002 and 15003, while 15005 is
    // annotated as a List of the 15001 payload type.
    public static final class SharingModule {
        // @格式
        // @type 格式
        // -
        // #messageType#
        public static final int RESOURCE_SHARING_WHITEBOARD_MESSAGE = 15001; // @WhiteboardMessage
                                                                             // mwb
        public static final int RESOURCE_SHARING_WHITEBOARD_START = 15002; // @null
                                                                            // wb.start
        public static final int RESOURCE_SHARING_WHITEBOARD_STOP = 15003; // @null
                                                                           // wb.stop
        public static final int RESOURCE_SHARING_WHITEBOARD_ERROR = 15004; // @WhiteboardError
                                                                            // wb.error
        public static final int RESOURCE_SHARING_WHITEBOARD_MESSAGES = 15005; // @List<WhiteboardMessage>
                                                                              // mlwb
    }
}

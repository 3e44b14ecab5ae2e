/*
 * Holds the names of server actions as strings in a module-action form, along with a few full page
 * addresses, the image and API host settings, and a builder for the share link. Several names
 * carry the same value, so different screens reach the same action under different names. The two
 * host fields are not final and can be changed at runtime; everything else is constant.
 */
package com.quarotia.xigua.net;

import android.net.Uri;

/**
 * @Description ConnectUrl
 */

public class ConnectUrl {

    /**
     * The v2 names form their own group of actions beside the older user, group and cameraman
     * ones.
     */
    public static final String CHOICEUSERTYPE = "v2-choiceUserType";//选择登录的是普通用户还是摄影师

    public static final String V2_BINDMOBILE = "v2-bindMobile";//绑定手机号

    public static final String ADDGROUP = "group-addGroup";//创建群

    /**
     * Same value as HOST_POST, so either name reaches the same action.
     */
    public static final String HeatGroup = "group-hotTopics";//热门帖子
    public static final String HOST_POST = "group-hotTopics";//热门帖子

    public static final String ACTIVATECOUPONINVITE = "user-activateCouponInvite";//激活优惠码、邀请码

    public static final String GROUP_SYSGROUPUSER = "group-sysGroupUser";//系统群怕那不获取群成员

    public static final String NEARURL = "user-nearbyCam";

    public static final String GETADVER = "adver-getAdver";//get广告信息

    public static final String GET_WXPAY_INFO = "pay-weixinGetSign";//获取微信支付相关参数
    public static final String GET_ALIPAY_INFO = "pay-aliGetSign";//获取支付宝支付相关参数

    public static final String V2_COSTINFO = "v2-costInfo";//v2版本服务详情

	public static final String BECOMEPHOTOGRAPHER = "user-addcame";//成为摄影师

    public static final String GETYM = "user-picHost";//图片域名
    public static final String PACKAGE_DETAILS = "cameraman-costInfo";//套餐详情
    public static final String STYLELIST = "cameraman-styleList";//作品风格列表
    public static final String LOADINGURL = "v2-login";//登录
    public static final String SUBMITFB = "aboutus-fbAdd";//提交反馈
    /**
     * aboutus-fbComment
     */
    public static final String FBCOMMENT = "aboutus-fbComment";//查看反馈和回复
    public static final String FBLIST = "aboutus-fbList";//获取反馈列表

    /**
     * Ends with uid=, so callers append the user id; the gid is fixed in the string.
     */
    public static final String QUN_PAGE = "h5/qun_page?&gid=19&uid=";//群标题显示

    public static final String GROUPINFO = "group-group";//获取群信息
    public static final String JOINGROUP = "group-joinGroup";//加入群
    public static final String GROUP_UNJOINGROUP = "group-unjoinGroup";
    public static final String MYJOINGROUP = "group-myJoinGroup";//我加入的群
    public static final String GROUP_TOPICPARISE = "group-topicParise";//点赞
    public static final String GROUP_GROUPINFOEDIT = "group-groupInfoEdit";//编辑群
    public static final String GROUP_DISSOLUTIONGROUP = "group-dissolutionGroup";//3.解散群
    public static final String CREATE_POST = "group-addTopic";//发帖
    public static final String GROUP_TOPICINFO = "group-topicInfo";//12.帖子详情
    public static final String GROUP_TOPICCOMMENT = "group-topicComment";//13.帖子评论
    public static final String GROUP_TOPICCOLLECT = "group-topicCollect";//14.帖子收藏和取消收藏
    public static final String GROUP_TOPICSBYTAG = "group-topicsByTag";//15.标签下所有帖子
    public static final String TAGLIST = "group-tagList";//标签列表
    /**
     * The common- names here (download count, error, chat and test logs) share one module, while
     * sessionLog has no module prefix.
     */
    public static final String DOWNMESS = "common-downCount";//下载统计接口

    public static final String COMMON_ERRORLOG = "common-errorLog";//错误日志
    public static final String COMMON_CHATLOG = "common-chatLog";//即时通讯日志

    public static final String COMMON_TEST = "common-test";//测试
    public static final String MysessionLog = "sessionLog";//session失效日志
    /**
     * 专门记录APP启动日志
     */
    public static final String MAIN_DEVICEINFO = "common-deviceInfo";//App启动日志
    /**
     * v2
     */
    public static final String V2_USERINFOEDIT = "v2-userinfoEdit";//个人信息编辑	【会话】
    public static final String V2_REGORSETPWD = "v2-regOrSetpwd";//注册or修改密码	【非会话】
    public static final String SANFLOAD = "v2-tlogin"; //第三方登录
    public static final String V2_FEEDBACK = "v2-feedback";//意见反馈
    public static final String MY_FRIEND = "v2-relate";//我的关联

    public static final String CHANGE_PWD = "user-modifyPassword";//安全中心的原密码修改
    public static final String NEW_PWD = "user-setNewPwd";//新密码

    public static final String PUSH_ID = "user-setPushId";//设置推送ID
    public static final String SEND_MESSAGE = "user-sendMsg";//发送消息
    /**
     * Carries an extra type=2 parameter after the action name; NEW_MESSAGE names the same action
     * without it.
     */
    public static final String HISTORY_MESSAGE = "user-talklist&type=2";//历史消息列表
    public static final String PAY_SELECT = "user-choicePay";//支付方式
    /**
     * A full address, unlike the action names around it.
     */
    public static final String SHARE_PAGE = "http://www.photoapp.example/other/share_page/register.php";//分享页面
    /**
     * Same value as COMBO_MANAGER and CAMERAMAN_MYCOST; My_ServiceFragment posts to it with only a
     * uid.
     */
    public static final String MY_COMBO = "cameraman-myCost";//我的套餐
    /**
     * MY_ATTENTION, MY_FANS and the three ATTENTION_ names all hold the same value, so any
     * difference between them has to come from the parameters sent.
     */
    public static final String MY_ATTENTION = "user-myAttention";//我的关注
    public static final String MY_COLLECT_POST = "group-myCollectTopics";//我的收藏
    public static final String MY_FANS = "user-myAttention";//我的粉丝
    public static final String COMBO_MANAGER = "cameraman-myCost";//我的套餐
    public static final String UP_PACKE = "cameraman-addCost";//发布新的套餐
    public static final String FOUND_FOUNDLIST = "found-foundList";//发现列表
    public static final String FOUND_ADDFOUND = "found-addFound";//添加发现
    public static final String FOUND_FOUNDCOMMENT = "found-foundComment";//发现评论
    public static final String FOUND_FOUNDINFO = "found-foundInfo";//发现详情
    public static final String GET_SMS_AUTH = "common-sendShortmsg";//获取短信验证码
    public static final String SUBMIT_SMS_AUTH = "common-shortmsgCheck";//提交验证码
    public static final String REGISTRATION = "user-register";//注册
    public static final String PERSONAL_INFORMATION = "user-selfEdit";//编辑个人信息
    public static final String SUBMIT_ORDER = "user-addOrder";//生成订单
    public static final String MY_ORDER = "user-uOrderList";//我的订单
    public static final String ORDER_DETAILS = "user-orderInfo";//订单详情
    public static final String COMMENT_DETAILS = "user-photoInfo";//评价详情
    public static final String COMMENT_PHOTO = "user-wbComment";//评价照片
    public static final String SEND_COMMENT = "user-addComment";//发表评论
    public static final String ORDER_COST = "order-costComment";//评论提交
    public static final String PHOTOGRAHER_DETAILS = "cameraman-cmInfo";//摄影师作品
    public static final String PHOTOGRAPHER_LIST = "user-camList";//附近摄影师
    public static final String PRAISE = "user-parise";//赞赞赞
    public static final String DELET_COST = "cameraman-costDel";//删除删除的
    public static final String ATTENTION_COMBO = "user-myAttention";// 关注套餐
    public static final String ATTENTION_PHOTOGRAPHER = "user-myAttention";// 关注摄影师
    public static final String ATTENTION_OPUS = "user-myAttention";//关注作品
    public static final String EDIT_PACKE = "cameraman-costEdit";//编辑套餐
    public static final String UP_WORK = "cameraman-addWorkbook";//上传作品
    public static final String OPUS_MANAGER = "cameraman-myWb";//作品管理
    public static final String OPUS_HOME = "user-wbList";//作品首页
    public static final String OPUS_DETAILS = "user-wbInfo";//作品详情
    public static final String DELETE_WORK = "cameraman-wbDel";//删除作品
    public static final String EDIT_WORK = "cameraman-wbEdit";//编辑作品
    /**
     * Ends with to_uid=, so the other user's id must be appended; MESSAGE_DETAILS below follows
     * the same pattern.
     */
    public static final String GET_NEW_MESSAGE = "user-newMsgData&to_uid=";//最新消息列表
    public static final String MESSAGE_DETAILS = "user-talkData&to_uid=";//消息详情
    public static final String NEW_MESSAGE = "user-talklist";//最新消息列表
    public static final String CAMERAMAN_MYCOST = "cameraman-myCost";//摄影师套餐管理的套餐列表
    /**
     * My_MainFragment posts to this with page, uid and a page size of 3.
     */
    public static final String USER_USERINDEX = "user-userIndex";//探索
    public static final String USER_EVERYDAYSIGNINFO = "user-everydaySignInfo";//每日签到
    public static final String ADD_RELATE = "user-addRelate";//添加好友关系
    public static final String USER_SERMOOD = "user-setMood";//用户设置心情
    public static final String PERSON_INFO = "user-userInfo";//个人信息
    public static final String OPUS_LIST = "cameraman-camAllWorkbook";//摄影师---个人作品列表
    public static final String GET_ORDER_STATUS = "pay-orderStatus";//订单状态
    public static final String ORDER_LOTTERY = "order-lottery";//抽奖
    public static final String USER_LOTTERY = "user-lottery";//抽中加经验值
    public static final String USER_USERWALLET = "user-userWallet";//用户钱包

    /**********************
     * -----------------功能分割线
     **********************/
    /**
     * 新加群功能
     */
    public static final String ADD_GROUP_MANAGER = "group-groupSetAdmin";//4.添加群管理
    public static final String REMOVE_GROUP_MANAGER = "group-removeAdmin";//5.移除群管理
    public static final String ADD_GROUP_MEMBER = "group-groupAddMember";//6.添加群成员
    public static final String DELETE_GROUP_MEMBER = "group-removeMember";//7.移除群成员
    public static final String GET_GROUP_MEMBER = "group-groupMember";//8.获取群成员
    public static final String VERSIONURL = "user-verCheck";//版本检查
    public static final String SETORDERPRICE = "user-setOrderPrice";//打赏
    /**
     * A full page address ending with id=, so a package id is appended to it.
     */
    public static final String TAOCAN = "http://www.photoapp.example/webapp/taocan.html?id=";//套餐地址
    /**
     * My_WorkFragment posts to this with uid, page and a page size of 3.
     */
    public static final String USER_USERALBUMS = "user-userAlbums";//用户作品
    /**
     * Not final, so it can be pointed at another image host at runtime.
     */
    public static String imgUrl = "http://test.img.photoapp.example";
	public static final String DESCRIPTOR = "com.quarotia.newxpp";
    public static  String url = "http://test.a.photoapp.example/";
    /**
     * Relative h5 page paths with their query fixed in the string, unlike the action names above.
     */
    public static final String DINGQUN = "/h5/ding_qun?page=1&uid=60";
    public static final String RED_GROUP = "/h5/quan_red?page=2";
    public static final String GUANGCHANG = "/h5/guangchang?page=1";

    /**
     * Builds the share-page address. content is percent-encoded with Uri.encode, so "a b" becomes
     * "a%20b", while imagePath is appended unencoded, so any & in it starts a new parameter.
     */
    public static String share(String content, String imagePath){
        return "http://www.photoapp.example/other/share_page/index.php" + "?type=android&text=" + Uri.encode(content) + "&url=" + imagePath;
    }
}

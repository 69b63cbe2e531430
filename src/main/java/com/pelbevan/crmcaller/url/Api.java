/*
 * Holds the server endpoint strings as interface constants, which Java makes public, static and
 * final. Most entries are relative paths under user/public or home/... meant to be joined to
 * Base_url, which Url exposes as baseUrl. imgUrl and Upload_App_Audio are complete addresses on
 * their own. Callers only read these values, so no state or call order is involved.
 */
package com.pelbevan.crmcaller.url;

public interface Api {

    /**
     * A complete address that stands alone; it is not combined with Base_url.
     */
    String imgUrl = "https://crm-service.example/upload/app/image/app_ico1.png";

    /**
     * Ends with a slash, so a relative path appended to it needs no leading slash. For example,
     * login gives Base_url followed by user/public/login.
     */
    String Base_url="https://crm-service.example/api/";
    /**
     * A complete address on a different host from Base_url, so it is used as it stands rather than
     * appended.
     */
    String Upload_App_Audio = "https://audio-upload.example/api/data/uploadAppAudio"; //上传RTP录音到平台

    String get_call_remind = "home/task/get_call_remind_s";
    String add_error_log = "home/task/addErrorLog"; //错误信息
    /**
     * login, logout, get_login_status and register sit under user/public; almost every other path
     * sits under a home/ module.
     */
    String login = "user/public/login"; //用户登入
    String logout = "user/public/logout"; //用户登出

    String get_login_status = "user/public/get_login_status"; //用户登出验证登入状态

    /**
     * Shares the home/task prefix with most call, sea and remind paths below.
     */
    String com_sea_number_index = "home/task/com_sea_number_index";

    String get_user_info = "home/user/get_user_info"; //用户信息
    String set_user_info = "home/user/set_user_info"; //用户信息
    String get_user_call = "home/user/get_user_call"; //坐席
    String get_user_call_icon = "home/user/get_user_call_icon"; //坐席
    String get_company_call = "home/user/get_company_call"; //坐席
    String get_company_call_icon = "home/user/get_company_call_icon"; //坐席
    /**
     * Same final segment as get_company_user_finance, but under home/user rather than
     * home/Finance, so the two reach different endpoints.
     */
    String get_company_user = "home/user/get_company_user"; //获取公司资料
    String get_company_tag = "home/task/get_company_tag"; //获取公司标签
    String get_connect_log = "home/task/get_connect_log"; //获取数据
    String user_verification = "home/user/user_verification"; //查证接口
    String user_verification_all = "home/user/user_verification_all"; //查证接口
    String get_census_info = "home/user/get_census_info"; //查证接口
    String add_personnel_post = "home/user/addPersonnelPost"; //添加人员
    String get_task_info = "home/task/get_task_info"; //获取号码资料
    String get_call_info = "home/task/get_call_info"; //获取号码资料
    /**
     * The home/Finance group runs through the package, recharge and role entries below, with the
     * letter case of Finance kept exactly.
     */
    String get_role_user = "home/Finance/get_role_user"; //获取角色人员
    String get_pay_way = "home/Finance/getPayway"; //获取支付方式
    String get_sy_package_list = "home/Finance/get_sy_package_list"; //获取套餐类型
    String get_receivables = "home/Finance/get_receivables"; //创建获取套餐收款信息接口
    String request_call = "home/task/request_call"; //创建坐席拨打请求接口
    String get_custom_list = "home/task/get_custom_list"; //创建公司列表接口

    String update_number_status = "home/task/update_number_status"; //修改数据

    String task_number_index = "home/task/task_number_index"; //公海项目

    String Company_rbacindex = "home/user/companyRbacIndex"; //坐席

    String company_com_sea_index = "home/task/company_com_sea_index"; //公海初始

    String task_index = "home/task/task_index"; //公海

    /**
     * Holds the same path as Moblie_status below, so both names reach one endpoint and a path
     * change has to be made in both.
     */
    String get_mobile_status = "home/task/getMobileStatus"; //手机号码状态检测
    String get_card_mobile_status = "home/task/getCardMobileStatus"; //手机号码状态检测-卡路信

    /**
     * Same string as get_mobile_status; either name can be used, but they are separate constants.
     */
    String Moblie_status = "home/task/getMobileStatus"; //手机号码状态检测

    String personel_list = "home/user/personnelList"; //人员列表

    String personel_info = "home/user/getPersonnelInfo"; //人员资料

    String personel_edit = "home/user/editPersonnelPost"; //人员编辑

    String add_sea_number = "home/task/add_sea_number"; //添加到自己

    String receive_sea_number_all = "home/task/receiveSeaNumberAll";//领取全部号码
    String receive_sea_number = "home/task/receive_sea_number"; //领取公海号码到自己

    String sea_unconnected_list = "home/task/sea_unconnected_list"; //公海未接列表

    String get_call_log_index = "home/task/get_call_log_index";//去电记录

    String get_call_log_set = "home/task/setCallLog";//设置呼出记录

    String sea_unconnected_type_list = "home/task/sea_unconnected_type_list"; //未接类型列表

    String unconnected_list = "home/task/unconnected_list"; //未接列表

    String unconnected_type_list = "home/task/unconnected_type_list"; //未接类型列表
    /**
     * upload_log and upload hold the identical path, so the server tells a log upload from a
     * recording upload only by what the request carries.
     */
    String upload_log = "home/public/upload";   //上传日志文件
    String upload = "home/public/upload";       //上传录音文件

    String get_industry = "home/task/get_industry"; //行业分类搜索

    String get_company_user_finance = "home/Finance/get_company_user"; //获取公司信息

    String get_remind_index = "home/task/get_remind_index";//获取提醒列表

    String get_remind = "home/task/get_remind";//获取提醒列表-根据分类

    String del_remind = "home/task/del_remind";//删除提醒

    String add_remind = "home/task/add_remind";//添加提醒

    String edit_remind = "home/task/edit_remind";//编辑提醒

    String package_list = "home/Finance/package_list"; //套餐列表

    String get_company_user_packagelist = "home/Finance/packageList"; //公司人员套餐列表

    String get_company_user_bugpackage = "home/Finance/buyPackage"; //购买套餐

    String renew_package = "home/Finance/renew_package";//续费套餐获取接口

    /**
     * Its name differs from renew_package only by letter case, yet its path is different:
     * renewPackagePost against renew_package.
     */
    String RENEW_PACKAGE = "home/Finance/renewPackagePost";//续费套餐购买接口

    String CHOOSE_RENEW_PACKAGE = "home/Finance/chooseRenewPackagePost"; //摘机续费套餐购买接口

    String recharge = "home/Finance/recharge"; //充值金额

    String get_package_list_info = "home/Finance/get_package_list_info"; //套餐购买记录表

    String recharge_log = "home/Finance/recharge_log"; //充值日志

    String get_role_list = "home/Finance/get_role_list"; //roleid 查询

    String update_encryption_call_log = "home/task/update_encryption_call_log";  //操作篡改的通话记录

    String personnel_call_log = "home/task/personnel_call_log";  //获取篡改企业下面人员的通话记录

    String update_personnel_call_log = "home/task/update_personnel_call_log";  //设置人员通话记录是否加密

    String handover_work = "home/user/handover_work";//坐席分机工作交接

    String push_call_state = "home/task/getPushCallStatus";//push获取通话状态

    String push_call_state_update = "home/task/updateIphoneStatus";//修改通话状态

    String add_feedback = "home/user/add_feedback"; // 添加反馈信息

    /**
     * The four whitelist entries share the home/white prefix and keep their mixed letter case,
     * which must match the server exactly.
     */
    String get_add_whitelist_verify_code = "home/white/ykhCallerWhiteCode"; // 获取加回白验证码

    String input_add_whitelist = "home/white/yKhCallerWhiteAuth"; // 输入加回白号码

    String get_add_whitelist_type_data = "home/white/getYkhCompanyWhiteType"; // 获取加回白类型

    String search_add_whitelist_result = "home/white/yKhGetMobileWhiteList"; // 查询加回白结果

    String sms_code = "home/public/sms"; // 发送验证码

    String query_mobile_task_status = "home/task/query_mobile_task_status";// 查询某个号码的状态

    String app_version_update = "home/public/getAppVersionUpdate"; // app版本更新

    String finance_index = "home/Finance/finance_index_s";



    // 上传app崩溃log
    String app_error_log = "home/public/app_error_log";


    String send_verify = "home/public/sendVerify";

    String register = "user/public/register";

    String company_dir="home/user/compandyDirectory";//公司通讯录

    String company_file = "home/user/get_company_file"; //公司文件

    String GET_FACE_ID = "home/user/getFaceId"; // 获取认证ID
    String GET_FACE_STATUS = "home/user/getFaceStatus"; // 获取人脸识别状态
    String SET_FACE_STATUS = "home/user/setFaceStatus"; // 设置人脸识别状态

    //短信模版相关
    String SMS = "home/sms/";
    /**
     * SMS is a compile-time constant, so each of these concatenations is folded into a constant
     * too; for example, SMS_ADD_POST becomes home/sms/smsAddPost.
     */
    String SMS_ADD_POST = SMS + "smsAddPost"; //添加短信模板接口
    String SMS_DEL = SMS + "del"; //删除短信模板接口
    String SMS_EDIT_POST = SMS + "editPost";//编辑短信模板接口
    String SMS_INDEX = SMS + "sms_index";//获取短信模板接口
    String SMS_UPDATE_STATUS = SMS + "updateStatus";//修改短信模板审核状态接口

    /**
     * The three directory entries share the home/Directory prefix.
     */
    String dirctory_list="home/Directory/directoryList";//通讯录分组列表

    String dirctory_info="home/Directory/directoryInfo";//通讯录分组信息

    String directory_delete="home/Directory/directoryDel";//通讯录分组删除

    String card_call="home/task/new_card_call";//卡路里拨打接口作为最后拨打的方式

    String direct_dial="home/task/direct_dial";//直播间直接呼出接口

    /**
     * Begins with a slash, unlike the other relative paths in this interface.
     */
    String home_task_addgjlog = "/home/task/addGjLog";// 回捞添加跟进记录

}

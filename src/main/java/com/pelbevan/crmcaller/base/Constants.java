/*
 * Shared string keys used when passing data between pages and storing settings, plus a few mutable
 * static fields holding call and push state for the whole process. The statics have no
 * synchronization, and they return to their initial values whenever the process restarts. The keys
 * must match exactly on both the writing and the reading side, since a mismatch just yields a
 * missing value.
 */
package com.pelbevan.crmcaller.base;

/**
 *
 * 常量
 */

public class Constants {
    //外呼SIP协议IP传参
    public static final String NUM = "num";
    //任务类型 跳转页面
    public static final String TASK_TYPE = "task_type";
    //任务名称 1
    public static final String TASK_NAME = "task_name";
    //任务日期 2
    public static final String TASK_DATE = "task_date";
    //任务id 3
    public static final String TASK_ID = "task_id";
    //pager来源
    public static final String TITLE = "title";
    //任务中列表数据
    public static final String TASK_INFO = "task_info";
    //跳转页面中的数据常量
    public static final String TASK_ITEM = "task_item";
    //认证
    public static final String SHOW = "show_status";
    //试玩类型 1系统试玩 2 首页试玩
    public static final String COMPANY_TASK = "company_task";
    //试玩公司对象
    public static final String PACKAGE_ITEM = "key_package_item";
    //试玩公司套餐id
    public static final String PACKAGE_ID = "key_package";
    /**
     * Keys for missed-call data passed between pages; the writing and reading sides must use these
     * same constants.
     */
    public static final String MISSED_STATUS = "miss_status";
    public static final String MISSED_Call = "missed_call";
    public static final String MISSED_NAME = "miss_name";
    //审核信息
    public static final String AUTH = "auth";
    //公众号
    public static final String PUBLIC_ACCOUNT = "示例公众号";
    //企业员工名称
    public static final String PICK_PEOPLE = "key_pick_people";
    //数据类型
    public static final String DATA_TYPE = "data_type";
    //资源类型 0公共资源 1私有资源
    public static final String RES_TYPE = "res_type";
    //拨号记录数量区别标识
    public static final String DAY_TYPE = "type";
    //是否同意协议
    public static final String ACCEPT_AGREEMENT = "key_accept_agreement";
    //sip日志
    public static final String SIP_LOG = "key_sip_log";
    //sip是否使用UDP登陆
    public static final String SIP_UDP = "key_is_udp";
    //role区分（1普通用户，2代理用户）
    public static final String USER_TYPE = "user_type";
    //服务列表位置
    public static final String POS = "pos";
    //拨号时间
    public static long mOffHookTime;
    //是通话状态
    public static boolean IS_CALL_STATE_OFFHOOK = false;
    //极光推送JPUSH_ALIAS_SEQUENCE标识
    public static int JPUSH_ALIAS_SEQUENCE = 11001;

    //是否显示悬浮窗
	public static boolean IS_CLEW=false;
}

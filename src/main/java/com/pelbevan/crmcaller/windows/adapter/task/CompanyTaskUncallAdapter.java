package com.pelbevan.crmcaller.windows.adapter.task;

/**
 * 公司任务详情 "未拨打" 号码列表, 条目与 {@link UncallAdapter} 相同
 */
public class CompanyTaskUncallAdapter extends UncallAdapter {
}

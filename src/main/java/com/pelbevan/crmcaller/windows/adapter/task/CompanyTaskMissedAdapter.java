package com.pelbevan.crmcaller.windows.adapter.task;

/**
 * 公海任务某一未接通原因下的号码列表, 条目与 {@link UncallAdapter} 相同
 */
public class CompanyTaskMissedAdapter extends UncallAdapter {
}

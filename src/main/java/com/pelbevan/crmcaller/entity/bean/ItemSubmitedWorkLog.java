/*
 * Holds a submitted work log entry: today's finished work, tomorrow's plan, the submit time and a
 * list of praise entries. Each praise entry is a nested WorkLogPraise with a name, content and
 * time. Values are set only in the constructors, and neither class has setters.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class ItemSubmitedWorkLog {
    private String todayFinishedJob;
    private String tomorrowPlan;
    private String submitTime;
    private List<WorkLogPraise> praiseList;

    public ItemSubmitedWorkLog(String todayFinishedJob, String tomorrowPlan, String submitTime, List<WorkLogPraise> praiseList) {
        this.todayFinishedJob = todayFinishedJob;
        this.tomorrowPlan = tomorrowPlan;
        this.submitTime = submitTime;
        // The list is stored as passed, without a copy, so later changes the caller makes to it
        // show through getPraiseList.
        this.praiseList = praiseList;
    }

    public String getTodayFinishedJob() {
        return todayFinishedJob;
    }

    public String getTomorrowPlan() {
        return tomorrowPlan;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public List<WorkLogPraise> getPraiseList() {
        return praiseList;
    }

    public static class WorkLogPraise{
        private String name;
        private String content;
        private String time;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public WorkLogPraise(String name, String content, String time) {
            this.name = name;
            this.content = content;
            this.time = time;
        }
    }
}

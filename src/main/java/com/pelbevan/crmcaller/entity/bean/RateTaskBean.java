package com.pelbevan.crmcaller.entity.bean;

/**
 * 评估执行任务实体类
 */
public class RateTaskBean {
}

/*
 * Reuses ChooseEmployeeAdapter unchanged for the list of already chosen employees, handing the
 * given list straight to it.
 */
package com.pelbevan.crmcaller.windows.adapter;

import com.pelbevan.crmcaller.entity.bean.PickPeopleContent;
import com.pelbevan.crmcaller.windows.adapter.employee.ChooseEmployeeAdapter;

import java.util.ArrayList;

/**
 * 选择员工: 已选员工 (头像 + 昵称), 条目与 {@link ChooseEmployeeAdapter} 相同
 */
public class PickPeopleAdapter extends ChooseEmployeeAdapter {

    public PickPeopleAdapter(ArrayList<PickPeopleContent> data) {
        super(data);
    }
}

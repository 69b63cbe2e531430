/*
 * Maps four modes to the intellect_mode values each covers, e.g. MODE_1 to 1, 5 and 9; lists from
 * Arrays.asList are fixed-size.
 */
package com.pelbevan.crmcaller.support.enums;

import java.util.Arrays;
import java.util.List;

public enum CallCardIntellectMode {
    MODE_1(1, 5, 9),    // 直拨，不通再卡拨
    MODE_2(2, 6),       // 卡拨
    MODE_3(3, 7),       // 直拨
    MODE_4(4, 8);       // 卡拨

    private final List<Integer> type;

    CallCardIntellectMode(Integer... type) {
        this.type = Arrays.asList(type);
    }

    public List<Integer> getType() {
        return type;
    }
}

// Groups the server's intellect_mode values (1..9) into the four fallback modes.
package com.pelbevan.crmcaller.support.enums;

import java.util.Arrays;
import java.util.List;

public enum CallCardIntellectMode {
    MODE_1(1, 5, 9),    // direct dial, falling back to card dial
    MODE_2(2, 6),       // card dial
    MODE_3(3, 7),       // direct dial
    MODE_4(4, 8);       // card dial

    private final List<Integer> type;

    CallCardIntellectMode(Integer... type) {
        this.type = Arrays.asList(type);
    }

    public List<Integer> getType() {
        return type;
    }
}

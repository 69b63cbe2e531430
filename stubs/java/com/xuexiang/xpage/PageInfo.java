// Stand-in for XPage's page info (com.xuexiang.xpage): one registered page (name, fragment class, default animation).
package com.xuexiang.xpage;

import com.xuexiang.xpage.enums.CoreAnim;

public class PageInfo {
    public final String name;
    public final String className;
    public final CoreAnim anim;

    public PageInfo(String name, String className, CoreAnim anim) {
        this.name = name;
        this.className = className;
        this.anim = anim;
    }
}

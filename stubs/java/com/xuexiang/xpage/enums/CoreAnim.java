// Stand-in for XPage's CoreAnim (com.xuexiang.xpage): the page switch animations the app names.
package com.xuexiang.xpage.enums;

/**
 * Unlike XPage's CoreAnim, which also has present, fade and zoom, this stub has only these two.
 */
public enum CoreAnim {
    none, slide
}

/*
 * Describes one row with left and right text and a list of ModuleItem entries, each holding a
 * name, a resource id and a developed flag.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class MyFragmentItem {
    private String left;
    private String right;
    private List<ModuleItem> moduleList;

    public MyFragmentItem(String left, String right, List<ModuleItem> moduleList) {
        this.left = left;
        this.right = right;
        this.moduleList = moduleList;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    /**
     * right is the only field with a setter, so it can change after construction, while left and
     * the module list cannot be replaced.
     */
    public void setRight(String right) {
        this.right = right;
    }

    public List<ModuleItem> getModuleList() {
        return moduleList;
    }

    public static class ModuleItem{
        private String name;
        private int resId;
        private boolean developed;

        /**
         * Returns the developed flag passed to the constructor.
         */
        public boolean isDevelop() {
            return developed;
        }

        public String getName() {
            return name;
        }

        public int getResId() {
            return resId;
        }

        public ModuleItem(String name, int resId, boolean developed) {
            this.name = name;
            this.resId = resId;
            this.developed = developed;
        }
    }
}

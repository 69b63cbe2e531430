/*
 * Holds a contact-list payload: a remaining-customer count and a list of personnel entries. Each
 * entry derives an uppercase index letter from its nickname, or its mobile when the nickname is
 * empty, falling back to the pinyin first letter for non-Latin text. Entries sort so that those
 * indexed "#" go last and the rest compare by pinyin. The letter is cached after the first
 * computation, so later nickname or mobile changes keep the old letter unless setFirstLetter
 * clears it.
 */
package com.pelbevan.crmcaller.entity.bean;

import android.text.TextUtils;

import com.pelbevan.crmcaller.base.widget.indexlistview.Cn2Spell;

import java.util.List;

//通讯录人员实体类
public class PersonnelListBean {

    private int customer_num;   //剩余可添加客户数

    private String firstLetter;

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getCustomer_num() {
        return customer_num;
    }

    public void setCustomer_num(int customer_num) {
        this.customer_num = customer_num;
    }

    /**
     * Natural ordering groups entries by index letter with "#" at the end, so sorting the list
     * directly yields a lettered contact index.
     */
    public static class ListBean implements Comparable<ListBean> {


        /**
         * job_status : 1
         * user_status : 2
         * id : 99
         * role_name : 员工
         * role_id : 3
         * customer_number : 4
         */

        private int job_status;
        private int user_status;
        private int id;
        private String mobile;
        private String user_nickname;
        private String role_name;
        private int role_id;
        private int customer_number;

        private String firstLetter;

        public int getJob_status() {
            return job_status;
        }

        public void setJob_status(int job_status) {
            this.job_status = job_status;
        }

        public int getUser_status() {
            return user_status;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public int getRole_id() {
            return role_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public int getCustomer_number() {
            return customer_number;
        }

        public void setCustomer_number(int customer_number) {
            this.customer_number = customer_number;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }


        /**
         * isCheck is a separate public flag; the two setter pairs below both read and write the
         * single isSelected field.
         */
        public boolean isCheck = false;
        /**
         * 用于多选
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setIsSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean getIsSelected() {
            return isSelected;
        }


        /**
         * 获取首字母(A-Z),中文取拼音首字母,其他返回#
         */
        public String getFirstLetter() {
            // A null or empty cached value counts as unset, so setFirstLetter("") forces the next
            // call to recompute.
            if (!TextUtils.isEmpty(firstLetter)) {
                return firstLetter;
            }
            String str = "";
            // Nickname wins over mobile; if both are empty, str stays "" and the result is "#".
            if (!TextUtils.isEmpty(getUser_nickname())) {
                str = getUser_nickname();
            } else if (!TextUtils.isEmpty(getMobile())) {
                str = getMobile();
            }
            firstLetter = "#";
            // Trimming keeps leading spaces from becoming the letter, so " bob" yields "B".
            str = str.trim();
            if (!TextUtils.isEmpty(str)) {
                firstLetter = str.substring(0, 1).toUpperCase();
                // A first character outside A-Z, such as a Chinese character or a digit, triggers
                // conversion of the whole string to pinyin, and that result's first character
                // becomes the candidate letter.
                if (!firstLetter.matches("[A-Z]")) {
                    //判断是否拼音
                    String pinyin = Cn2Spell.getPinYin(str);
                    if (!TextUtils.isEmpty(pinyin)) {
                        firstLetter = pinyin.substring(0, 1).toUpperCase();
                    }
                }
            }
            // Any candidate still outside A-Z, including one taken from pinyin output, is forced
            // to "#", so only A-Z or "#" is ever returned.
            if (!firstLetter.matches("[A-Z]")) {
                firstLetter = "#";
            }
            return firstLetter;
        }

        /**
         * 拼音
         */
        private String getPinYin() {
            // Uses the same nickname-then-mobile choice as getFirstLetter, so the sort key matches
            // the index letter. It is recomputed on every comparison rather than cached.
            String str = "";
            if (!TextUtils.isEmpty(getUser_nickname())) {
                str = getUser_nickname();
            } else if (!TextUtils.isEmpty(getMobile())) {
                str = getMobile();
            }
            if (!TextUtils.isEmpty(str)) {
                return Cn2Spell.getPinYin(str);
            }
            return str;
        }

        /**
         * 拼音排序
         */
        @Override
        public int compareTo(ListBean another) {
            //根据#排序到最后
            if (getFirstLetter().equals("#") && !another.getFirstLetter().equals("#")) {
                // For example, an entry indexed "#" compared with one indexed "Z" returns 1, so it
                // sorts after it.
                return 1;
            } else if (!getFirstLetter().equals("#") && another.getFirstLetter().equals("#")) {
                return -1;
            } else {
                // Entries in the same group, both "#" or both lettered, are ordered by pinyin
                // ignoring case.
                return getPinYin().compareToIgnoreCase(another.getPinYin());
            }

        }
    }
}

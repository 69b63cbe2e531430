/*
 * Wraps a list of Data entries, each with an id, a name and the int fields is_interface and
 * is_identity. The list is null and the ints are 0 unless filled from outside the class.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class AddWhitelistTypeData {

    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public static class Data {

        private int id;

        private String name;

        private int is_interface;

        private int is_identity;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIs_interface() {
            return is_interface;
        }

        public int getIs_identity() {
            return is_identity;
        }
    }
}

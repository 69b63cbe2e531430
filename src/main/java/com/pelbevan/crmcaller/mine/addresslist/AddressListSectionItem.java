/*
 * Holds one contact's name, position, phone number and image URL as immutable strings. It supplies
 * the copy and comparison hooks the sectioned list uses to tell items apart.
 */
package com.pelbevan.crmcaller.mine.addresslist;

import com.pelbevan.crmcaller.windows.section.QMUISection;

public class AddressListSectionItem implements QMUISection.Model<AddressListSectionItem> {

    private final String name;
    private final String position;
    private final String tel;
    private final String imageUrl;

    public AddressListSectionItem(String name, String position, String tel, String imageUrl) {
        this.name = name;
        this.position = position;
        this.tel = tel;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getTel() {
        return tel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public AddressListSectionItem cloneForDiff() {
        return new AddressListSectionItem( getName(), getPosition(), getTel(), getImageUrl());
    }

    /**
     * Two items count as the same only when they are of the same class and all four fields are
     * equal. A null other gives false, but every field of this item must be non-null.
     */
    @Override
    public boolean isSameItem(AddressListSectionItem other) {
        if (other == null) {
            return false;
        }
        return this.getClass() == other.getClass() &&
                getImageUrl().equals(other.getImageUrl()) &&
                getName().equals(other.getName()) &&
                getPosition().equals(other.getPosition()) &&
                getTel().equals(other.getTel());
    }

    /**
     * Because identity already covers every field, an item that is found to be the same never has
     * changed content.
     */
    @Override
    public boolean isSameContent(AddressListSectionItem newItem) {
        return true;
    }
}

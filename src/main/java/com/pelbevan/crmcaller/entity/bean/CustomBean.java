/*
 * Extends the call log record with a selection flag and a cached index letter, and orders entries
 * by that letter and then by the spelled-out name.
 */
package com.pelbevan.crmcaller.entity.bean;

import android.text.TextUtils;

import com.pelbevan.crmcaller.base.widget.indexlistview.Cn2Spell;

public class CustomBean extends CallLogBean implements Comparable<CustomBean>{
    private boolean isSelected;
    private String firstLetter;

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getFirstLetter(){
        // The letter is computed once and cached, so later changes to custom_name or mobile don't
        // refresh it.
        if (!TextUtils.isEmpty(firstLetter)) return firstLetter;
        // custom_name is preferred, then mobile, then an empty string; the empty string leaves the
        // default #.
        String pinYin = !TextUtils.isEmpty(getCustom_name()) ? getCustom_name() : !TextUtils.isEmpty(getMobile()) ? getMobile() : "";
        firstLetter = "#";
        if (!TextUtils.isEmpty(pinYin)){
            pinYin = pinYin.trim();
            if (pinYin.length() > 1){
                firstLetter = pinYin.substring(0, 1).toUpperCase();
                if (!firstLetter.matches("[A-Z]")){
                    pinYin = Cn2Spell.getPinYin(pinYin);
                    if (!TextUtils.isEmpty(pinYin))
                        firstLetter = pinYin.substring(0, 1).toUpperCase();
                }
            }
        }
        // Any result outside A-Z, such as a leading digit left unchanged by conversion, becomes #.
        if (!firstLetter.matches("[A-Z]")){
            firstLetter = "#";
        }
        return firstLetter;
    }

    private String getPinYin(){
        String name = !TextUtils.isEmpty(getCustom_name()) ? getCustom_name() : !TextUtils.isEmpty(getMobile()) ? getMobile() : "";
        return !TextUtils.isEmpty(name) ? Cn2Spell.getPinYin(name) : name;
    }

    @Override
    public int compareTo(CustomBean o) {
        // Entries under # sort after lettered ones. Otherwise the full spelled names are compared
        // ignoring case, and they are recomputed on every comparison rather than cached.
        if (getFirstLetter().equals("#") && !o.getFirstLetter().equals("#")) return 1;
        if (!getFirstLetter().equals("#") && o.getFirstLetter().equals("#")) return -1;
        return getPinYin().compareToIgnoreCase(o.getPinYin());
    }
}

/*
 * Maps a JSON object of codec keys, such as speex/16000/1 or opus/48000/2, to one int per key,
 * with a getter and setter for each. Gson matches the keys through @SerializedName, so the field
 * and accessor names play no part in matching, and only the annotation strings must equal the
 * incoming keys. There is no logic and no rule across fields: each value is stored and returned as
 * given.
 */
package com.pelbevan.crmcaller.entity.bean;

import com.google.gson.annotations.SerializedName;

public class CallConfigBean {

    /**
     * The keys contain slashes, which a Java identifier cannot hold, so the annotation is what
     * links each key to its field. Changing an annotation string stops that value from loading
     * without any error, while renaming the field changes nothing in the JSON.
     */
    @SerializedName("speex/16000/1")
    private int _$Speex160001211;
    @SerializedName("speex/8000/1")
    private int _$Speex8000116;
    @SerializedName("speex/32000/1")
    private int _$Speex320001252;
    @SerializedName("iLBC/8000/1")
    private int _$ILBC8000197;
    @SerializedName("GSM/8000/1")
    private int _$GSM8000190;
    @SerializedName("PCMU/8000/1")
    private int _$PCMU80001140;
    @SerializedName("PCMA/8000/1")
    private int _$PCMA80001326;
    @SerializedName("G722/16000/1")
    private int _$G722160001112;
    @SerializedName("G7221/16000/1")
    private int _$G7221160001156;
    @SerializedName("G7221/32000/1")
    private int _$G7221320001108;
    @SerializedName("G729/8000/1")
    private int _$G72980001179;
    @SerializedName("opus/48000/2")
    private int _$Opus48000287;

    /**
     * Accessor names repeat the field names after get_ or set_, with the underscore and dollar
     * sign kept, so calls elsewhere must spell them exactly.
     */
    public int get_$Speex160001211() {
        return _$Speex160001211;
    }

    public void set_$Speex160001211(int _$Speex160001211) {
        this._$Speex160001211 = _$Speex160001211;
    }

    public int get_$Speex8000116() {
        return _$Speex8000116;
    }

    public void set_$Speex8000116(int _$Speex8000116) {
        this._$Speex8000116 = _$Speex8000116;
    }

    public int get_$Speex320001252() {
        return _$Speex320001252;
    }

    public void set_$Speex320001252(int _$Speex320001252) {
        this._$Speex320001252 = _$Speex320001252;
    }

    public int get_$ILBC8000197() {
        return _$ILBC8000197;
    }

    public void set_$ILBC8000197(int _$ILBC8000197) {
        this._$ILBC8000197 = _$ILBC8000197;
    }

    public int get_$GSM8000190() {
        return _$GSM8000190;
    }

    public void set_$GSM8000190(int _$GSM8000190) {
        this._$GSM8000190 = _$GSM8000190;
    }

    public int get_$PCMU80001140() {
        return _$PCMU80001140;
    }

    public void set_$PCMU80001140(int _$PCMU80001140) {
        this._$PCMU80001140 = _$PCMU80001140;
    }

    public int get_$PCMA80001326() {
        return _$PCMA80001326;
    }

    public void set_$PCMA80001326(int _$PCMA80001326) {
        this._$PCMA80001326 = _$PCMA80001326;
    }

    public int get_$G722160001112() {
        return _$G722160001112;
    }

    public void set_$G722160001112(int _$G722160001112) {
        this._$G722160001112 = _$G722160001112;
    }

    public int get_$G7221160001156() {
        return _$G7221160001156;
    }

    public void set_$G7221160001156(int _$G7221160001156) {
        this._$G7221160001156 = _$G7221160001156;
    }

    public int get_$G7221320001108() {
        return _$G7221320001108;
    }

    public void set_$G7221320001108(int _$G7221320001108) {
        this._$G7221320001108 = _$G7221320001108;
    }

    public int get_$G72980001179() {
        return _$G72980001179;
    }

    public void set_$G72980001179(int _$G72980001179) {
        this._$G72980001179 = _$G72980001179;
    }

    public int get_$Opus48000287() {
        return _$Opus48000287;
    }

    public void set_$Opus48000287(int _$Opus48000287) {
        this._$Opus48000287 = _$Opus48000287;
    }
}

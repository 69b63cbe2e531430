/*
 * Wraps one ReceiverCount under the key data; the sample shows a callback count and a
 * missed-callback count.
 */
package com.pelbevan.crmcaller.entity.bean;

public class ReceiverData {

    /**
     * data : {"callback_count":2,"callback_miss_count":1}
     */

    private ReceiverCount data;

    public ReceiverCount getData() {
        return data;
    }

    public void setData(ReceiverCount data) {
        this.data = data;
    }


}

/*
 * Mutable holder for one phone-number string, filled through the setter after the no-argument
 * constructor.
 */
package com.pelbevan.crmcaller.entity.ebbean;

public class ModifyPhoneNumberEven {

    private String PhoneNumber;

    public ModifyPhoneNumberEven(){}

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    /**
     * A null number prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ModifyPhoneNumberEven{" +
                "PhoneNumber='" + PhoneNumber + '\'' +
                '}';
    }
}

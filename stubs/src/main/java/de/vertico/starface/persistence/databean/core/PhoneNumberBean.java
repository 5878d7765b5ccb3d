// Stand-in for the STARFACE PBX: a phone number of an account, a phonenumber row.
package de.vertico.starface.persistence.databean.core;

public class PhoneNumberBean {
    private final int id;
    private final String phoneNumber;

    public PhoneNumberBean(int id, String phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

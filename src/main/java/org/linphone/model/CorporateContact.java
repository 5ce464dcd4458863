/*
 * Plain holder for one corporate contact: id, customer id, display name, phone number and photo.
 * Every field, the id included, is a String. Nothing is checked or converted, so any numeric
 * parsing is left to the caller.
 */
package org.linphone.model;

/**
 * A row of the corporate_contact table.
 */
public class CorporateContact {
    private String id;
    private String customer_id;
    private String display_name;
    private String phone_number;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}

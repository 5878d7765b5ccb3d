// Stand-in for the STARFACE PBX: the address book entry a phone number resolves to.
package de.vertico.starface.persistence.connector.addressbook;

public class ResolveObject {
    private final String displayString;
    private final String name;
    private final String firstname;
    private final String company;

    public ResolveObject(String displayString, String name, String firstname, String company) {
        this.displayString = displayString;
        this.name = name;
        this.firstname = firstname;
        this.company = company;
    }

    public String getDisplayString() {
        return displayString;
    }

    public String getName() {
        return name;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getCompany() {
        return company;
    }
}

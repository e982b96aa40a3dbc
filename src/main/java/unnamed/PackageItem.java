/*
 * Plain holder for one package's fields, all kept as strings. free counts as true only when it
 * equals "true" ignoring case, and validityDisplay is the validity text shown in rows and the info
 * view.
 */
package unnamed;

public class PackageItem {
    public String id, name, price, validity, validityDisplay, description, free, type;

    public PackageItem(String id, String name, String price, String validity, String validityDisplay,
                       String description, String free, String type) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.validity = validity;
        this.validityDisplay = validityDisplay;
        this.description = description;
        this.free = free;
        this.type = type;
    }
}

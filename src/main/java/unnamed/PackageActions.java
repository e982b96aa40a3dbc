/*
 * Callbacks for opening a package's content or starting its purchase.
 */
package unnamed;

public interface PackageActions {
    void openPackage(String packageID, String heading, String category);

    void purchasePackage(PackageItem item);
}

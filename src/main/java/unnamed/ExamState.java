/*
 * Static fields shared by activities, callbacks and tests: the user's details, the chosen category
 * (which starts as "cat") and the package in progress.
 */
package unnamed;

import java.util.Date;

public class ExamState {
    public static String name, email, phone, userId, token, utag;
    public static Date registrationDate;
    public static String selectedCategory = "cat";
    public static String packageId, packageHeading, packageCategory, packageType;
    public static boolean hasPendingPackage, hasPendingOpen;
}

package shopserver;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): one address of a customer's
 * address book ({@link Ledger.Account#addresses}), in the store country of {@link #country} ("uae"/"ksa").
 */
final class Address {

    final String id;
    final String country;
    String prefix = "";
    String firstName = "";
    String lastName = "";
    String street = "";
    String city = "";
    String zip = "";
    String phone = "";
    String email = "";
    boolean defaultShipping;
    boolean defaultBilling;

    Address(String id, String country) {
        this.id = id;
        this.country = country;
    }

    String name() {
        return (firstName + " " + lastName).trim();
    }
}

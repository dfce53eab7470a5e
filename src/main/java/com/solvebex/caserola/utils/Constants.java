/*
 * Holds the app's shared constants: key names, int codes, error code strings, order status words,
 * short label texts, kitchen category names and analytics event names. Nothing here is computed.
 * Each field is a compile-time constant, so Java copies its value into any code that uses it, and
 * that code must be recompiled after a value changes.
 */
package com.solvebex.caserola.utils;

public class Constants {
    public static final String LOCAL_BROADCAST_INTENT_UPDATE_USER_FIELDS = "local_broadcast_intent_update_user_fields";
    public static final String URL = "https://www.delivery-app.example/api/";
    public static final String TOKEN = "token";
    public static final String EMAIL = "email";
    public static final String USERNAME = "username";
    public static final String ADDRESS_NAME = "address_name";
    public static final String HOME_SCREEN_ADDRESS = "home_screen_address";
    public static final String HOME_SCREEN_ADDRESS_LAT_COORD = "home_screen_address_lat_coord";
    public static final String HOME_SCREEN_ADDRESS_LON_COORD = "home_screen_address_lon_coord";
    public static final String PHONE = "phone";
    /**
     * PHONE and PHONE_NUMBER hold different strings, "phone" and "phoneNumber", so the two are not
     * interchangeable keys.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String PASSWORD = "password";
    /**
     * A pair of int flags, 0 and 1; any other value matches neither.
     */
    public static final int SERVER_INACTIVE = 0;
    public static final int SERVER_ACTIVE = 1;
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String SHIPPING_COST = "shippingCost";
    public static final String TELEPHONE = "telephone";
    public static final String RESTAURANT_ID = "restaurant_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCTS = "products";
    public static final String PAYMENT_METHOD = "paymentMethod";
    public static final String STREET = "street";
    public static final String NUMBER = "number";
    /**
     * The label texts in this group end in a space, or in a colon and a space, unlike the key
     * strings next to them such as ADDRESS_FLOOR, so text joined after them stays separated.
     */
    public static final String HALLWAY = "sc. ";
    public static final String STAIRS = "stairs";
    public static final String ADDRESS_FLOOR = "floor";
    public static final String FLOOR = "et. ";
    public static final String ADDRESS_APARTMENT = "apartment";
    public static final String APARTMENT = "ap. ";
    public static final String ADDRESS_BLOC = "bloc";
    public static final String BLOCK = "bl. ";
    public static final String ADDRESS_INTERPHONE = "interphone";
    public static final String INTERCOM = "Interfon: ";
    public static final String ADDRESS_NUMBER = "address_number";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_ID = "address_id";
    public static final String NOTES = "notes";
    public static final String ID = "id";
    public static final String ANDROID = "android";
    public static final String UTENSILS = "nrUtensils";
    /**
     * The payment codes are not consecutive: they are 1, 2 and 6.
     */
    public static final int PAYMENT_CASH = 1;
    public static final int PAYMENT_CARD = 2;
    public static final int PAYMENT_ONLINE = 6;
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String IS_SUBSCRIBED_EMAIL = "isSubscribedEmail";
    public static final String IS_SUBSCRIBED_SMS = "isSubscribedSms";
    public static final String NAME = "name";
    public static final String OTHER = "other";
    /**
     * These two values contain a dot, unlike the other keys here.
     */
    public static final String SIMPLE_USER_PASSWORD = "SimpleUser.password";
    public static final String SIMPLE_USER_OLD_PASSWORD = "SimpleUser.oldPassword";
    /**
     * API_ERR_EMAIL, API_ERR_EMAIL_INVALID and API_ERR_INVALID_EMAIL are three distinct strings,
     * so each matches only its own exact text.
     */
    public static final String API_ERR_NO_USER = "phy-login-no-user-found";
    public static final String API_ERR_INVALID_CREDENTIALS = "phy-login-invalid-credentials";
    public static final String API_ERR_EMAIL = "invalid-email";
    public static final String API_ERR_EMAIL_INVALID = "phy-simpleUser-email-invalid";
    public static final String API_ERR_EMAIL_EXISTS = "phy-simpleUser-mail-exists";
    public static final String API_ERR_INVOICE_COMPANY = "phy-not-invoice-legal-entity-name";
    public static final String API_ERR_OUT_OF_HOURS = "phy-outside-program";
    public static final String API_ERR_INVALID_EMAIL = "phy-invalid-email";
    public static final String MESSAGE = "message";
    public static final String SUBJECT = "subject";
    /**
     * Order status words, all in lower case.
     */
    public static final String DELIVERED = "delivered";
    public static final String PLACED = "placed";
    public static final String CANCELLED = "cancelled";
    public static final String USER = "user";


    public static final String USER_AGENT_HEADER_VALUE = "okhttp/2.6.0";

    // First time (Fresh Install) app opened key
    public static final String FIRST_TIME_APP_OPENED = "first_time_app_opened";

    public static final String INVOICE = "invoice";

    // Restaurant kitchen category names
    public static final String K_BURGERS = "Burgeri";
    public static final String K_BIO_VEGGIE = "BIO & Veggie";
    public static final String K_MEDITARANEAN = "Mediteranean";
    /**
     * This value equals K_MEDITARANEAN plus one trailing space, so equals() tells the two apart.
     */
    public static final String K_MEDITERANEAN_STAGE = "Mediteranean ";
    public static final String K_ARABIAN = "Arabesc";
    public static final String K_FISH = "Pescaresc";
    public static final String K_ASIAN = "Asiatic";
    public static final String K_ROMANIAN = "Romanesc";
    public static final String K_INTERNATIONAL = "International";

    /**
     * The three int codes in this group, 1234, 999 and 1000, are all distinct from one another.
     */
    public static final int CUSTOM_RESULT_CLOSE_APP = 1234;

    public static final int REQUEST_CODE_PLACES = 999;
    public static final int REQUEST_CODE_HOMESCREEN = 1000;

    // Minimum order price value
    public static final int MINIMUM_ORDER_VALUE = 50;

    // Firebase Naming Events (Analytics)
    public static final String EVENT_APP_INSTALLED = "EVENT_APP_INSTALLED";
    public static final String EVENT_APP_OPENED = "EVENT_APP_OPENED";
    public static final String EVENT_LOGGED_IN = "EVENT_LOGGED_IN";

    /**
     * Unlike the upper-case event names around them, whose values equal their own constant names,
     * these four values are lower case.
     */
    public static final String EVENT_LOGIN_EMAIL = "event_login_email";
    public static final String EVENT_LOGIN_FACEBOOK = "event_login_facebook";
    public static final String EVENT_MENU_PAGE_NAME = "event_menu_page_name";
    public static final String EVENT_MENU_PAGE_RESTAURANT = "event_menu_page_restaurant";

    public static final String EVENT_PRODUCT_ADDED_TO_BASKET = "EVENT_PRODUCT_ADDED_TO_BASKET";
    public static final String EVENT_ORDER_CHECKED_OUT = "EVENT_ORDER_CHECKED_OUT";
    public static final String EVENT_ORDER_CONFIRMATION_PAGE = "EVENT_ORDER_CONFIRMATION_PAGE";

    public static final String SHOULD_SHOW_RESTAURANT_PAGE = "should_show_restaurant_page";

    public static final String DEVICE = "device";
    public static final String OVER18 = "over18";
    public static final String RATE_FREQUENCY = "rate_frequency";
    public static final String GEOLOCATION = "geolocation";
    public static final String LOCAL_ADDRESSES = "local_addresses";
    /**
     * This event name follows the upper-case style, though it sits among the plain keys.
     */
    public static final String EVENT_VIEWED_RESTAURANT_MENU = "EVENT_VIEWED_RESTAURANT_MENU";


}

// Stand-in for the brivelio (UserIQ) analytics SDK entry point: keeps the key and the user; no data leaves the app.
package com.brivelio.sdk;

import android.app.Application;

public final class UserIQSDK {

    private static Application application;
    private static String apiKey;
    private static User user;

    private UserIQSDK() {
    }

    public static synchronized void init(Application app, String key) {
        application = app;
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return application != null;
    }

    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static synchronized void setUser(User newUser) {
        user = newUser;
    }

    public static synchronized User getUser() {
        return user;
    }

    /** The user that analytics events would be attributed to. */
    public static final class User {
        private final String id;
        private final String accountId;
        private final String accountName;
        private final String name;
        private final String email;

        User(UserBuilder b) {
            id = b.id;
            accountId = b.accountId;
            accountName = b.accountName;
            name = b.name;
            email = b.email;
        }

        public String getId() {
            return id;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }

    public static final class UserBuilder {
        private String id;
        private String accountId;
        private String accountName;
        private String name;
        private String email;

        public UserBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public UserBuilder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public UserBuilder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public UserBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public UserBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public User build() {
            return new User(this);
        }
    }
}

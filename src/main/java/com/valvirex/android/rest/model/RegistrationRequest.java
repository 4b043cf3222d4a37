/*
 * Outer object of a registration request body: RegisterParams.toRegisterParamsJson fills email,
 * login identifier, password and verification code here, nests a RegistrationRequestUser in user,
 * and serialises the whole object with JsonUtil.toJson. The class holds values only and performs
 * no checks.
 */
package com.valvirex.android.rest.model;

public class RegistrationRequest {
    private String email;

    private String loginIdentifier;

    private String password;

    /**
     * Holds the profile part of the request; null unless setUser is called.
     */
    private RegistrationRequestUser user;

    private String verificationCode;

    public String getEmail() {
        return email;
    }

    public String getLoginIdentifier() {
        return loginIdentifier;
    }

    public String getPassword() {
        return password;
    }

    public RegistrationRequestUser getUser() {
        return user;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginIdentifier(String loginIdentifier) {
        this.loginIdentifier = loginIdentifier;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser(RegistrationRequestUser user) {
        this.user = user;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
